/*
 * Robolectric tests of the POB form shown in SyncDetailsActivity's RecyclerView. The header is at
 * position 0, the day rows follow, the signatures row is second to last and the footer with save
 * and submit is last. open chains openList, tapRow and a wait for a non-empty list. row reads item
 * views by adapter position, sign targets the second-to-last item, and entry reads a stored soup
 * record by Id. The tall-screen qualifier gives the list room to bind all its rows, which row
 * needs because it reads view holders directly.
 */
package brisavik.sms.webforms.pob;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.salesforce.androidsdk.rest.SalesforceOrg;
import com.salesforce.androidsdk.smartstore.store.QuerySpec;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.synchronisation.view.SyncDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The POB form as opened from the lists of SyncDetailsActivity, with the template and the editable
 * form POB-000001 (two rows, breakfast 50 and 52) of the sample site.
 */
@Config(qualifiers = "h6000dp")
public class POBFormTest extends AppTestCase {

    /**
     * TEMPLATE is both the template's list text and the header title; TEMPLATE_ID is its record
     * id, and FORM_ID is the stored editable form POB-000001.
     */
    private static final String TEMPLATE = "POB Norway Offshore";
    private static final String TEMPLATE_ID = "a01000000000002AAA";
    private static final String FORM_ID = "a02000000000002AAA";

    @Test
    public void newFormShowsHeaderOneDayRowSignaturesAndFooterAndTotalsFollowTheMeals() throws Exception {
        JSONObject org = sampleOrg();
        // The second draft template is the POB one; turning Pos1__c off must hide et_pos1 in the
        // day row.
        org.getJSONObject("records").getJSONArray("WebformDraft__c").getJSONObject(1).put("Pos1__c", false);
        SalesforceOrg.load(org);
        SyncDetailsActivity details = open(synced(SITE_ID, SITE_NAME), R.id.btn_home_new_webform, TEMPLATE);

        RecyclerView form = details.findViewById(R.id.rv_pob_form);
        // A new form has four items: header, one day row, signatures and footer.
        assertEquals(4, form.getAdapter().getItemCount());
        View header = row(details, 0);
        assertEquals(TEMPLATE, text(header, R.id.tv_template_value));
        assertEquals("Bergen Offshore Base", text(header, R.id.tv_account_));
        assertEquals("", text(header, R.id.tv_pending_ending_));
        header.findViewById(R.id.tv_pending_ending_).performClick();
        idle();
        // This picker is a plain dialog, not a tagged fragment, so it is taken from ShadowDialog.
        // Month 11 is December, which gives "31/12/2026".
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("31/12/2026", text(header, R.id.tv_pending_ending_));
        assertTrue(header.findViewById(R.id.et_client).isShown());
        assertTrue(header.findViewById(R.id.et_entity_name).isShown());

        View day = row(details, 1);
        // A new day row is dated today in d/m/yyyy form with no zero padding, for example
        // 5/3/2026.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/"
                + today.get(Calendar.YEAR), text(day, R.id.tv_date_));
        assertTrue(day.findViewById(R.id.et_breakfast_pob).isShown());
        assertTrue(day.findViewById(R.id.et_number_of_beds).isShown());
        assertFalse(day.findViewById(R.id.et_pos1).isShown());
        type(day, R.id.et_breakfast_pob, "10");
        type(day, R.id.et_lunch_pob, "12");
        type(day, R.id.et_dinner_pob, "11");
        type(day, R.id.et_midnight_meal_pob, "3");
        type(day, R.id.et_catering_crew, "4");
        // The daily total adds the four meals, 10+12+11+3 = 36, and the chargeable total adds the
        // catering crew, 36+4 = 40. Only the endings are checked because the text carries a
        // prefix.
        assertTrue(text(day, R.id.tv_total_daily).endsWith("-36"));
        assertTrue(text(day, R.id.tv_total_chargeable_pob).endsWith("-40"));

