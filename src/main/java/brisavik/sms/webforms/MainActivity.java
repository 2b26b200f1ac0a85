/*
 * Hosts the main screen and picks which fragment fills the container. When the base activity hands
 * over a RestClient in onResume, it records the current user and shows their display name. It then
 * reads the stored "Sync" status and site id from the inherited preferences to choose between
 * HomeFragment and SiteFragment. The site-select label opens SiteFragment only after a complete
 * sync, and that check runs again on every click. Permission results are passed on to whichever
 * listener setPermissionResult registered last.
 */
package brisavik.sms.webforms;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import brisavik.sms.webforms.home.view.HomeFragment;
import brisavik.sms.webforms.site.callbacks.OnSiteSelectionListener;
import brisavik.sms.webforms.site.views.SiteFragment;
import brisavik.sms.webforms.synchronisation.view.SynchronisationFragment;
import brisavik.sms.webforms.utils.BaseActivity;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.OnPermissionResultListener;
import brisavik.sms.webforms.utils.Util;

/**
 * Main activity of the application.
 * Loads HomeFragment or SiteFragment depending on the sync state and the selected site,
 * and handles site selection and permission results.
 */
public class MainActivity extends BaseActivity implements OnSiteSelectionListener {

    @BindView(R.id.tv_site_name)
    TextView tv_siteName;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_select_site)
    TextView tv_select_site;
    private RestClient client;
    private UserAccount curAccount;
    public Handler handler;
    /**
     * onResume calls launchApp only while this is false; it starts false.
     */
    private boolean isPermissionResult = false;

    /**
     * Holds a single listener, replaced on each setPermissionResult call; while it is null,
     * permission results are not forwarded.
     */
    private OnPermissionResultListener onPermissionResultListener;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated window.
        ButterKnife.bind(this);
        // Runs once per activity creation, not on every resume.
        showSyncMessage();
    }

    @Override
    public void onResume(RestClient client) {
        this.client = client;

        //get a handler that can be used to post to the main thread
        handler = new Handler(Looper.getMainLooper());
        curAccount = SmartSyncSDKManager.getInstance().getUserAccountManager().getCurrentUser();

        if (curAccount != null) {
            tv_user_name.setText(curAccount.getDisplayName());
            SynchronisationFragment synchronisationFragment =
                    (SynchronisationFragment) getFragmentManager().findFragmentByTag("SynchronisationTag");
            // Skips relaunching while a sync has started, whether through the static flag or a
            // visible SynchronisationFragment, so resuming does not replace a running sync screen.
            if (!isPermissionResult && !SynchronisationFragment.hasSyncStarted && (synchronisationFragment == null ||
                    !synchronisationFragment.isVisible())) {
                launchApp();
            }
        }
        // Attaches the click listener even when no user is signed in.
        onSiteChange();
    }


    /**
     * Lets other classes read and write the same preference store this activity uses.
     */
    public SharedPreferences getSharedPreference() {
        return preferences;
    }

    /**
     * Site selected, show its name.
     *
     * @param siteName
     */
    @Override
    public void onSiteSelect(String siteName) {
        tv_siteName.setText(siteName);
    }

    @Override
    public void hideSiteName() {
        tv_siteName.setText("");

    }

    /**
     * Store the selected site id and site name in the shared preferences.
     *
     * @param siteId
     * @param siteName
     */
    public void setSiteId(String siteId, String siteName) {
        // commit writes synchronously, so launchApp on a later resume sees the new site and
        // restores its name.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.siteid, siteId);
        editor.putString(Constants.siteName, siteName);
        editor.commit();
    }

    /**
     * Delete the files in the BrisavikWebForms pictures folder.
     */

    public static void cleanFolder() {

        // Public Pictures directory plus "/BrisavikWebForms".
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/BrisavikWebForms";

        File dir = new File(path);
        if (dir.isDirectory()) {
            // list() returns null if the directory cannot be read; only direct entries are
            // deleted, and a non-empty subdirectory stays because File.delete fails on it.
            String[] children = dir.list();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
        }
    }


    /**
     * Remove the stored version, update, site and sync preferences.
     */
    public void cleanPreferences() {

        // With "Sync" removed, the next launchApp sees an empty status and loads HomeFragment.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("versionKey");
        editor.remove("updatelKey");
        editor.remove(Constants.siteid);
        editor.remove(Constants.siteName);
        editor.remove("Sync");
        editor.commit();
    }


    public void setPermissionResult(OnPermissionResultListener onPermissionResultListener) {
        this.onPermissionResultListener = onPermissionResultListener;
    }

    private void launchApp() {
        // A missing status or any value other than the text of SyncStatus.Complete (compared
        // ignoring case) loads HomeFragment. A complete sync with a stored site id loads
        // HomeFragment and shows the saved name. A complete sync with no site id loads
        // SiteFragment.
        if (preferences.getString("Sync", "").equals("") || !preferences.getString("Sync", "").equalsIgnoreCase(String.valueOf(Constants.SyncStatus.Complete))) {
            Util.loadFragment(HomeFragment.newInstance(client, this, curAccount, this), "HomeFragmentTag", this, R.id.rr_container);
        } else if (!preferences.getString(Constants.siteid, "").equals("")) {
            Util.loadFragment(HomeFragment.newInstance(client, this, curAccount, this), "HomeFragmentTag", this, R.id.rr_container);
            tv_siteName.setText(preferences.getString(Constants.siteName, ""));
        } else {
            Util.loadFragment(SiteFragment.newInstance(client, curAccount, this), "SiteFragmentTag", this, R.id.rr_container);
        }
    }

    private void onSiteChange() {
        // Preferences are read at click time, so the label starts working as soon as a sync
        // completes, without reattaching the listener.
        tv_select_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((!preferences.getString("Sync", "").equals("")) &&
                        preferences.getString("Sync", "").equalsIgnoreCase(String.valueOf(Constants.SyncStatus.Complete))) {
                    Util.loadFragment(SiteFragment.newInstance(client, curAccount, MainActivity.this), "SiteFragmentTag", MainActivity.this, R.id.rr_container);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is forwarded after the base handling, and only to the most recently
        // registered listener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (onPermissionResultListener != null) {
            onPermissionResultListener.onPermissionResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Leaving this empty, without calling super, keeps Back from finishing the activity.
     */
    @Override
    public void onBackPressed() {
    }


    private void showSyncMessage() {
        // The key defaults to false, so the alert shows whenever "SyncDoneMessage" is absent.
        if (!preferences.getBoolean("SyncDoneMessage", false)) {
            Util.showAlert(this, getString(R.string.text_message_to_sync), null, false, false);
        }

    }
}
