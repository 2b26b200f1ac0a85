/*
 * Requests a sync-down of "WebformKPI__c" records into the "icr_data_soup" store through the
 * injected SynchronisationClient, using ICRData's index spec and the EDITABLE_ICR_SYNC_DOWN
 * constant. An anonymous OrchestrationAPICallback passes success and failure to the editable-data
 * callback, with the error code unchanged.
 */
package brisavik.sms.webforms.icr.services;

import brisavik.sms.webforms.icr.models.ICRData;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class ICREditableDataClient implements IICREditableDataClient {
    /**
     * Injected by the constructor and shared by every sync request this client makes.
     */
    private SynchronisationClient synchronisationClient;

    public ICREditableDataClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncICRTemplateDown(final ICREditableSyncDownCallBack icrEditableSyncDownCallBack){
        synchronisationClient.syncDown("WebformKPI__c", "icr_data_soup", ICRData.ICRData_INDEX_SPEC, ICRData.EDITABLE_ICR_SYNC_DOWN, new OrchestrationAPICallback() {
            @Override
            public void onSucceeded() {
                icrEditableSyncDownCallBack.onSucceededICREditable();
            }

            @Override
            public void onFailed(int errorCode) {
                icrEditableSyncDownCallBack.onFailedICREditable(errorCode);
            }
        });
    }
}
