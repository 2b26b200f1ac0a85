/*
 * Receives a template sync-down's outcome: success, or failure with a status code.
 */
package brisavik.sms.webforms.templates.services;

public interface TemplatesSyncDownCallBack {
    void onSucceededTemplates();

    void onFailedTemplates(int statusCode);

}
