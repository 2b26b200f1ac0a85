/*
 * Tests editing the sample site's synced ICR form. The form opens from the pending list with its
 * stored values, rows and signatures. Saving and submitting write the local soups with their local
 * flags, signature coordinates survive a reopen and a trip to the background, cleared choices
 * leave the record, and an unsaved row deleted before the save leaves nothing. Each test syncs the
 * sample org for the site, opens a list from Home, taps the form with open, acts on it, and reads
 * the soups back through ICRFormTest.children. Two tests change the org or sync again, so the
 * server side is checked too.
 */
package brisavik.sms.webforms.icr;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.salesforce.androidsdk.rest.SalesforceOrg;
import com.salesforce.androidsdk.smartstore.store.QuerySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.synchronisation.view.SyncDetailsActivity;

import static brisavik.sms.webforms.icr.ICRFormTest.children;
import static brisavik.sms.webforms.icr.ICRFormTest.field;
import static brisavik.sms.webforms.icr.ICRFormTest.listController;
import static brisavik.sms.webforms.icr.ICRFormTest.pickMany;
import static brisavik.sms.webforms.icr.ICRFormTest.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The synced ICR form of the sample site (one row of each kind), opened from the pending or
 * submitted list.
 */
public class EditICRFormTest extends AppTestCase {

    /**
     * Id of the sample form, used both as its record Id in icr_data_soup and as the parent passed
     * to children for its child soups.
     */
    private static final String FORM_ID = "a02000000000001AAA";

    @Test
    public void aPendingFormOpensWithItsStoredValuesRowsAndSignatures() throws Exception {
        // A 64 x 32 JPEG made in memory, added to the org as an Attachment whose Body is the
        // Base64 of its bytes.
        Bitmap signature = Bitmap.createBitmap(64, 32, Bitmap.Config.RGB_565);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        signature.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        JSONObject org = sampleOrg();
        org.getJSONObject("records").put("Attachment", new JSONArray().put(new JSONObject()
                .put("Id", "00P000000000001AAA").put("Name", "signature.jpg").put("ParentId", "a06000000000001AAA")
                .put("Body", Base64.getEncoder().encodeToString(jpeg.toByteArray()))));
        // The first approval now points its concurrence signature at that attachment, so the sync
        // brings the image down with the form.
        org.getJSONObject("records").getJSONArray("WebformICRApproval__c").getJSONObject(0)
                .put("Concurrence_Signature_DS__c", "00P000000000001AAA");
        // Loaded before synced, so the sync below sees the changed org.
        SalesforceOrg.load(org);

        SyncDetailsActivity form = open(openList(synced(SITE_ID, SITE_NAME), R.id.btn_home_pending));

        assertEquals("ICR Norway Offshore", form.tv_header_title.getText().toString());
        assertEquals("Galley 2", text(form, R.id.et_unit));
        assertEquals("20/11/2026", text(form, R.id.tv_doi_));
        assertEquals("First Aid", ((Spinner) form.findViewById(R.id.sp_injury)).getSelectedItem());
        assertEquals("Knife slipped while cutting frozen fish", ((TextView) field(form, R.id.ll_determine_views, 0, R.id.et_determine_fact)).getText().toString());
        assertEquals("The fish was not thawed", ((TextView) field(form, R.id.ll_root_cause, 0, R.id.et_root_answer)).getText().toString());
        assertEquals("Thaw fish before cutting", ((TextView) field(form, R.id.ll_short_task, 0, R.id.et_task)).getText().toString());
        assertEquals("25/11/2026", ((TextView) field(form, R.id.ll_short_task, 0, R.id.tv_due_date_)).getText().toString());
        assertEquals("Add cut-resistant gloves to galley kit", ((TextView) field(form, R.id.ll_long_task, 0, R.id.et_task)).getText().toString());
        assertEquals("Ola Nordmann", text(form, R.id.et_print_name));
        ImageView signed = form.findViewById(R.id.iv_signature);
        assertEquals(ImageView.ScaleType.FIT_XY, signed.getScaleType());
        // The JPEG was made 64 wide and 32 high; the shown bitmap is expected to be 32 wide.
        assertEquals(32, ((BitmapDrawable) signed.getDrawable()).getBitmap().getWidth());
        // A pending form shows the save bar, unlike the submitted one checked below.
        assertTrue(form.findViewById(R.id.fl_save).isShown());
    }

