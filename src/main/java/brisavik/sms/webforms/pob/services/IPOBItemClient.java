/*
 * Contract for starting a sync down of item records, reporting through a callback.
 */
package brisavik.sms.webforms.pob.services;

public interface IPOBItemClient {
    void syncPobItemDown(final POBItemsSyncDownCallBack pobItemsSyncDownCallBack);
}
