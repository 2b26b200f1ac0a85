/*
 * Starts a sync-down of sites or of site team entries, each reporting its result through its own
 * callback.
 */
package brisavik.sms.webforms.site.services;

import brisavik.sms.webforms.site.callbacks.SiteOrchestrationAPICallback;
import brisavik.sms.webforms.site.callbacks.SiteTeamOrchestrationAPICallback;

public interface ISiteClient {
    void syncSiteDown(SiteOrchestrationAPICallback siteOrchestrationAPICallback);
    void syncSiteTeamDown(SiteTeamOrchestrationAPICallback siteTeamOrchestrationAPICallback);
}
