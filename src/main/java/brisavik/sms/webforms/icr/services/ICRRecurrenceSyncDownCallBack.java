/*
 * Receives a recurrence sync-down outcome; the distinct method names let one class implement
 * several such callbacks.
 */
package brisavik.sms.webforms.icr.services;

public interface ICRRecurrenceSyncDownCallBack {
    void onSucceededICRRecurrence();
    void onFailedICRRecurrence(int errorCode);
}
