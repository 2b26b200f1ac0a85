package brisavik.sms.webforms.templates.presenters;

import android.app.Activity;

import brisavik.sms.webforms.templates.models.PendingWebFormsModel;

public interface ISubmittedWebformsPresenter {

    void setSubmittedWebformsList(String site_id);

    /**
     * siteId comes first here, unlike the other presenters' select methods.
     */
    void onSubmittedWebformSelect(String siteId, PendingWebFormsModel model, String auth_token, Activity activity);

    void onBackClicked(Activity activity);
}
