/*
 * Result callback for a data-record sync down; failure carries a resource id.
 */
package brisavik.sms.webforms.pob.services;

public interface POBDataSyncDownCallBack {
    void onSucceededPOBData();

    void onFailedPOBData(int failureTitleResourcesId);
}
