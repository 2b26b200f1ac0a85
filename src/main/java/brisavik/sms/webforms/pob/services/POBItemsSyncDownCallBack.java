/*
 * Result callback for an item sync down; failure carries a resource id.
 */
package brisavik.sms.webforms.pob.services;

public interface POBItemsSyncDownCallBack {
    void onSucceededPOBItems();

    void onFailedPOBItems(int failureTitleResourcesId);
}
