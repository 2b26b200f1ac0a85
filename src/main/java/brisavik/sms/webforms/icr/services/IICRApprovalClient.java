/*
 * Contract for starting an approval sync-down and reporting its outcome through a callback.
 */
package brisavik.sms.webforms.icr.services;

public interface IICRApprovalClient {
    void syncICRApprovalDown(final ICRApprovalSyncDownCallBack icrApprovalSyncDownCallBack);
}
