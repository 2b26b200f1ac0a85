/*
 * Tests the full synchronisation under Robolectric. Local ICR and POB forms, with their child rows
 * and signature JPEGs, are written into the soups the way the form presenters save them. The sync
 * then uploads them to the org loaded through SalesforceOrg, clears the local data and downloads
 * everything again. The tests check the org's records, the restored soups and images, and what the
 * synchronisation screen shows. Other tests load the org with a "refuse" list naming one object
 * type, so that uploading or downloading it fails. Others remove the network or recreate the
 * activity during the sync. upload runs SyncUpManager directly and records the names of the view
 * callbacks it calls. watchSynchronisationScreen must be registered before the sync starts, so it
 * can catch the screen's view as it is created.
 */
package brisavik.sms.webforms.synchronisation;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.SalesforceOrg;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.home.view.HomeFragment;
import brisavik.sms.webforms.icr.services.ICRTemplateSoupManager;
import brisavik.sms.webforms.pob.services.POBTemplateSoupManager;
import brisavik.sms.webforms.site.views.SiteFragment;
import brisavik.sms.webforms.synchronisation.presenter.SyncUpManager;
import brisavik.sms.webforms.synchronisation.view.ISynchronisationView;
import brisavik.sms.webforms.synchronisation.view.SynchronisationFragment;
import brisavik.sms.webforms.utils.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SynchronisationTest extends AppTestCase {

    /** The synchronisation screen as it was created, and what its upload count line showed. */
    private View screen;
    private final List<String> countLine = new ArrayList<>();
    /**
     * Starts true, so if the fragment callback never runs, the assertFalse on it fails instead of
     * passing.
     */
    private boolean backEnabledAtStart = true;

    @Test
    public void uploadsLocalFormsThenDownloadsEverything() throws Exception {
        MainActivity activity = startMain();
        // Sets up one new and one changed form of each kind, so both the create path and the
        // update path are uploaded.
        File icrSignature = signature("IMG_SIGNATURE_icr.jpg");
        saveLocalICR(icrSignature.getPath());
        saveChangedICR();
        saveLocalPOB(signature("IMG_SIGNATURE_pob.jpg").getPath());
        saveChangedPOB();
        // Registered before the sync, so the screen's view and every count text it shows are
        // caught.
        watchSynchronisationScreen(activity);

        synchronise(activity);

        assertFalse("Back disabled while the sync runs", backEnabledAtStart);
        // The word from of_text, with a space on each side, joins the done and total counts.
        String of = " " + activity.getString(R.string.of_text) + " ";
        // containsAll accepts extra texts in between. Both the ICR and the POB upload counts are
        // written to the same tv_icr_templates view.
        assertTrue(countLine.toString(), countLine.containsAll(Arrays.asList(
                "1" + of + "2 " + activity.getString(R.string.text_irc_uploaded),
                "2" + of + "2 " + activity.getString(R.string.text_irc_uploaded),
                "2" + of + "2 " + activity.getString(R.string.text_pob_uploaded))));
        // The org holds the forms with their children and signatures.
        JSONObject icr = one("select Id, Name, Date_Of_Incident__c from WebformKPI__c where Unit_Name_Number__c = 'Deck 7'");
        // The date was saved day-first on the device and is stored year-first in the org.
        assertEquals("2026-12-02", icr.getString("Date_Of_Incident__c"));
        String icrId = icr.getString("Id");
        // The org named the new form, and the downloaded copy that Pending webforms lists has that name.
        assertFalse(icr.isNull("Name"));
        // The org gives the new form its Name, and the downloaded copy in the soup carries the
        // same Name.
        assertEquals(icr.getString("Name"), ICRTemplateSoupManager.getObject("icr_data_soup", icrId).getString("Name"));
        one("select Id from ICRWebformDescription__c where WebformKPI__c = '" + icrId + "' and DetermineFacts__c = 'Wet floor'");
        one("select Id from Webform_Immediate_Root_Cause__c where WebformKPI__c = '" + icrId + "'");
        // Both recurrence rows, long term and short term, were created.
        assertEquals(2, SalesforceOrg.get().query("select Id from WebformRecurrence__c where WebformKPI__c = '" + icrId + "'").length());
        JSONObject approval = one("select Id, Signature__c from WebformICRApproval__c where WebformKPI__c = '" + icrId + "'");
        // The signature is uploaded as an Attachment under the approval, with the saved file name.
        // The approval's Signature__c then holds that attachment's Id.
        JSONObject attachment = one("select Id, Body from Attachment where ParentId = '" + approval.getString("Id")
                + "' and Name = 'IMG_SIGNATURE_icr.jpg'");
        assertEquals(attachment.getString("Id"), approval.getString("Signature__c"));
        // The changed form updated the existing record instead of creating a new one.
        one("select Id from WebformKPI__c where Id = 'a02000000000001AAA' and Unit_Name_Number__c = 'Galley 3'");
        JSONObject pob = one("select Id, Brisavik_SM_Signature__c from WebformKPI__c where Client__c = 'Havdyp ASA'");
        // The item's breakfast count, saved as the string "41", reaches the org as the number 41.
        one("select Id from WebformItem__c where WebformKPIValue__c = '" + pob.getString("Id") + "' and Breakfast_POB__c = 41");
        one("select Id from Attachment where Id = '" + pob.getString("Brisavik_SM_Signature__c") + "' and ParentId = '"
                + pob.getString("Id") + "'");
        // The row deleted on the device is gone from the org, and the form came back with the other row only.
        assertEquals(0, SalesforceOrg.get().query("select Id from WebformItem__c where Id = 'a07000000000001AAA'").length());
        assertEquals(1, POBTemplateSoupManager.getPOBItems("a02000000000002AAA").size());
        assertEquals("a07000000000002AAA", POBTemplateSoupManager.getPOBItems("a02000000000002AAA").get(0).getObjectId());
        // Local forms and pictures were cleared, then the forms and their signature images came back.
        assertTrue(ICRTemplateSoupManager.getOfflineICRDataToUpload("").isEmpty());
        assertTrue(POBTemplateSoupManager.getOfflinePOBDataToUpload("").isEmpty());
        // The local signature file was deleted along with the form.
        assertFalse(icrSignature.exists());
        // The downloaded approval's Signature_EID now points to a file named after the attachment
        // Id plus .jpg. Its bytes equal the decoded Body, and the MIME decoder accepts any line
        // breaks in it.
        File image = new File(ICRTemplateSoupManager.getObject("icr_approval_soup", approval.getString("Id")).getString("Signature_EID"));
        assertEquals(attachment.getString("Id") + ".jpg", image.getName());
        assertArrayEquals(Base64.getMimeDecoder().decode(attachment.getString("Body")), Files.readAllBytes(image.toPath()));
        // The picklist values were downloaded in their field order.
        assertEquals(Arrays.asList("First Aid", "Medical Treatment", "Restricted Work", "Lost Time Injury"),
                ICRTemplateSoupManager.getPickList(activity, "WebformKPI__c", "Injury_Classification__c"));
        // The counts and 100 %, then the site picker as no site is stored.
        assertEquals("2 " + activity.getString(R.string.text_sites), text(R.id.tv_site));
        assertEquals("2 " + activity.getString(R.string.text_templates), text(R.id.tv_finalized_templates));
        assertEquals("1 " + activity.getString(R.string.text_icr_templates), text(R.id.tv_icr_templates));
        assertEquals("1 " + activity.getString(R.string.text_pob_templates), text(R.id.tv_pob_templates));
        assertEquals("100%", text(R.id.tv_pb_text));
        assertEquals(activity.getString(R.string.sync_down_finish), text(R.id.tv_downloadComplete));
        assertEquals("Complete", Util.getSharedPreference(activity).getString("Sync", ""));
        // No site is stored, so the sync ends on the site picker.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof SiteFragment);
    }

    @Test
    public void withASiteStoredTheSyncEndsOnHome() {
        MainActivity activity = startMain();
        // With a site stored before the sync, the sync ends on Home instead of the picker.
        activity.setSiteId(SITE_ID, "Bergen Offshore Base");

        synchronise(activity);

        assertEquals("Complete", Util.getSharedPreference(activity).getString("Sync", ""));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof HomeFragment);
    }

    @Test
    public void aRefusedDownloadShowsTheErrorAndBackReturnsHome() throws Exception {
        // No form is saved locally, so the upload has nothing to send, and the refused
        // WebformItem__c hits the download.
        SalesforceOrg.load(sampleOrg().put("refuse", new JSONArray().put("WebformItem__c")));
        MainActivity activity = startMain();

        synchronise(activity);

        assertEquals(activity.getString(R.string.sync_down_error),
                ((TextView) activity.findViewById(R.id.tv_downloadComplete)).getText().toString());
        assertEquals(R.drawable.ic_no_internet, iconOf(activity));
        assertEquals("Incomplete", Util.getSharedPreference(activity).getString("Sync", ""));
        // On the sync screen, logout_button acts as Back and returns to Home.
        click(activity, R.id.logout_button);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof HomeFragment);
    }

    @Test
    public void aRefusedUploadStopsBeforeTheDownloadAndKeepsTheLocalForm() throws Exception {
        // Here a local POB form with an item is queued, so the same refusal hits the upload before
        // any download.
        SalesforceOrg.load(sampleOrg().put("refuse", new JSONArray().put("WebformItem__c")));
        MainActivity activity = startMain();
        saveLocalPOB(signature("IMG_SIGNATURE_pob.jpg").getPath());

        click(activity, R.id.btn_home_sync);
        // The upload's end is seen as hasSyncStarted going false.
        waitFor("the upload to end", () -> !SynchronisationFragment.hasSyncStarted);

        assertEquals(activity.getString(R.string.text_message_sync_error),
                ((TextView) activity.findViewById(R.id.tv_downloadComplete)).getText().toString());
        assertEquals(R.drawable.ic_no_internet, iconOf(activity));
        assertTrue(activity.findViewById(R.id.logout_button).isEnabled());
        // The refused form stays in the upload queue.
        assertEquals(1, POBTemplateSoupManager.getOfflinePOBDataToUpload("").size());
        // The soup named Account22 is never created, so no download ran.
        assertFalse("no download", store().hasSoup("Account22"));
    }

    @Test
    public void withoutAConnectionTheOfflineAlertShowsAndNoSyncStarts() {
        MainActivity activity = startMain();
        // No active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        click(activity, R.id.btn_home_sync);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_internet), shadowOf(alert).getMessage().toString());
        assertFalse(SynchronisationFragment.hasSyncStarted);
        // Back stays disabled while the alert is shown. Its positive button enables Back again.
        assertFalse(activity.findViewById(R.id.logout_button).isEnabled());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.logout_button).isEnabled());
        assertEquals(R.drawable.ic_no_internet, iconOf(activity));
        assertFalse(store().hasSoup("Account22"));
        // No sync ran, so the Sync preference was never written.
        assertEquals("", Util.getSharedPreference(activity).getString("Sync", ""));
    }

    @Test
    public void recreatedWhileSyncingTheOldScreenTakesNoUpdatesAndTheSyncEnds() {
        // setup takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.btn_home_sync).performClick();
        // The screen starts the sync; its first view update is still queued when the activity is recreated.
        controller.get().getFragmentManager().executePendingTransactions();
        controller.recreate();

        // The wait needs both the flag reset and a written Sync preference, because the end of the
        // sync sets both. The test passes only if the old screen's queued update does no harm.
        waitFor("the synchronisation to end", () -> !SynchronisationFragment.hasSyncStarted
                && !Util.getSharedPreference(controller.get()).getString("Sync", "").isEmpty());
        assertEquals("Complete", Util.getSharedPreference(controller.get()).getString("Sync", ""));
    }

    @Test
    public void anEarlierICRFormThatFailsKeepsItsDataWhenALaterOneGoesThrough() throws Exception {
        // The org refuses attachments: the new form's signature fails, the changed form after it goes through.
        SalesforceOrg.load(sampleOrg().put("refuse", new JSONArray().put("Attachment")));
        saveLocalICR(signature("IMG_SIGNATURE_icr.jpg").getPath());
        saveChangedICR();

        List<String> reported = upload();

        // The error is reported and the normal end is not.
        assertTrue(reported.toString(), reported.contains("onSyncUpError") && !reported.contains("onSyncUpEnd"));
        // Only the failed new form stays queued. Its approval row is kept too, so its signature
        // can be sent again.
        assertEquals(1, ICRTemplateSoupManager.getOfflineICRDataToUpload("").size());
        assertEquals(1, ICRTemplateSoupManager.getApprovalData(ICRTemplateSoupManager.getOfflineICRDataToUpload("").get(0).getObjectId()).size());
    }

    @Test
    public void anEarlierPOBFormThatFailsKeepsItsDataWhenALaterOneGoesThrough() throws Exception {
        SalesforceOrg.load(sampleOrg().put("refuse", new JSONArray().put("Attachment")));
        saveLocalPOB(signature("IMG_SIGNATURE_pob.jpg").getPath());
        saveChangedPOB();

        List<String> reported = upload();

        assertTrue(reported.toString(), reported.contains("onSyncUpError") && !reported.contains("onSyncUpEnd"));
        assertEquals(1, POBTemplateSoupManager.getOfflinePOBDataToUpload("").size());
    }

    @Test
    public void aSignatureWhoseFileIsGoneDoesNotStopTheUpload() throws Exception {
        // A missing file decodes to no image, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The path is in the signature folder, but no file is ever written there.
        saveLocalICR(new File(signature("IMG_SIGNATURE_icr.jpg").getParentFile(), "IMG_SIGNATURE_gone.jpg").getPath());

        List<String> reported = upload();

        // The missing image does not count as an error: the upload ends normally and the form is
        // created.
        assertTrue(reported.toString(), !reported.contains("onSyncUpError") && reported.contains("onSyncUpEnd"));
        one("select Id from WebformKPI__c where Unit_Name_Number__c = 'Deck 7'");
    }

    /** Runs the upload on this thread, as the presenter's thread runs it, and returns what it reported to the view. */
    private static List<String> upload() {
        List<String> reported = new ArrayList<>();
        // A dynamic proxy records the name of every view method called. Its handler returns null
        // whatever add returns, which suits methods that return void or an object.
        ISynchronisationView view = (ISynchronisationView) Proxy.newProxyInstance(ISynchronisationView.class.getClassLoader(),
                new Class<?>[]{ISynchronisationView.class}, (proxy, method, args) -> reported.add(method.getName()) ? null : null);
        UserAccount user = SmartSyncSDKManager.getInstance().getUserAccountManager().getCurrentUser();
        // createNewWebFormICR starts the upload on this thread. The POB test also uses this
        // helper, so the call goes on to upload the POB forms as well.
        new SyncUpManager(new RestClient(user), user, view, "", Util.getSharedPreference(RuntimeEnvironment.getApplication()))
                .createNewWebFormICR();
        return reported;
    }

    /** Records the synchronisation screen's view, its upload count line, and Back as the sync starts. */
    private void watchSynchronisationScreen(MainActivity activity) {
        // false limits the callbacks to fragments of this manager, not their child fragments.
        activity.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (!(f instanceof SynchronisationFragment)) {
                    return;
                }
                screen = v;
                ((TextView) v.findViewById(R.id.tv_icr_templates)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        countLine.add(s.toString());
                    }
                });
            }

            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f instanceof SynchronisationFragment) {
                    // Back's state is read when the sync fragment's activity is created, which is
                    // when the sync begins.
                    backEnabledAtStart = activity.findViewById(R.id.logout_button).isEnabled();
                }
            }
        }, false);
    }

    private String text(int id) {
        // Reads from the captured sync screen, which keeps its final texts after the container
        // shows another fragment.
        return text(screen, id);
    }

    private static int iconOf(MainActivity activity) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so the tests
        // can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.imageView_downloading)).getDrawable()).getCreatedFromResId();
    }

    /** The only record the query finds. */
    private static JSONObject one(String soql) throws Exception {
        JSONArray records = SalesforceOrg.get().query(soql);
        // The query is the failure message, so a wrong count shows which query failed.
        assertEquals(soql, 1, records.length());
        return records.getJSONObject(0);
    }

    /** A signature image saved under the pictures folder, as the signature pad saves it. */
    private static File signature(String name) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BrisavikWebForms");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small real JPEG, so decoding the file gives an actual image.
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** A new ICR form with a row of each child and the Salus signature, stored as ICRTemplatePresenter saves it. */
    private static void saveLocalICR(String signaturePath) throws Exception {
        // A local_ id marks a form the org has never seen. Each child below is linked to it
        // through WebformKPI__c and flagged as locally created.
        String id = "local_1001";
        ICRTemplateSoupManager.insertICRDetermineFacts(new JSONArray().put(new JSONObject().put("Id", "df_local__10010")
                .put("DetermineFacts__c", "Wet floor").put("WebformKPI__c", id).put("__locally_created__", "true")));
        ICRTemplateSoupManager.insertICRRootCause(new JSONArray().put(new JSONObject().put("Id", "rc_local__10010")
                .put("Question__c", "Why?").put("Answer__c", "Leak").put("WebformKPI__c", id).put("__locally_created__", "true")));
        ICRTemplateSoupManager.insertICRRecurrence(new JSONArray()
                .put(recurrence("re_local__long_10010", "Long Term", "1", id))
                .put(recurrence("re_local__short_10010", "Short Term", " ", id)));
        // The approval holds the signature file's path in Signature_EID, which the upload turns
        // into an attachment.
        ICRTemplateSoupManager.insertICRApproval(new JSONArray().put(new JSONObject().put("Id", "apr_local__1001")
                .put("Print_Name__c", "Jane Field").put("Date__c", "03/12/2026")
                .put("Signature_EID", signaturePath).put("Signature_Coordinates", "1,1;7,3")
                .put("WebformKPI__c", id).put("__locally_created__", "true").put("__local__", "true")));
        // The form is inserted after its children, as the presenter saves them.
        ICRTemplateSoupManager.insertICRData(icr(id, "Deck 7").put("Date_Of_Incident__c", "02/12/2026")
                .put("__locally_created__", "true").put("__local__", "true"), null);
    }

    /** The sample org's ICR form, changed on the device. */
    private static void saveChangedICR() throws Exception {
        // An existing org Id flagged as locally updated makes the upload update the record instead
        // of creating one.
        ICRTemplateSoupManager.insertICRData(icr("a02000000000001AAA", "Galley 3").put("__locally_updated__", "true"), null);
    }

    /**
     * The sample org's POB form saved once (its rows flagged updated), then saved again with its first row deleted,
     * as POBTemplateFormPresenter saves it.
     */
    private static void saveChangedPOB() throws Exception {
        String id = "a02000000000002AAA";
        // The first save flags both of the form's existing rows as updated.
        POBTemplateSoupManager.insertPobItem(new JSONArray()
                .put(new JSONObject().put("Id", "a07000000000001AAA").put("WebformKPIValue__c", id).put("__locally_updated__", true))
                .put(new JSONObject().put("Id", "a07000000000002AAA").put("WebformKPIValue__c", id).put("__locally_updated__", true)));
        // A second insert for the same Id carries only the deleted flag, which marks the first row
        // for deletion in the org.
        POBTemplateSoupManager.insertPobItem(new JSONArray().put(new JSONObject().put("Id", "a07000000000001AAA")
                .put("__locally_deleted__", true)));
        POBTemplateSoupManager.insertPobData(new JSONObject().put("Id", id).put("__locally_updated__", true)
                .put("Site__c", SITE_ID).put("RecordType__c", "Webform POB Spec").put("WebformStatus__c", "Editable"), null);
    }

    private static JSONObject icr(String id, String unit) throws Exception {
        return new JSONObject().put("Id", id).put("Unit_Name_Number__c", unit).put("Site__c", SITE_ID)
                .put("TemplateId__c", "a01000000000001AAA").put("TemplateName__c", "ICR Norway Offshore")
                .put("RecordType__c", "Incident Root Cause Analysis").put("WebformStatus__c", "Editable");
    }

    private static JSONObject recurrence(String id, String type, String count, String parent) throws Exception {
        return new JSONObject().put("Id", id).put("Task__c", type + " task").put("Responsibility__c", "Jane").put("Due_Date__c", "")
                .put("Status__c", "Open").put("Immediate_Remedial_Actions__c", "").put("Record_Type__c", type)
                .put("LongRecCount__c", count).put("WebformKPI__c", parent).put("__locally_created__", "true");
    }

    /** A new POB form with one item and the site manager's signature, stored as POBTemplateFormPresenter saves it. */
    private static void saveLocalPOB(String signaturePath) throws Exception {
        String id = "local_1002";
        POBTemplateSoupManager.insertPobItem(new JSONArray().put(new JSONObject().put("Id", "Item_local__10021")
                .put("__locally_created__", true).put("Date__c", "2026-12-1").put("POBDateFlag__c", true)
                .put("Breakfast_POB__c", "41").put("WebformKPIValue__c", id)));
        // The SM signature Id is empty and only its path is set, so the upload creates the
        // attachment and fills Brisavik_SM_Signature__c. The client signature has no path, so
        // nothing is uploaded for it.
        POBTemplateSoupManager.insertPobData(new JSONObject().put("Id", id).put("__locally_created__", true)
                .put("Site__c", SITE_ID).put("RecordType__c", "Webform POB Spec").put("TemplateId__c", "a01000000000002AAA")
                .put("TemplateName__c", "POB Norway Offshore").put("Client__c", "Havdyp ASA").put("Entity_name__c", "Brisavik Norge AS")
                .put("Period_Ending__c", "2026-12-31").put("WebformStatus__c", "Editable")
                .put("Brisavik_SM_Signature__c", "").put("Brisavik_SM_Signature_Path", signaturePath)
                .put("Brisavik_SM_Signature_coordinates", "2,2;6,3").put("BrisavikClientSignature__c", "")
                .put("BrisavikClientSignature_coordinates", "").put("BrisavikClientSignature_Path", ""), null);
    }
}
