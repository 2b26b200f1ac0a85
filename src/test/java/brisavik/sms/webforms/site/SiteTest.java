/*
 * Runs the site picker under Robolectric. Each test first runs the site part of a sync against the
 * org data loaded through SalesforceOrg, then starts MainActivity and checks the picker's list,
 * its search filter, choosing a site, the resync offered when no site is found, and logout.
 * syncSites fills the site soup in a fixed order: owned sites first, then team sites from the
 * success callback of the first step, then the merge. syncToSitePicker adds the completed-sync
 * flag so the app opens on the picker. rows lays the RecyclerView out before reading the names,
 * because its rows exist only after layout.
 */
package brisavik.sms.webforms.site;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.salesforce.androidsdk.rest.SalesforceOrg;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.home.view.HomeFragment;
import brisavik.sms.webforms.site.callbacks.SiteOrchestrationAPICallback;
import brisavik.sms.webforms.site.callbacks.SiteTeamOrchestrationAPICallback;
import brisavik.sms.webforms.site.models.Site;
import brisavik.sms.webforms.site.services.SiteClient;
import brisavik.sms.webforms.site.services.SiteSoupManager;
import brisavik.sms.webforms.site.services.SiteTeamClient;
import brisavik.sms.webforms.site.views.SiteFragment;
import brisavik.sms.webforms.synchronisation.presenter.SoupManager;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;
import brisavik.sms.webforms.synchronisation.view.SynchronisationFragment;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SiteTest extends AppTestCase {

    @Test
    public void listsTheSyncedSitesByNameAndFiltersThem() {
        MainActivity activity = syncToSitePicker();
        assertEquals(Arrays.asList("Bergen Offshore Base", "Stavanger Supply Camp"), rows(activity));

        EditText search = activity.findViewById(R.id.search_site);
        // The query is upper-case but still matches one row, so the filter ignores case.
        search.setText("SUPPLY");
        // The list may not update on the same call, so waitFor polls until only the matching row
        // is left.
        waitFor("the filter", () -> rows(activity).size() == 1);
        assertEquals(Arrays.asList("Stavanger Supply Camp"), rows(activity));

        // The erase icon empties the search box, which brings back both rows.
        click(activity, R.id.icon_search_erase);
        waitFor("the filter to clear", () -> rows(activity).size() == 2);
        assertEquals("", search.getText().toString());
        // Once the box is empty, the search icon is shown again in place of the erase icon.
        assertTrue(activity.findViewById(R.id.icon_search).isShown());
    }

    @Test
    public void tappingAFilteredSiteStoresItAndOpensHome() {
        MainActivity activity = syncToSitePicker();
        ((EditText) activity.findViewById(R.id.search_site)).setText("stav");
        waitFor("the filter", () -> rows(activity).size() == 1);

        RecyclerView sites = activity.findViewById(R.id.rvSites);
        // After filtering, adapter position 0 is the only row left, so the stored id must be the
        // second account's id, not the first.
        sites.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the queued main-looper work, so the change to the home screen has finished before
        // the checks.
        idle();

        SharedPreferences preferences = Util.getSharedPreference(activity);
        assertEquals("001000000000002AAA", preferences.getString(Constants.siteid, ""));
        assertEquals("Stavanger Supply Camp", preferences.getString(Constants.siteName, ""));
        assertEquals("Stavanger Supply Camp", ((TextView) activity.findViewById(R.id.tv_site_name)).getText().toString());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof HomeFragment);
    }

    @Test
    public void withNoSitesOffersAResyncThatOpensTheSynchronisation() throws Exception {
        // The user owns no site and is in no site's team: only another user's site and the mock one.
        JSONObject org = sampleOrg();
        // Giving the user's account to another owner, and removing every team membership below,
        // leaves the user with no site at all.
        org.getJSONObject("records").getJSONArray("Account").getJSONObject(0).put("OwnerId", "005000000000002AAA");
        org.getJSONObject("records").remove("AccountTeamMember");
        SalesforceOrg.load(org);
        MainActivity activity = startMain();
        synchronise(activity);
        // A sync that finds no site is still marked Complete.
        assertEquals(String.valueOf(Constants.SyncStatus.Complete), Util.getSharedPreference(activity).getString(Constants.Sync, ""));
        // With nothing to list, the message view replaces the RecyclerView.
        waitFor("the no-site message", () -> activity.findViewById(R.id.messageData).isShown());
        assertFalse(activity.findViewById(R.id.rvSites).isShown());

        // The user is given sites in the org; the resync lists them.
        SalesforceOrg.load(sampleOrg());
        click(activity, R.id.btn_Resynchro);
        // Resync puts the synchronisation screen, under its own tag, into the container.
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.rr_container);
        assertTrue(shown instanceof SynchronisationFragment);
        assertEquals(Constants.Synchronisation_Tag, shown.getTag());
        // rvSites is looked up again on each poll, because the picker is built anew after the sync
        // and the view is null until then.
        waitFor("the synced sites to be listed", () -> {
            RecyclerView sites = activity.findViewById(R.id.rvSites);
            return sites != null && sites.isShown() && sites.getAdapter().getItemCount() == 2;
        });
    }

    @Test
    public void logoutFromThePickerAfterASynchronisationSignsOut() {
        MainActivity activity = startMain();
        synchronise(activity);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof SiteFragment);

        click(activity, R.id.logout_button);

        // Logout clears the current user, the sync flag, the shown user name and the container,
        // and resets the sync-started flag.
        assertNull(SmartSyncSDKManager.getInstance().getUserAccountManager().getCurrentUser());
        assertFalse(Util.getSharedPreference(activity).contains(Constants.Sync));
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertNull(activity.getFragmentManager().findFragmentById(R.id.rr_container));
        assertFalse(SynchronisationFragment.hasSyncStarted);
    }

    @Test
    public void siteStepMergesOwnedAndTeamSitesAndListsTheirIds() throws Exception {
        // The user is also in the team of the site it owns: it is listed once.
        JSONObject org = sampleOrg();
        // Adds a team membership for the account the user already owns, so that account is reached
        // both ways.
        org.getJSONObject("records").getJSONArray("AccountTeamMember").put(new JSONObject()
                .put("Id", "01M000000000002AAA").put("AccountId", "001000000000001AAA").put("UserId", USER_ID));
        SalesforceOrg.load(org);

        syncSites();

        // The merge drops the team-member soup once its sites are copied.
        assertFalse(store().hasSoup(Site.SITE_SOUP_TEAM_MEMBER));
        // The same account reached both ways is counted once: two sites, not three.
        assertEquals(2, SoupManager.getDataCount(Site.SITE_SOUP));
        List<String> names = new ArrayList<>();
        for (Site site : SiteSoupManager.getSitesFromSoup())
            names.add(site.getName());
        assertEquals(Arrays.asList("Bergen Offshore Base", "Stavanger Supply Camp"), names);
        // The ids come back single-quoted and comma-separated, in the same order as the names.
        assertEquals("'001000000000001AAA','001000000000002AAA'", SiteSoupManager.getSiteIdFromSoup());
    }

    /**
     * Runs the site step of a sync, marks the sync complete as its end does and starts the app, which
     * with no site stored opens the site picker.
     */
    private static MainActivity syncToSitePicker() {
        syncSites();
        // commit writes at once, so startMain already reads the completed flag and opens the
        // picker.
        Util.getSharedPreference(RuntimeEnvironment.getApplication()).edit()
                .putString(Constants.Sync, String.valueOf(Constants.SyncStatus.Complete)).commit();
        MainActivity activity = startMain();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof SiteFragment);
        RecyclerView sites = activity.findViewById(R.id.rvSites);
        // Rows load after the fragment is shown, so this waits until the adapter has at least one.
        waitFor("the sites to be listed", () -> sites.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The site step of SynchronisationPresenter: owned sites, then team sites, then the merge. */
    private static void syncSites() {
        SynchronisationClient client = new SynchronisationClient();
        // One client is shared by both site steps below.
        client.initSDKSynchronisation(null, null, null);
        // done is set only when the team step succeeds. If either step fails, it stays false and
        // the wait below never ends in success.
        AtomicBoolean done = new AtomicBoolean();
        new SiteClient(client).syncSiteDown(new SiteOrchestrationAPICallback() {
            @Override
            public void onSucceededSite() {
                // The team sync-down starts only after the owned-site sync-down has succeeded,
                // which keeps the order the merge expects.
                new SiteTeamClient(client).syncSiteTeamDown(new SiteTeamOrchestrationAPICallback() {
                    @Override
                    public void onSucceededSiteTeam() {
                        done.set(true);
                    }

                    @Override
                    public void onFailedSiteTeam(int errorCode) {
                    }
                });
            }

            @Override
            public void onFailedSite(int errorCode) {
            }
        });
        waitFor("the site sync-downs", done::get);
        // The merge runs only after both downloads have ended, and it writes the combined sites
        // into SITE_SOUP.
        SiteSoupManager.setSiteChildrentoSoup();
    }

    /** The names the site rows show, laid out as on screen. */
    private static List<String> rows(MainActivity activity) {
        RecyclerView sites = activity.findViewById(R.id.rvSites);
        // A fixed 480 by 800 measure and layout makes the RecyclerView bind its visible rows.
        // Without it, findViewHolderForAdapterPosition returns null. Rows below 800 pixels would
        // have no holder.
        sites.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        sites.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sites.getAdapter().getItemCount(); i++) {
            View row = sites.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.sitetextView)).getText().toString());
        }
        return names;
    }
}