    @Test
    public void saveStoresChangesAndAddedAndDeletedRowsWithTheirFlags() throws Exception {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        SyncDetailsActivity form = open(openList(main, R.id.btn_home_pending));
        type(form, R.id.et_unit, "Galley 4");
        // Adds a fact after row 0; the new row is reached at index 1.
        field(form, R.id.ll_determine_views, 0, R.id.btn_add_determine_fact).performClick();
        ((EditText) field(form, R.id.ll_determine_views, 1, R.id.et_determine_fact)).setText("Gloves not worn");
        // Adds a long-term task, then deletes the synced one in row 0.
        field(form, R.id.ll_long_task, 0, R.id.btn_add_recurrence).performClick();
        ((EditText) field(form, R.id.ll_long_task, 1, R.id.et_task)).setText("Train the galley crew");
        field(form, R.id.ll_long_task, 0, R.id.btn_delete_recurrence).performClick();
        // Adds a root cause, then deletes the synced one in row 0, so only the added row is left.
        field(form, R.id.ll_root_cause, 0, R.id.btn_add_root_cause).performClick();
        field(form, R.id.ll_root_cause, 0, R.id.btn_delete_root_cause).performClick();

        click(form, R.id.btn_icr_save);

        // A successful save closes the form.
        assertTrue(form.isFinishing());
        JSONObject saved = stored("icr_data_soup", FORM_ID);
        assertEquals("Editable", saved.getString("WebformStatus__c"));
        assertEquals("Galley 4", saved.getString("Unit_Name_Number__c"));
        // The local flags are compared as strings here, while the deleted flags below are compared
        // as booleans.
        assertEquals("true", saved.getString("__locally_updated__"));
        List<JSONObject> storedFacts = children(FORM_ID, "icr_description_soup");
        assertEquals(2, storedFacts.size());
        assertEquals("true", storedFacts.get(0).getString("__locally_updated__"));
        assertEquals("Gloves not worn", storedFacts.get(1).getString("DetermineFacts__c"));
        assertEquals("true", storedFacts.get(1).getString("__locally_created__"));
        assertEquals(true, stored("icr_recurrence_soup", "a05000000000002AAA").get("__locally_deleted__"));
        assertEquals(true, stored("icr_root_cause_soup", "a04000000000001AAA").get("__locally_deleted__"));
        // 3 rows: the synced short-term task, the deleted long-term task, which is kept with its
        // flag, and the added one.
        assertEquals(3, children(FORM_ID, "icr_recurrence_soup").size());
        // The approval is flagged as updated even though this test signs nothing.
        assertEquals("true", children(FORM_ID, "icr_approval_soup").get(0).getString("__locally_updated__"));

        // After saving, the form is still in the pending list.
        form = open(openList(main, R.id.btn_home_pending));
        // Deleted rows are not shown on reopen, so the added task is now row 0.
        assertEquals(1, rows(form, R.id.ll_long_task));
        assertEquals("Train the galley crew", ((TextView) field(form, R.id.ll_long_task, 0, R.id.et_task)).getText().toString());
        assertEquals(1, rows(form, R.id.ll_root_cause));
        assertEquals(2, rows(form, R.id.ll_determine_views));
    }

    @Test
    public void submitStoresTheFormAsCompletedAndItOpensFromTheSubmittedListWithoutTheSaveBar() throws Exception {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        SyncDetailsActivity form = open(openList(main, R.id.btn_home_pending));
        // One extra short-term task before submitting.
        field(form, R.id.ll_short_task, 0, R.id.btn_add_recurrence).performClick();

        click(form, R.id.btn_icr_submit);

        assertTrue(form.isFinishing());
        JSONObject submitted = stored("icr_data_soup", FORM_ID);
        assertEquals("Completed", submitted.getString("WebformStatus__c"));
        // Submitting sets __local__ to "false" yet still marks the record as locally updated.
        assertEquals("false", submitted.getString("__local__"));
        assertEquals("true", submitted.getString("__locally_updated__"));
        // 3 rows: two short-term tasks and the synced long-term task.
        assertEquals(3, children(FORM_ID, "icr_recurrence_soup").size());

        form = open(openList(main, R.id.btn_home_submitted));
        assertEquals("Galley 2", text(form, R.id.et_unit));
        assertEquals(2, rows(form, R.id.ll_short_task));
        // A submitted form opens without the save bar.
        assertFalse(form.findViewById(R.id.fl_save).isShown());
    }

