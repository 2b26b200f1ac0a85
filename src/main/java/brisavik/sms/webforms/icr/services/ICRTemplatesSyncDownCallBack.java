/*
 * Receives a template sync-down outcome; a failure carries the error code.
 */
package brisavik.sms.webforms.icr.services;

public interface ICRTemplatesSyncDownCallBack {
    void onSucceededICRTemplates();
    void onFailedICRTemplates(int errorCode);
}
