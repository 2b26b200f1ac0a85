/*
 * Defines the presenter for editing a pending ICR form. It is set up from a PendingWebFormsModel,
 * handles save, submit and back, and loads spinners with a completion listener.
 */
package brisavik.sms.webforms.icr.presenters;

import android.app.Activity;

import org.json.JSONObject;

import brisavik.sms.webforms.icr.services.OnWorkFinishListener;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;

public interface IEditICRFormsPresenter {

    void setUpView(PendingWebFormsModel pendingWebformModel);
    void onSaveClick(JSONObject jsonObject,Activity activity);
    void onSubmitClick(JSONObject jsonObject,Activity activity);
    void onBackClick(Activity activity);
    void setSpinner(OnWorkFinishListener onWorkFinishListener);
}
