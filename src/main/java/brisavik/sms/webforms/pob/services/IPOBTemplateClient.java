/*
 * Contract for starting a sync down of template records, reporting through a callback.
 */
package brisavik.sms.webforms.pob.services;

public interface IPOBTemplateClient {
    void syncPobTemplateDown(final POBTemplatesSyncDownCallBack pobTemplatesSyncDownCallBack);
}
