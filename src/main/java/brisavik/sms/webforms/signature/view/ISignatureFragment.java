package brisavik.sms.webforms.signature.view;

import brisavik.sms.webforms.signature.model.SignatureData;

/**
 * Signature pad screen, told by its presenter when a result is ready to hand back.
 */
public interface ISignatureFragment {
    void onDonePressed(SignatureData data);
}
