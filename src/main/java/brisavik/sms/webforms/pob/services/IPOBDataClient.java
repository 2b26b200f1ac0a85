/*
 * Contract for starting a sync down of data records, reporting through a callback.
 */
package brisavik.sms.webforms.pob.services;

public interface IPOBDataClient {
    void syncPobDataDown(final POBDataSyncDownCallBack pobDataSyncDownCallBack);
}
