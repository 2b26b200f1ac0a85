/*
 * Contract for starting a template sync-down, whose outcome is reported through
 * ICRTemplatesSyncDownCallBack.
 */
package brisavik.sms.webforms.icr.services;

public interface IICRTemplateClient {
    void syncICRTemplateDown(final ICRTemplatesSyncDownCallBack icrTemplatesSyncDownCallBack);
}
