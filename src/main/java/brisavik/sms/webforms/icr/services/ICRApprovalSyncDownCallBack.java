/*
 * Receives an approval sync-down outcome; a failure carries the error code.
 */
package brisavik.sms.webforms.icr.services;

public interface ICRApprovalSyncDownCallBack {
    void onSucceededICRApproval();
    void onFailedICRApproval(int errorCode);
}
