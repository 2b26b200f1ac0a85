/*
 * Reports the end of a site sync-down: success, or failure with an error code.
 */
package brisavik.sms.webforms.site.callbacks;

public interface SiteOrchestrationAPICallback {
    void onSucceededSite();
    void onFailedSite(int errorCode);
}
