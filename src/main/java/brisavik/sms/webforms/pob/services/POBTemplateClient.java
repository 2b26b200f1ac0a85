/*
 * Adapts the shared SynchronisationClient to the template sync contract. Its method asks syncDown
 * for WebformDraft__c records, stored in pob_view_soup with POBView's index spec and field list.
 * An anonymous OrchestrationAPICallback relays the outcome to the template-specific callback,
 * keeping the failure resource id unchanged, so callers never see the generic callback type.
 */
package brisavik.sms.webforms.pob.services;

import brisavik.sms.webforms.pob.models.POBView;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class POBTemplateClient implements IPOBTemplateClient {

    private SynchronisationClient synchronisationClient;

    public POBTemplateClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncPobTemplateDown(POBTemplatesSyncDownCallBack pobTemplatesSyncDownCallBack) {
        // Templates are stored in pob_view_soup, the soup that
        // POBTemplateSoupManager.getPOBTemplates reads by Id.
        synchronisationClient.syncDown("WebformDraft__c", "pob_view_soup", POBView.POB_VIEW_INDEX_SPEC,
                POBView.POB_VIEW_FIELDS_SYNC_DOWN, new OrchestrationAPICallback() {
                    @Override
                    public void onSucceeded() {
                        pobTemplatesSyncDownCallBack.onSucceededPOBTemplates();
                    }

                    @Override
                    public void onFailed(int failureTitleResourcesId) {
                        pobTemplatesSyncDownCallBack.onFailedPOBTemplates(failureTitleResourcesId);
                    }
                });
    }
}
