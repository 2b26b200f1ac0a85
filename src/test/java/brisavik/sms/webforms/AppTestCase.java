package brisavik.sms.webforms;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.SalesforceOrg;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import brisavik.sms.webforms.synchronisation.view.SynchronisationFragment;
import brisavik.sms.webforms.utils.Util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in org holds the sample records (tests add their own by their own
 * call), its user is signed in and the storage permission is granted, as on a device after the first run.
 * Spinners and storage behave as on a device: a spinner calls its listener only when the selection
 * changes, and the public Pictures folder lies inside the external storage the file provider serves
 * (Robolectric keeps them apart; the provider keeps the roots it found first, so they are forgotten).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String USER_ID = "005000000000001AAA";
    protected static final String USER_NAME = "Jane Field";

    @Before
    public void signInToSampleOrg() throws Exception {
        SalesforceOrg.load(sampleOrg());
        SmartSyncSDKManager.getInstance().getUserAccountManager().signIn(new UserAccount(USER_ID, USER_NAME));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric keeps statics between tests.
        SynchronisationFragment.hasSyncStarted = false;
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void restoreRobolectric() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** The sample org shipped in stubs/, for a test to change and load with SalesforceOrg.load. */
    protected static JSONObject sampleOrg() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/org/sample-org.json")),
                StandardCharsets.UTF_8));
    }

    protected static SmartStore store() {
        return SmartSyncSDKManager.getInstance().getSmartStore();
    }

    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, while worker threads (sync, upload) go on. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Starts a synchronisation from Home and waits until it has ended, well or not. */
    protected static void synchronise(MainActivity activity) {
        click(activity, R.id.btn_home_sync);
        waitFor("the synchronisation to end", () -> !SynchronisationFragment.hasSyncStarted
                && !Util.getSharedPreference(activity).getString("Sync", "").isEmpty());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view " + activity.getResources().getResourceEntryName(id) + " shown",
                view != null && view.isShown());
        view.performClick();
        idle();
    }
}
