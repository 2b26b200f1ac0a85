/*
 * Reports the end of a site team sync-down: success, or failure with an error code.
 */
package brisavik.sms.webforms.site.callbacks;

public interface SiteTeamOrchestrationAPICallback
{
    void onSucceededSiteTeam();
    void onFailedSiteTeam(int errorCode);
}
