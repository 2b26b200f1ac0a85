/*
 * Contract for starting a root-cause sync-down and reporting its outcome through a callback.
 */
package brisavik.sms.webforms.icr.services;

public interface IICRRootCauseClient {
    void syncICRRootCauseDown(final ICRRootCauseSyncDownCallBack icrRootCauseSyncDownCallBack);
}
