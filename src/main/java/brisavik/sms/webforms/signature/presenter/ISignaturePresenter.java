/*
 * Actions that a signature screen forwards: finishing with a path, size and key, clearing, and
 * going back.
 */
package brisavik.sms.webforms.signature.presenter;

import brisavik.sms.webforms.signature.view.SignatureView;

public interface ISignaturePresenter {
    void onSignatureValidation(SignatureView signatureView, String mPath, String dimension, String key);

    void onClear(SignatureView signatureView);

    void onBackPressed();
}
