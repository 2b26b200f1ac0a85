/*
 * Contract for starting a web description sync-down and reporting its outcome through a callback.
 */
package brisavik.sms.webforms.icr.services;

public interface IICRWebDescriptionClient {
    void syncICRWebDescriptionDown(final ICRWebDescriptionSyncDownCallBack icrWebDescriptionSyncDownCallBack);
}
