/*
 * Defines the contract that ICRTemplatePresenter implements: configuring the form from an ICRView
 * and handling save, submit and back.
 */
package brisavik.sms.webforms.icr.presenters;

import android.app.Activity;

import org.json.JSONObject;

import brisavik.sms.webforms.icr.models.ICRView;

public interface IICRTemplatePresenter {
    void setUpView(ICRView icrView);
    void onSaveClick(JSONObject jsonObject,Activity activity);
    void onSubmitClick(JSONObject jsonObject,Activity activity);
    void onBackClick(Activity activity);
}
