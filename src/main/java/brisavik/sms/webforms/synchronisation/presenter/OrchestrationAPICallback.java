/*
 * Outcome listener for sync steps; onFailed carries an integer result code.
 */
package brisavik.sms.webforms.synchronisation.presenter;

public interface OrchestrationAPICallback {
    void onSucceeded();
    void onFailed(int res);
}
