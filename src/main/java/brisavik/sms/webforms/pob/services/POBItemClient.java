/*
 * Adapts the shared SynchronisationClient to the item-record sync contract. The one method hands
 * syncDown the WebformItem__c sObject, the pob_item_soup soup and POBItem's index spec and field
 * list. It then turns the generic OrchestrationAPICallback results into the item-specific success
 * or failure call, passing the failure resource id along as it came.
 */
package brisavik.sms.webforms.pob.services;

import brisavik.sms.webforms.pob.models.POBItem;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class POBItemClient implements IPOBItemClient {

    private SynchronisationClient synchronisationClient;

    public POBItemClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncPobItemDown(POBItemsSyncDownCallBack pobItemsSyncDownCallBack) {
        // Items land in pob_item_soup, which POBTemplateSoupManager later filters by
        // WebformKPIValue__c to find the items of one data record.
        synchronisationClient.syncDown("WebformItem__c", "pob_item_soup", POBItem.POB_Item_INDEX_SPEC,
                POBItem.POB_ITEM_FIELDS_SYNC_DOWN, new OrchestrationAPICallback() {

                    @Override
                    public void onSucceeded() {
                        pobItemsSyncDownCallBack.onSucceededPOBItems();
                    }

                    @Override
                    public void onFailed(int failureTitleResourcesId) {
                        pobItemsSyncDownCallBack.onFailedPOBItems(failureTitleResourcesId);
                    }
                });
    }
}
