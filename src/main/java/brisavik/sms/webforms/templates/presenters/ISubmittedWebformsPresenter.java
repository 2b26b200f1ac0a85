package brisavik.sms.webforms.templates.presenters;

import android.app.Activity;

import brisavik.sms.webforms.templates.models.PendingWebFormsModel;

public interface ISubmittedWebformsPresenter {

    void setSubmittedWebformsList(String site_id);

    /**
     * siteName comes first here, unlike the other presenters' select methods.
     */
    void onSubmittedWebformSelect(String siteName, PendingWebFormsModel model, String site_id, Activity activity);

    void onBackClicked(Activity activity);
}
