/*
 * Requests a sync-down of "WebformRecurrence__c" records into the "icr_recurrence_soup" store
 * through the injected SynchronisationClient, using ICRRecurrence's index spec and sync-down
 * constant. An anonymous OrchestrationAPICallback turns the generic result signals into the
 * recurrence-specific callback and forwards the error code as received.
 */
package brisavik.sms.webforms.icr.services;

import brisavik.sms.webforms.icr.models.ICRRecurrence;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class ICRRecurrenceClient implements IICRRecurrenceClient {
    private SynchronisationClient synchronisationClient;

    public ICRRecurrenceClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncICRRecurrenceDown(final ICRRecurrenceSyncDownCallBack icrRecurrenceSyncDownCallBack){
        // The callback is captured by the anonymous adapter and must be non-null when syncDown
        // reports back.
        synchronisationClient.syncDown("WebformRecurrence__c", "icr_recurrence_soup", ICRRecurrence.ICR_RECURRENCE_INDEX_SPEC, ICRRecurrence.ICR_RECURRENCE_SYNC_DOWN, new OrchestrationAPICallback() {
            @Override
            public void onSucceeded() {
                icrRecurrenceSyncDownCallBack.onSucceededICRRecurrence();
            }

            @Override
            public void onFailed(int errorCode) {
                icrRecurrenceSyncDownCallBack.onFailedICRRecurrence(errorCode);
            }
        });
    }
}
