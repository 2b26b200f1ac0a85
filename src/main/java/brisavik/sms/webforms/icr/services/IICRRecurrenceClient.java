/*
 * Contract for starting a recurrence sync-down and reporting its outcome through a callback.
 */
package brisavik.sms.webforms.icr.services;

public interface IICRRecurrenceClient {
    void syncICRRecurrenceDown(final ICRRecurrenceSyncDownCallBack icrRecurrenceSyncDownCallBack);
}
