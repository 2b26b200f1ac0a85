/*
 * Receives an editable-data sync-down outcome; a failure carries the error code.
 */
package brisavik.sms.webforms.icr.services;

public interface ICREditableSyncDownCallBack {
    void onSucceededICREditable();
    void onFailedICREditable(int errorCode);
}