        assertTrue(row(details, 2).findViewById(R.id.iv_site_manager_signature).isShown());
        assertTrue(row(details, 3).findViewById(R.id.btn_pob_save).isShown());
    }

    @Test
    public void addPutsABlankRowFirstAndDeleteMarksTheStoredRowDeletedOnSave() throws Exception {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        // The stored form has two rows, so its list has five items: header, rows at 1 and 2,
        // signatures at 3 and footer at 4.
        SyncDetailsActivity details = open(main, R.id.btn_home_pending, "POB-000001");

        // Add inserts a blank row at position 1 and pushes the 50 row down to position 2.
        row(details, 1).findViewById(R.id.btn_add_pob).performClick();
        idle();
        assertEquals(6, ((RecyclerView) details.findViewById(R.id.rv_pob_form)).getAdapter().getItemCount());
        assertEquals("", text(row(details, 1), R.id.et_breakfast_pob));
        assertEquals("50", text(row(details, 2), R.id.et_breakfast_pob));

        // Deleting the 50 row brings the list back to five items, with the 52 row now at position
        // 2.
        row(details, 2).findViewById(R.id.btn_delete_pob).performClick();
        idle();
        assertEquals(5, ((RecyclerView) details.findViewById(R.id.rv_pob_form)).getAdapter().getItemCount());
        assertEquals("52", text(row(details, 2), R.id.et_breakfast_pob));
        row(details, 4).findViewById(R.id.btn_pob_save).performClick();
        idle();

        // Save keeps the deleted row in the soup and marks it __locally_deleted__, while the kept
        // row is left unmarked.
        assertTrue(entry("pob_item_soup", "a07000000000001AAA").optBoolean("__locally_deleted__"));
        assertFalse(entry("pob_item_soup", "a07000000000002AAA").optBoolean("__locally_deleted__"));
        SyncDetailsActivity again = open(main, R.id.btn_home_pending, "POB-000001");
        // On reopening, the stored 52 row comes first and the blank row added earlier follows it.
        assertEquals(5, ((RecyclerView) again.findViewById(R.id.rv_pob_form)).getAdapter().getItemCount());
        assertEquals("52", text(row(again, 1), R.id.et_breakfast_pob));
        assertEquals("", text(row(again, 2), R.id.et_breakfast_pob));
    }

    @Test
    public void eachSignatureImageOpensThePadAndShowsTheSignedImage() throws Exception {
        SyncDetailsActivity details = open(synced(SITE_ID, SITE_NAME), R.id.btn_home_new_webform, TEMPLATE);

        // On a new form the signatures row is at position 2, and both slots replace their
        // placeholder once signed.
        for (int slot : new int[]{R.id.iv_site_manager_signature, R.id.iv_client_representative_signature}) {
            sign(details, slot);
            assertFalse(showsPlaceholder(row(details, 2).findViewById(slot)));
        }
    }

    @Test
    public void saveStoresANewFormAsEditableWithItsRowAndItOpensAgainFromPending() throws Exception {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        SyncDetailsActivity details = open(main, R.id.btn_home_new_webform, TEMPLATE);
        type(row(details, 0), R.id.et_client, "Acme Drilling");
        type(row(details, 1), R.id.et_breakfast_pob, "10");
        sign(details, R.id.iv_site_manager_signature);

        row(details, 3).findViewById(R.id.btn_pob_save).performClick();
        idle();

        assertTrue(details.isFinishing());
        // The new form is found by the client name typed into the header.
        JSONObject form = store().query(QuerySpec.buildExactQuerySpec("pob_data_soup", "Client__c",
                "Acme Drilling", null, null, 10), 0).getJSONObject(0);
        assertEquals("Editable", form.getString("WebformStatus__c"));
        assertEquals(TEMPLATE_ID, form.getString("WebformTemplate__c"));
        assertTrue(form.getBoolean("__locally_created__"));
        // Day rows link to their form through WebformKPIValue__c, and the new row is flagged as
        // created on the device.
        JSONArray items = store().query(QuerySpec.buildExactQuerySpec("pob_item_soup", "WebformKPIValue__c",
                form.getString("Id"), null, null, 10), 0);
        assertEquals(1, items.length());
        assertEquals("10", items.getJSONObject(0).getString("Breakfast_POB__c"));
        assertTrue(items.getJSONObject(0).getBoolean("__locally_created__"));

        // The pending list shows this unsynced form by its Id, so the row is tapped by Id.
        SyncDetailsActivity again = open(main, R.id.btn_home_pending, form.getString("Id"));
        assertEquals("Acme Drilling", text(row(again, 0), R.id.et_client));
        assertEquals("10", text(row(again, 1), R.id.et_breakfast_pob));
        assertFalse(showsPlaceholder(row(again, 2).findViewById(R.id.iv_site_manager_signature)));
    }

    @Test
    public void submitStoresThePendingFormAsCompletedAndItOpensFromSubmittedWithoutTheSaveBar() throws Exception {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        SyncDetailsActivity details = open(main, R.id.btn_home_pending, "POB-000001");
        assertEquals("30/11/2026", text(row(details, 0), R.id.tv_pending_ending_));
        assertEquals("Brisavik Norge AS", text(row(details, 0), R.id.et_entity_name));
        assertEquals("52", text(row(details, 2), R.id.et_breakfast_pob));

        // The footer is at position 4 because this form has two day rows.
        row(details, 4).findViewById(R.id.btn_pob_submit).performClick();
        idle();

        assertTrue(details.isFinishing());
        JSONObject form = entry("pob_data_soup", FORM_ID);
        assertEquals("Completed", form.getString("WebformStatus__c"));
        // The form came from the sync, so submit marks it and its kept row as updated rather than
        // created.
        assertTrue(form.getBoolean("__locally_updated__"));
        assertTrue(entry("pob_item_soup", "a07000000000002AAA").getBoolean("__locally_updated__"));
        SyncDetailsActivity submitted = open(main, R.id.btn_home_submitted, "POB-000001");
        // A form opened from the submitted list hides the save and submit bar.
        assertFalse(row(submitted, 4).findViewById(R.id.fl__pob_save).isShown());
    }

    @Test
    public void backFromTheFormTakesItsSignatureRowOffTheBus() throws Exception {
        SyncDetailsActivity details = open(synced(SITE_ID, SITE_NAME), R.id.btn_home_new_webform, TEMPLATE);
        // The signatures row holder at position 2 is registered on the EventBus while the form is
        // open.
        Object signatures = ((RecyclerView) details.findViewById(R.id.rv_pob_form)).findViewHolderForAdapterPosition(2);
        assertTrue(EventBus.getDefault().isRegistered(signatures));

        // Going back must unregister it, so that a later signature cannot reach a form that has
        // closed.
        click(details, R.id.btn_header_back);

        assertFalse(EventBus.getDefault().isRegistered(signatures));
    }

    @Test
    public void aFormTheSystemRecreatesSetsTheTitleOfTheNewActivity() throws Exception {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        click(main, R.id.btn_home_new_webform);
        // Builds the list activity from the intent Home started, keeping the controller so the
        // test can recreate it.
        ActivityController<SyncDetailsActivity> controller = Robolectric.buildActivity(SyncDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        tapRow(controller.get(), TEMPLATE);

        controller.recreate();
        idle();
        // The new activity opens its list over the restored form; popping that shows the form.
        SyncDetailsActivity again = controller.get();
        // Pops the list so that the restored form shows.
        again.getFragmentManager().popBackStack();
        idle();

        assertNotNull(again.findViewById(R.id.rv_pob_form));
        assertEquals(TEMPLATE, text(again, R.id.tv_header_title));
    }

    /** Opens Home's list in SyncDetailsActivity, as Home does, and taps the row showing the text. */
    private static SyncDetailsActivity open(MainActivity main, int homeEntry, String rowText) {
        SyncDetailsActivity details = openList(main, homeEntry);
        tapRow(details, rowText);
        // The wait needs the form list to exist and to have items, since rows are read right after
        // this method returns.
        waitFor("the form", () -> details.findViewById(R.id.rv_pob_form) != null
                && ((RecyclerView) details.findViewById(R.id.rv_pob_form)).getAdapter().getItemCount() > 0);
        return details;
    }

    private static View row(SyncDetailsActivity details, int position) {
        // Throws if the position has no bound holder, so callers read only rows that are laid out.
        return ((RecyclerView) details.findViewById(R.id.rv_pob_form)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the signature image, draws a stroke on the pad and presses Done. */
    private static void sign(SyncDetailsActivity details, int slot) {
        // The signatures row is always second to last: position 2 with four items, position 3 with
        // five.
        row(details, ((RecyclerView) details.findViewById(R.id.rv_pob_form)).getAdapter().getItemCount() - 2)
                .findViewById(slot).performClick();
        idle();
        assertNotNull(details.getFragmentManager().findFragmentByTag("Signature"));
        draw(details, 10);
        click(details, R.id.btn_signature_done);
    }

    private static JSONObject entry(String soup, String id) throws Exception {
        // Looks up the soup entry id by the record's Id field and returns the only record
        // retrieved.
        return store().retrieve(soup, store().lookupSoupEntryId(soup, "Id", id)).getJSONObject(0);
    }
}
