/*
 * Receives a web description sync-down outcome; a failure carries the error code.
 */
package brisavik.sms.webforms.icr.services;

public interface ICRWebDescriptionSyncDownCallBack {
    void onSucceededICRDescription();
    void onFailedICRDescription(int errorCode);
}
