/*
 * Requests a sync-down of "WebformICRApproval__c" records into the "icr_approval_soup" store
 * through the injected SynchronisationClient, using ICRApproval's index spec and sync-down
 * constant. An anonymous OrchestrationAPICallback turns the generic success and failure signals
 * into the approval-specific callback and passes the error code through unchanged.
 */
package brisavik.sms.webforms.icr.services;

import brisavik.sms.webforms.icr.models.ICRApproval;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class ICRApprovalClient implements IICRApprovalClient {
    private SynchronisationClient synchronisationClient;

    public ICRApprovalClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncICRApprovalDown(final ICRApprovalSyncDownCallBack icrApprovalSyncDownCallBack){
        // The caller's callback is dereferenced only when syncDown reports back, so it must be
        // non-null.
        synchronisationClient.syncDown("WebformICRApproval__c", "icr_approval_soup", ICRApproval.ICR_APPROVAL_INDEX_SPEC, ICRApproval.ICR_APPROVAL_SYNC_DOWN, new OrchestrationAPICallback() {
            @Override
            public void onSucceeded() {
                icrApprovalSyncDownCallBack.onSucceededICRApproval();
            }

            @Override
            public void onFailed(int errorCode) {
                icrApprovalSyncDownCallBack.onFailedICRApproval(errorCode);
            }
        });
    }
}
