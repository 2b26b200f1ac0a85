/*
 * Syncs Account records into the team-member soup through the shared SynchronisationClient and
 * turns its generic success and failure calls into team-specific callbacks.
 */
package brisavik.sms.webforms.site.services;

import brisavik.sms.webforms.site.callbacks.SiteOrchestrationAPICallback;
import brisavik.sms.webforms.site.callbacks.SiteTeamOrchestrationAPICallback;
import brisavik.sms.webforms.site.models.Site;
import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;

public class SiteTeamClient implements ISiteClient
{

    private final SynchronisationClient synchronisationClient;

    public SiteTeamClient(SynchronisationClient synchronisationClient)
    {

        this.synchronisationClient = synchronisationClient;
    }

    /**
     * Does nothing in this class; the site sync-down is done by SiteClient.
     */
    @Override
    public void syncSiteDown(SiteOrchestrationAPICallback callback) {

    }

    @Override
    public void syncSiteTeamDown(SiteTeamOrchestrationAPICallback siteTeamOrchestrationAPICallback)
    {
        // Same object type, indexes and fields as the site sync-down, but the target is the
        // team-member soup, which SiteSoupManager.setSiteChildrentoSoup reads, merges into the
        // site soup and then drops.
        synchronisationClient.syncDown("Account", Site.SITE_SOUP_TEAM_MEMBER, Site.SITE_INDEX_SPEC, Site.SITE_FIELDS_SYNC_DOWN, new OrchestrationAPICallback() {
            @Override
            public void onSucceeded()
            {
                siteTeamOrchestrationAPICallback.onSucceededSiteTeam();
            }

            @Override
            public void onFailed(int errorCode)
            {
                siteTeamOrchestrationAPICallback.onFailedSiteTeam(errorCode);
            }
        });


    }

}