    @Test
    public void signaturesKeepTheirOwnCoordinatesWhenTheFormIsEditedAgain() throws Exception {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        SyncDetailsActivity form = open(openList(main, R.id.btn_home_pending));
        String coordinates = sign(form, R.id.iv_salus_gm_signature);
        click(form, R.id.btn_icr_save);

        form = open(openList(main, R.id.btn_home_pending));
        // FIT_XY after reopening shows that the saved signature is loaded into its slot.
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) form.findViewById(R.id.iv_salus_gm_signature)).getScaleType());
        // Saved again without new strokes; the stored coordinates must not change.
        click(form, R.id.btn_icr_save);

        JSONObject approval = children(FORM_ID, "icr_approval_soup").get(0);
        assertEquals(coordinates, approval.getString("Signature_Coordinates"));
        // The concurrence slot was never signed, so it must not take the other slot's coordinates.
        assertEquals("", approval.getString("Concurrence_Signature_DS_Coordinates"));
    }

    @Test
    public void aSignatureReachesTheFormAfterTheAppReturnsFromTheBackground() throws Exception {
        // The controller is kept so the test can drive the activity's lifecycle.
        ActivityController<SyncDetailsActivity> controller = listController(synced(SITE_ID, SITE_NAME),
                R.id.btn_home_pending);
        SyncDetailsActivity form = open(controller.get());
        // A round trip through the background before signing.
        controller.pause().stop().restart().resume();

        String coordinates = sign(form, R.id.iv_salus_gm_signature);
        click(form, R.id.btn_icr_save);

        assertEquals(coordinates, children(FORM_ID, "icr_approval_soup").get(0).getString("Signature_Coordinates"));
    }

    @Test
    public void anInjuryAndAFactorClearedToNoneAreNoLongerStoredNorKeptInTheOrg() throws Exception {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        SyncDetailsActivity form = open(openList(main, R.id.btn_home_pending));
        ((Spinner) form.findViewById(R.id.sp_injury)).setSelection(0);
        idle();
        // The factor picker with index 0 picked leaves its label at "Select".
        pickMany(form, R.id.tv_process_, 0);
        assertEquals("Select", text(form, R.id.tv_process_));

        click(form, R.id.btn_icr_save);

        JSONObject saved = stored("icr_data_soup", FORM_ID);
        // The cleared fields are removed from the record, not stored as empty strings.
        assertFalse(saved.has("Injury_Classification__c"));
        assertFalse(saved.has("Process_System_Factors__c"));
        assertEquals("Slippery surface", saved.getString("Environmental_Factors_Unsafe_Conditi__c"));

        // The next sync must clear the values in the org as well.
        synchronise(main);
        JSONObject sent = SalesforceOrg.get().query("select Injury_Classification__c, Process_System_Factors__c from WebformKPI__c where Id = '" + FORM_ID + "'").getJSONObject(0);
        // optString returns "" for a missing key, so the cleared fields hold no value in the org.
        assertEquals("", sent.optString("Injury_Classification__c"));
        assertEquals("", sent.optString("Process_System_Factors__c"));
    }

    @Test
    public void aNewRowDeletedBeforeTheSaveLeavesNoEntry() throws Exception {
        SyncDetailsActivity form = open(openList(synced(SITE_ID, SITE_NAME), R.id.btn_home_pending));
        field(form, R.id.ll_root_cause, 0, R.id.btn_add_root_cause).performClick();
        // Deletes the row just added, at index 1, before it was ever saved.
        field(form, R.id.ll_root_cause, 1, R.id.btn_delete_root_cause).performClick();

        click(form, R.id.btn_icr_save);

        // Every root cause row in the soup, first page of up to 100.
        JSONArray causes = store().query(QuerySpec.buildAllQuerySpec("icr_root_cause_soup", null, null, 100), 0);
        // Only the synced cause remains; the added and deleted row was never written.
        assertEquals(1, causes.length());
        assertEquals("a04000000000001AAA", causes.getJSONObject(0).getString("Id"));
    }

    /** Taps the sample form in a list opened from Home. */
    private static SyncDetailsActivity open(SyncDetailsActivity list) {
        // "ICR-000001" is the text the sample form's row shows in the list.
        tapRow(list, "ICR-000001");
        // The form's values appear after the tap, so the test waits for et_unit to exist and hold
        // text; the same activity then hosts the form.
        waitFor("the form", () -> list.findViewById(R.id.et_unit) != null && !text(list, R.id.et_unit).isEmpty());
        return list;
    }

    private static int rows(SyncDetailsActivity form, int list) {
        // The child count of a row list is the number of rows shown.
        return ((ViewGroup) form.findViewById(list)).getChildCount();
    }

    private static JSONObject stored(String soup, String id) throws Exception {
        // Looks the record up by its Id field and takes the first match.
        return children(id, soup, "Id").get(0);
    }
}
