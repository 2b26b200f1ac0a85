package brisavik.sms.webforms;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import brisavik.sms.webforms.synchronisation.view.SyncDetailsActivity;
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
    /** The sample site that holds the sample forms. */
    protected static final String SITE_ID = "001000000000001AAA";
    protected static final String SITE_NAME = "Bergen Offshore Base";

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

    /** Starts Home with the site stored and synchronises, so that the sync ends on Home, not on the site picker. */
    protected static MainActivity synced(String siteId, String siteName) {
        MainActivity main = startMain();
        main.setSiteId(siteId, siteName);
        synchronise(main);
        return main;
    }

    /** Clicks Home's list entry and starts SyncDetailsActivity with the Intent Home sent. */
    protected static SyncDetailsActivity openList(MainActivity main, int homeEntry) {
        click(main, homeEntry);
        return Robolectric.buildActivity(SyncDetailsActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /** Taps the first row of the list that shows the text in one of its views. */
    protected static void tapRow(Activity activity, String text) {
        RecyclerView rows = activity.findViewById(R.id.rvTemplates);
        waitFor("the list", () -> rows.getAdapter().getItemCount() > 0);
        // The lists clear their search field half a second after they open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        layOut(rows);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (shows(row, text)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Whether the view, or a view inside it, shows exactly the text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Measures and lays out the view at 480 x 2000 px, so that a list binds its rows. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** The text of the TextView with the id inside root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with the id. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Sets the text of the EditText with the id inside root. */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Sets the text of the activity's EditText with the id. */
    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** Draws one stroke on the open signature pad: (x, 10), (x + 50, 40), (x + 80, 20). */
    protected static void draw(Activity activity, int x) {
        View pad = activity.findViewById(R.id.signature_view);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 50, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 80, 20, 0));
    }

    /** Whether the signature slot shows the signature_icon placeholder. */
    protected static boolean showsPlaceholder(ImageView slot) {
        Bitmap placeholder = ((BitmapDrawable) slot.getContext().getDrawable(R.drawable.signature_icon)).getBitmap();
        return ((BitmapDrawable) slot.getDrawable()).getBitmap().sameAs(placeholder);
    }
}
