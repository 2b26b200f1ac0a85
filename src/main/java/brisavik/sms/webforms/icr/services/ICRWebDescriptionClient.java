/*
 * Requests a sync-down of "ICRWebformDescription__c" records into the "icr_description_soup" store
 * through the injected SynchronisationClient, using ICRWebformDescription's index spec and
 * sync-down constant. An anonymous OrchestrationAPICallback passes the generic result signals to
 * the description callback's onSucceededICRDescription and onFailedICRDescription, forwarding the
 * error code as received.
 */
package brisavik.sms.webforms.icr.services;

import brisavik.sms.webforms.icr.models.ICRWebformDescription;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class ICRWebDescriptionClient implements IICRWebDescriptionClient {
    private SynchronisationClient synchronisationClient;

    public ICRWebDescriptionClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncICRWebDescriptionDown(final ICRWebDescriptionSyncDownCallBack icrWebDescriptionSyncDownCallBack){
        // The callback is dereferenced only inside the adapter, so a null callback shows up when
        // syncDown reports back.
        synchronisationClient.syncDown("ICRWebformDescription__c", "icr_description_soup", ICRWebformDescription.ICR_DESCRIPTION_INDEX_SPEC, ICRWebformDescription.ICR_DESCRIPTION_SYNC_DOWN, new OrchestrationAPICallback() {
            @Override
            public void onSucceeded() {
                icrWebDescriptionSyncDownCallBack.onSucceededICRDescription();
            }

            @Override
            public void onFailed(int errorCode) {
                icrWebDescriptionSyncDownCallBack.onFailedICRDescription(errorCode);
            }
        });
    }
}
