/*
 * Result callback for a template sync down; failure carries a resource id.
 */
package brisavik.sms.webforms.pob.services;

public interface POBTemplatesSyncDownCallBack {
    void onSucceededPOBTemplates();

    void onFailedPOBTemplates(int failureTitleResourcesId);
}
