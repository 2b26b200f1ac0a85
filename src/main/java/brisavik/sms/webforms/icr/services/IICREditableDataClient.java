/*
 * Contract for starting the editable-data sync-down, whose outcome is reported through
 * ICREditableSyncDownCallBack.
 */
package brisavik.sms.webforms.icr.services;

public interface IICREditableDataClient {
    void syncICRTemplateDown(final ICREditableSyncDownCallBack icrEditableSyncDownCallBack);
}
