/*
 * Syncs site records down through the shared SynchronisationClient and turns its generic success
 * and failure calls into site-specific callbacks.
 */
package brisavik.sms.webforms.site.services;

import brisavik.sms.webforms.site.callbacks.SiteOrchestrationAPICallback;
import brisavik.sms.webforms.site.callbacks.SiteTeamOrchestrationAPICallback;
import brisavik.sms.webforms.site.models.Site;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class SiteClient implements ISiteClient {
    private SynchronisationClient synchronisationClient;

    public SiteClient(SynchronisationClient synchronisationClient) {
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncSiteDown(SiteOrchestrationAPICallback siteOrchestrationAPICallback) {
        // Pulls Account records into the site soup, using the index spec and field list declared
        // on Site.
        synchronisationClient.syncDown("Account", Site.SITE_SOUP, Site.SITE_INDEX_SPEC, Site.SITE_FIELDS_SYNC_DOWN, new OrchestrationAPICallback() {
            @Override
            public void onSucceeded() {
                siteOrchestrationAPICallback.onSucceededSite();
            }

            @Override
            public void onFailed(int errorCode) {
                siteOrchestrationAPICallback.onFailedSite(errorCode);
            }
        });
    }

    /**
     * Does nothing in this class; the team sync-down is done by SiteTeamClient.
     */
    @Override
    public void syncSiteTeamDown(SiteTeamOrchestrationAPICallback callback) {

    }
}
