/*
 * Requests a sync-down of "WebformDraft__c" records into the "icr_view_soup" store through the
 * injected SynchronisationClient, using ICRView's index spec and ICR_VIEW_FIELDS_SYNC_DOWN
 * constant. An anonymous OrchestrationAPICallback turns the generic success and failure signals
 * into the template callback and forwards the error code unchanged.
 */
package brisavik.sms.webforms.icr.services;

import brisavik.sms.webforms.icr.models.ICRView;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class ICRTemplateClient implements IICRTemplateClient {
    /**
     * Set once by the constructor and used for every template sync request.
     */
    private SynchronisationClient synchronisationClient;

    public ICRTemplateClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncICRTemplateDown(final ICRTemplatesSyncDownCallBack icrTemplatesSyncDownCallBack){
        synchronisationClient.syncDown("WebformDraft__c", "icr_view_soup", ICRView.ICR_VIEW_INDEX_SPEC, ICRView.ICR_VIEW_FIELDS_SYNC_DOWN, new OrchestrationAPICallback() {
            @Override
            public void onSucceeded() {
                icrTemplatesSyncDownCallBack.onSucceededICRTemplates();
            }

            @Override
            public void onFailed(int errorCode) {
                icrTemplatesSyncDownCallBack.onFailedICRTemplates(errorCode);
            }
        });
    }
}
