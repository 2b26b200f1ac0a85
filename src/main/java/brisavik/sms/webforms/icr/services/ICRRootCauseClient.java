/*
 * Requests a sync-down of "Webform_Immediate_Root_Cause__c" records into the "icr_root_cause_soup"
 * store through the injected SynchronisationClient, using ICRRootCause's index spec and sync-down
 * constant. An anonymous OrchestrationAPICallback passes success and failure, with the error code
 * unchanged, to the root-cause callback.
 */
package brisavik.sms.webforms.icr.services;

import brisavik.sms.webforms.icr.models.ICRRootCause;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class ICRRootCauseClient implements IICRRootCauseClient {
    private SynchronisationClient synchronisationClient;

    public ICRRootCauseClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncICRRootCauseDown(final ICRRootCauseSyncDownCallBack icrRootCauseSyncDownCallBack) {
        // This method returns as soon as syncDown is called, and the result reaches the caller
        // only through the callback.
        synchronisationClient.syncDown("Webform_Immediate_Root_Cause__c", "icr_root_cause_soup", ICRRootCause.ICR_ROOT_CAUSE_INDEX_SPEC, ICRRootCause.ICR_ROOT_CAUSE_SYNC_DOWN, new OrchestrationAPICallback() {
            @Override
            public void onSucceeded() {
                icrRootCauseSyncDownCallBack.onSucceededICRRootCause();
            }

            @Override
            public void onFailed(int errorCode) {
                icrRootCauseSyncDownCallBack.onFailedICRRootCause(errorCode);
            }
        });
    }
}
