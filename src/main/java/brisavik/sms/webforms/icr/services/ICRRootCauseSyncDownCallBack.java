/*
 * Receives a root-cause sync-down outcome; a failure carries the error code.
 */
package brisavik.sms.webforms.icr.services;

public interface ICRRootCauseSyncDownCallBack {
    void onSucceededICRRootCause();
    void onFailedICRRootCause(int errorCode);
}
