/*
 * Adapts the shared SynchronisationClient to the data-record sync contract. The single method
 * passes fixed sObject, soup and schema values to syncDown and wraps the caller's callback in an
 * OrchestrationAPICallback, so the generic success and failure signals arrive as the data-specific
 * callback methods. The failure resource id goes through unchanged.
 */
package brisavik.sms.webforms.pob.services;

import brisavik.sms.webforms.pob.models.POBData;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class POBDataClient implements IPOBDataClient {

    private SynchronisationClient synchronisationClient;

    public POBDataClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncPobDataDown(POBDataSyncDownCallBack pobDataSyncDownCallBack) {
        // Pulls WebformKPI__c records into pob_data_soup, using POBData's index spec for the soup
        // and its field list for what the server returns.
        synchronisationClient.syncDown("WebformKPI__c", "pob_data_soup", POBData.POB_Data_INDEX_SPEC,
                POBData.POB_DATA_FIELDS_SYNC_DOWN, new OrchestrationAPICallback() {
                    @Override
                    public void onSucceeded() {
                        pobDataSyncDownCallBack.onSucceededPOBData();
                    }

                    @Override
                    public void onFailed(int failureTitleResourcesId) {
                        pobDataSyncDownCallBack.onFailedPOBData(failureTitleResourcesId);
                    }
                });
    }
}
