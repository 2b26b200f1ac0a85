/*
 * Contract for the pending-webforms screen: load a site's pending forms, open one for editing, and
 * handle back.
 */
package brisavik.sms.webforms.templates.presenters;

import android.app.Activity;

import brisavik.sms.webforms.templates.models.PendingWebFormsModel;

public interface IPendingWebformsPresenter {

    void setPendingWebFormsList(String site_id);

    void onPendingWebFormSelect(PendingWebFormsModel model, String site_id, String siteName, Activity activity);

    void onBackClicked(Activity activity);
}
