/*
 * Contract the available-templates screen uses to request a site's template list, open a chosen
 * template and handle back.
 */
package brisavik.sms.webforms.templates.presenters;

import android.app.Activity;

import brisavik.sms.webforms.templates.models.WebformTemplates;

public interface IAvailableTemplatesPresenter {

    void setAvailableTemplateList(String site_id, String site_country, String site_segment);

    void onTemplateSelect(WebformTemplates model, String siteName, String site_id,  Activity activity);

    void onBackClicked(Activity activity);
}
