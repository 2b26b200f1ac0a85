/*
 * Tests the Home screen of MainActivity. They check which fragment it puts in rr_container at
 * launch, given the Sync, site and message preferences, and that logout signs the user out and
 * clears those preferences. They also check that each Home entry opens the synchronisation
 * fragment or SyncDetailsActivity with a list tag, that the site picker opens only after a
 * completed sync, and that a storage permission result starts a waiting sync. Each test that needs
 * a prior state writes it with syncedWithSite before startMain, because the launch reads the
 * preferences once.
 */
package brisavik.sms.webforms.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.home.view.HomeFragment;
import brisavik.sms.webforms.site.views.SiteFragment;
import brisavik.sms.webforms.synchronisation.view.SyncDetailsActivity;
import brisavik.sms.webforms.synchronisation.view.SynchronisationFragment;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /**
     * With no Sync preference written, this is a first launch after sign-in.
     */
    @Test
    public void startsToHomeWithTheSyncAlertAndTheUsersName() {
        MainActivity activity = startMain();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof HomeFragment);
        assertEquals(USER_NAME, ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        // getLatestAlertDialog is the last dialog shown in this test, so its message ties the open
        // alert to the sync prompt.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.text_message_to_sync),
                org.robolectric.Shadows.shadowOf(alert).getMessage().toString());
    }

    @Test
    public void afterACompletedSyncWithAStoredSiteStartsToHomeWithTheSiteName() {
        // The preferences are written before startMain, since the assertions concern what the
        // activity shows as it starts.
        syncedWithSite(SITE_ID);
        MainActivity activity = startMain();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof HomeFragment);
        assertEquals(SITE_NAME, ((TextView) activity.findViewById(R.id.tv_site_name)).getText().toString());
        // Null means no dialog was shown at all in this test, so a completed sync with a stored
        // site skips the sync prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void afterACompletedSyncWithoutASiteStartsToTheSitePicker() {
        // An empty site id also makes syncedWithSite store an empty site name.
        syncedWithSite("");
        MainActivity activity = startMain();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof SiteFragment);
        // The site list is not ready right after launch; waitFor keeps idling the main looper for
        // up to 30 seconds until messageData shows.
        waitFor("the site list to load", () -> activity.findViewById(R.id.messageData).isShown());
    }

    @Test
    public void logoutSignsOutAndForgetsTheSiteAndSyncState() {
        syncedWithSite(SITE_ID);
        MainActivity activity = startMain();

        click(activity, R.id.logout_button);

        // Logout ends with no current user in the SDK's account manager.
        assertNull(SmartSyncSDKManager.getInstance().getUserAccountManager().getCurrentUser());
        SharedPreferences preferences = Util.getSharedPreference(activity);
        // contains must be false, so the keys are removed rather than set to empty strings.
        assertFalse(preferences.contains(Constants.siteid));
        assertFalse(preferences.contains(Constants.siteName));
        assertFalse(preferences.contains(Constants.Sync));
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_site_name)).getText().toString());
        // The container is left with no fragment at all, neither Home nor the picker.
        assertNull(activity.getFragmentManager().findFragmentById(R.id.rr_container));
    }

    @Test
    public void synchronisationEntryOpensTheSynchronisationScreen() {
        syncedWithSite(SITE_ID);
        MainActivity activity = startMain();

        // With Sync set to Complete and a site stored, the sync entry replaces Home with
        // SynchronisationFragment under Synchronisation_Tag.
        click(activity, R.id.btn_home_sync);

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.rr_container);
        assertTrue(shown instanceof SynchronisationFragment);
        assertEquals(Constants.Synchronisation_Tag, shown.getTag());
        // The click also starts a sync, so the test waits until the static flag drops before it
        // ends.
        waitFor("the synchronisation to end", () -> !SynchronisationFragment.hasSyncStarted);
    }

    @Test
    public void listEntriesOpenTheirListInSyncDetails() {
        // No preferences are written here, so the list entries open their lists even before any
        // sync.
        MainActivity activity = startMain();
        // entries[i] is expected to start SyncDetailsActivity with lists[i] in the LIST_TAG extra.
        int[] entries = {R.id.btn_home_new_webform, R.id.btn_home_pending, R.id.btn_home_submitted};
        String[] lists = {Constants.Available_Template_Tag, Constants.Pending_Webforms_Tag,
                Constants.Submitted_WebForms_Tag};

        for (int i = 0; i < entries.length; i++) {
            click(activity, entries[i]);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass reads
            // the one its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SyncDetailsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(lists[i], started.getStringExtra(SyncDetailsActivity.LIST_TAG));
        }
    }

    @Test
    public void selectSiteOpensTheSitePickerOnlyOnceSynced() {
        MainActivity activity = startMain();

        // Before a sync the tap is ignored and Home stays in the container.
        click(activity, R.id.tv_select_site);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof HomeFragment);

        // commit writes synchronously, so the next click already sees Complete; no site is stored.
        Util.getSharedPreference(activity).edit()
                .putString(Constants.Sync, String.valueOf(Constants.SyncStatus.Complete)).commit();
        click(activity, R.id.tv_select_site);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof SiteFragment);
        waitFor("the site list to load", () -> activity.findViewById(R.id.messageData).isShown());
    }

    @Test
    public void storagePermissionResultReachesTheSynchronisation() {
        // Denied before launch, so the sync click asks for permission instead of starting, and the
        // flag stays false.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        syncedWithSite(SITE_ID);
        MainActivity activity = startMain();
        click(activity, R.id.btn_home_sync);
        assertFalse(SynchronisationFragment.hasSyncStarted);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is handed straight to the activity with the request code Util uses; the
        // activity must pass it on to the synchronisation.
        activity.onRequestPermissionsResult(Util.MY_PERMISSIONS_REQUEST_WRITE_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The result alone starts the sync, without a second click.
        assertTrue(SynchronisationFragment.hasSyncStarted);
        waitFor("the synchronisation to end", () -> !SynchronisationFragment.hasSyncStarted);
    }

    /**
     * The preferences as the end of a sync and the site picker leave them. With a site, a sync ends on
     * Home, so no site list is left loading after a test.
     */
    private static void syncedWithSite(String siteId) {
        // commit rather than apply, so the values are on disk before the test calls startMain.
        Util.getSharedPreference(RuntimeEnvironment.getApplication()).edit()
                .putString(Constants.Sync, String.valueOf(Constants.SyncStatus.Complete))
                .putBoolean(Constants.SyncDoneMessage, true)
                .putString(Constants.siteid, siteId)
                .putString(Constants.siteName, siteId.isEmpty() ? "" : SITE_NAME)
                .commit();
    }
}
