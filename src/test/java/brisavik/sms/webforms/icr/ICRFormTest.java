/*
 * Robolectric tests that drive the ICR incident form from start to finish. Each test loads the
 * sample org, syncs the sample site, opens the new-form list in SyncDetailsActivity and taps the
 * ICR template, then works the form's widgets and checks either the views or the records written
 * to the SmartStore soups. The static helpers chain together: openNewForm runs synced, openList
 * and openTemplate, while listController hands back the ActivityController so tests can pause,
 * restart or recreate the activity. field, setDate, pickMany and sign work rows, pickers,
 * multi-select dialogs and the signature pad, and newForm and children read the stored form and
 * its child records.
 */
package brisavik.sms.webforms.icr;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.salesforce.androidsdk.rest.SalesforceOrg;
import com.salesforce.androidsdk.smartstore.store.QuerySpec;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.signature.model.SignatureData;
import brisavik.sms.webforms.signature.view.SignatureFragment;
import brisavik.sms.webforms.synchronisation.view.SyncDetailsActivity;
import brisavik.sms.webforms.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new ICR form, opened from the available templates of the sample site after a sync.
 */
public class ICRFormTest extends AppTestCase {

    @Test
    public void templateFlagsShowAndHideFieldsAndPickListsComeFromTheSync() throws Exception {
        // Set these template flags to false before the org is loaded; the sync then carries them
        // and the form hides the matching sections.
        JSONObject org = sampleOrg();
        JSONObject template = org.getJSONObject("records").getJSONArray("WebformDraft__c").getJSONObject(0);
        template.put("Shift__c", false).put("Long_Term_Recurrence__c", false).put("Witness_Name__c", false)
                .put("Witness_Company__c", false).put("Witness_Contact_Number__c", false);
        // Appending an extra value to the third field of the describe means "Near Miss" must show
        // up as the last spinner option, which proves the injury options come from the synced
        // describe and not from a fixed list.
        org.getJSONObject("describe").getJSONObject("WebformKPI__c").getJSONArray("fields").getJSONObject(2)
                .getJSONArray("picklistValues").put(new JSONObject().put("active", true).put("label", "Near Miss")
                .put("value", "Near Miss"));
        SalesforceOrg.load(org);
        SyncDetailsActivity form = openNewForm();

        assertEquals("ICR Norway Offshore", form.tv_header_title.getText().toString());
        // Shift__c false hides et_shift, Witness_* false hides the witness block, and
        // Long_Term_Recurrence__c false hides only the long-term task list. Fields whose flags
        // were not changed, such as et_area, stay visible.
        assertFalse(form.findViewById(R.id.et_shift).isShown());
        assertTrue(form.findViewById(R.id.et_area).isShown());
        assertFalse(form.findViewById(R.id.rl_witness_of_account).isShown());
        assertFalse(form.findViewById(R.id.ll_long_task).isShown());
        assertTrue(form.findViewById(R.id.ll_short_task).isShown());
        assertTrue(form.findViewById(R.id.iv_salus_gm_signature).isShown());
        Spinner injury = form.findViewById(R.id.sp_injury);
        List<String> injuries = new ArrayList<>();
        // Reads every spinner entry through the adapter, so the whole option list is checked and
        // not just the selected one.
        for (int i = 0; i < injury.getCount(); i++) {
            injuries.add((String) injury.getItemAtPosition(i));
        }
        assertEquals("[None, First Aid, Medical Treatment, Restricted Work, Lost Time Injury, Near Miss]",
                injuries.toString());
        // A multi-select with nothing chosen shows the "Select" placeholder.
        assertEquals("Select", text(form, R.id.tv_human_factors_));
    }

    @Test
    public void datePickerDateTimeDialogAndMultiSelectFillTheirFields() {
        SyncDetailsActivity form = openNewForm();

        click(form, R.id.tv_doi_);
        // The picker month counts from 0, so 10 means November and the field shows 20/11/2026
        // (day/month/year).
        setDate(form, 2026, 10, 20);
        assertEquals("20/11/2026", text(form, R.id.tv_doi_));

        click(form, R.id.tv_toi_);
        // The combined date and time dialog is found by its own tag, "Date and Time", and not by
        // "datePicker". Its date and time widgets are set directly before OK is pressed.
        DialogFragment dateTime = (DialogFragment) form.getFragmentManager().findFragmentByTag("Date and Time");
        ((DatePicker) dateTime.getView().findViewById(R.id.dp_date)).updateDate(2026, 10, 20);
        ((TimePicker) dateTime.getView().findViewById(R.id.tp_time)).setHour(6);
        ((TimePicker) dateTime.getView().findViewById(R.id.tp_time)).setMinute(30);
        dateTime.getView().findViewById(R.id.btn_ok).performClick();
        idle();
        // 6:30 comes out as "6:30": the hour has no leading zero.
        assertEquals("20/11/2026 6:30", text(form, R.id.tv_toi_));

        // pickMany returns every option name in order. Toggling options 0 and 2 stores their
        // labels joined by a comma with no space.
        assertEquals("[Inadequate training, Inadequate procedures, Poor communication, Equipment failure]",
                pickMany(form, R.id.tv_process_, 0, 2).toString());
        assertEquals("Inadequate training,Poor communication", text(form, R.id.tv_process_));
        // Opening the dialog again keeps the earlier choices, so toggling option 0 a second time
        // clears it and only "Poor communication" is left.
        pickMany(form, R.id.tv_process_, 0);
        assertEquals("Poor communication", text(form, R.id.tv_process_));
    }

    @Test
    public void rowsAreAddedAndRemovedAndOneAlwaysStays() {
        SyncDetailsActivity form = openNewForm();
        // Each entry holds a row container, its add button and its delete button. The short-term
        // and long-term lists share button ids, but field looks them up inside each container's
        // own row 0, so the right list is always hit.
        int[][] lists = {{R.id.ll_determine_views, R.id.btn_add_determine_fact, R.id.btn_delete_determine_fact},
                {R.id.ll_root_cause, R.id.btn_add_root_cause, R.id.btn_delete_root_cause},
                {R.id.ll_short_task, R.id.btn_add_recurrence, R.id.btn_delete_recurrence},
                {R.id.ll_long_task, R.id.btn_add_recurrence, R.id.btn_delete_recurrence}};
        for (int[] list : lists) {
            ViewGroup rows = form.findViewById(list[0]);
            // Two adds take a list from one row to three.
            field(form, list[0], 0, list[1]).performClick();
            field(form, list[0], 0, list[1]).performClick();
            assertEquals(3, rows.getChildCount());
            View last = rows.getChildAt(2);
            // Row 0's delete is pressed three times on three rows. The first two presses remove
            // rows, and the third is ignored because only one row is left. The row that remains is
            // the one that was third, so each delete removed the row it was pressed on.
            for (int i = 0; i < 3; i++) {
                field(form, list[0], 0, list[2]).performClick();
            }
            assertEquals(1, rows.getChildCount());
            assertSame(last, rows.getChildAt(0));
        }
    }

    @Test
    public void signatureSlotOpensThePadAndShowsTheSignedImage() throws Exception {
        SyncDetailsActivity form = openNewForm();
        // A unit is typed because save refuses a form with an empty unit (see
        // anEmptyUnitStopsSave...).
        type(form, R.id.et_unit, "Galley 3");

        // sign returns the coordinate string expected from the fixed stroke it draws, and that
        // string is compared later with what the approval record stores.
        String coordinates = sign(form, R.id.iv_salus_gm_signature);

        ImageView slot = form.findViewById(R.id.iv_salus_gm_signature);
        // A signed slot switches to FIT_XY scaling.
        assertEquals(ImageView.ScaleType.FIT_XY, slot.getScaleType());
        Bitmap image = ((BitmapDrawable) slot.getDrawable()).getBitmap();
        click(form, R.id.btn_icr_save);
        // The approval record is found through the new form's local Id in icr_approval_soup.
        JSONObject approval = children(newForm().getString("Id"), "icr_approval_soup").get(0);
        Bitmap signed = BitmapFactory.decodeFile(approval.getString("Signature_EID"));
        // The slot shows the saved image at half the file's size in each dimension; for example, a
        // 400×200 file would show as 200×100.
        assertEquals(signed.getWidth() / 2, image.getWidth());
        assertEquals(signed.getHeight() / 2, image.getHeight());
        assertEquals(coordinates, approval.getString("Signature_Coordinates"));
        // The concurrence signature was never signed, so its stored path is an empty string.
        assertEquals("", approval.getString("Concurrence_Signature_DS_EID"));
    }

    @Test
    public void saveStoresAnEditableFormWithItsRowsAndApprovalAndCloses() throws Exception {
        SyncDetailsActivity form = openNewForm();
        type(form, R.id.et_unit, "Galley 3");
        ((Spinner) form.findViewById(R.id.sp_injury)).setSelection(2);
        idle();
        // After the add, row 0 is the row filled with "Door left open", so the description soup
        // ends up with two facts, the filled one first.
        field(form, R.id.ll_determine_views, 0, R.id.btn_add_determine_fact).performClick();
        ((EditText) field(form, R.id.ll_determine_views, 0, R.id.et_determine_fact)).setText("Door left open");
        ((EditText) field(form, R.id.ll_root_cause, 0, R.id.et_root_answer)).setText("Broken latch");
        ((EditText) field(form, R.id.ll_short_task, 0, R.id.et_task)).setText("Salt the floor");
        field(form, R.id.ll_short_task, 0, R.id.tv_due_date_).performClick();
        // Month 11 is December, and the due date is stored as "1/12/2026" with no zero padding.
        setDate(form, 2026, 11, 1);
        ((EditText) field(form, R.id.ll_long_task, 0, R.id.et_task)).setText("Replace the latch");
        type(form, R.id.et_print_name, "Ola Nordmann");
        // Option 1 of the human factors list is "Fatigue".
        pickMany(form, R.id.tv_human_factors_, 1);

        click(form, R.id.btn_icr_save);

        // A successful save closes the form activity.
        assertTrue(form.isFinishing());
        JSONObject saved = newForm();
        String id = saved.getString("Id");
        // A saved form stays Editable and is flagged as created on the device and as local.
        assertEquals("Editable", saved.getString("WebformStatus__c"));
        assertEquals("true", saved.getString("__locally_created__"));
        assertEquals("true", saved.getString("__local__"));
        assertEquals("Galley 3", saved.getString("Unit_Name_Number__c"));
        assertEquals("Medical Treatment", saved.getString("Injury_Classification__c"));
        assertEquals("Fatigue", saved.getString("Human_Factors_Unsafe_Actions__c"));
        // A multi-select that was never touched leaves its key out of the record entirely; it is
        // not stored as an empty value.
        assertFalse(saved.has("Process_System_Factors__c"));
        assertEquals(SITE_ID, saved.getString("Site__c"));
        List<JSONObject> facts = children(id, "icr_description_soup");
        assertEquals(2, facts.size());
        assertEquals("Door left open", facts.get(0).getString("DetermineFacts__c"));
        JSONObject cause = children(id, "icr_root_cause_soup").get(0);
        assertEquals("Broken latch", cause.getString("Answer__c"));
        List<JSONObject> recurrences = children(id, "icr_recurrence_soup");
        // The long-term task comes back before the short-term one, so the list is checked in that
        // order.
        assertEquals("Long Term", recurrences.get(0).getString("Record_Type__c"));
        assertEquals("Replace the latch", recurrences.get(0).getString("Task__c"));
        assertEquals("Salt the floor", recurrences.get(1).getString("Task__c"));
        assertEquals("1/12/2026", recurrences.get(1).getString("Due_Date__c"));
        JSONObject approval = children(id, "icr_approval_soup").get(0);
        assertEquals("Ola Nordmann", approval.getString("Concurrence_Print_Name_DS__c"));
        // The blank second fact, the root cause, the short-term task and the approval each carry
        // the created-on-device flag as the string "true".
        for (JSONObject child : new JSONObject[]{facts.get(1), cause, recurrences.get(1), approval}) {
            assertEquals("true", child.getString("__locally_created__"));
        }
    }

    @Test
    public void submitStoresTheFormAsCompletedAndCloses() throws Exception {
        SyncDetailsActivity form = openNewForm();
        type(form, R.id.et_unit, "Galley 3");

        click(form, R.id.btn_icr_submit);

        assertTrue(form.isFinishing());
        JSONObject submitted = newForm();
        // Unlike save, submit marks the form Completed and sets __local__ to "false", while
        // __locally_created__ stays "true".
        assertEquals("Completed", submitted.getString("WebformStatus__c"));
        assertEquals("false", submitted.getString("__local__"));
        assertEquals("true", submitted.getString("__locally_created__"));
        // Leaving the injury spinner on its first option, None, stores no injury key.
        assertFalse(submitted.has("Injury_Classification__c"));
        // The single default fact row is stored even though it was never filled in.
        assertEquals(1, children(submitted.getString("Id"), "icr_description_soup").size());
    }

    @Test
    public void anEmptyUnitStopsSaveAndSubmitWithTheMissingDataMessage() throws Exception {
        SyncDetailsActivity form = openNewForm();
        String message = form.getString(R.string.text_message_missing_data);

        // Save and submit each set the missing-data error on the unit field themselves. The error
        // is cleared in between so that the second check proves submit sets it again.
        click(form, R.id.btn_icr_save);
        assertEquals(message, ((EditText) form.findViewById(R.id.et_unit)).getError().toString());
        ((EditText) form.findViewById(R.id.et_unit)).setError(null);
        click(form, R.id.btn_icr_submit);

        assertEquals(message, ((EditText) form.findViewById(R.id.et_unit)).getError().toString());
        // Neither button closes the form or stores a record when the unit is empty.
        assertFalse(form.isFinishing());
        assertNull(newForm());
    }

    @Test
    public void aSignatureReachesTheFormAfterTheAppReturnsFromTheBackground() {
        ActivityController<SyncDetailsActivity> controller = listController(synced(SITE_ID, SITE_NAME),
                R.id.btn_home_new_webform);
        SyncDetailsActivity form = openTemplate(controller.get());
        // The activity is sent to the background and brought back before signing, so the slot must
        // still receive the pad's result once the lifecycle has run.
        controller.pause().stop().restart().resume();

        sign(form, R.id.iv_salus_gm_signature);

        assertEquals(ImageView.ScaleType.FIT_XY,
                ((ImageView) form.findViewById(R.id.iv_salus_gm_signature)).getScaleType());
    }

    @Test
    public void aSignaturePendingWhenTheFormOpensGoesToItsSlot() {
        // A fresh bus, so that forms left open by earlier tests do not take the event.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // A sticky SignatureData for the salus slot, with empty path and coordinates, is posted
        // before any form exists.
        SignatureData pending = new SignatureData();
        pending.setKey(Constants.SignatureKeys.Salus_Signature.toString());
        pending.setmPath("");
        pending.setCoordinates("");
        EventBus.getDefault().postSticky(pending);

        // Opening the form must hand that pending object to the slot (the same instance ends up as
        // its tag) and remove the sticky event from the bus.
        SyncDetailsActivity form = openNewForm();

        assertSame(pending, form.findViewById(R.id.iv_salus_gm_signature).getTag());
        assertNull(EventBus.getDefault().getStickyEvent(SignatureData.class));
    }

    @Test
    public void aFormReCreatedByTheSystemClosesItsOpenDialogAndTitlesTheNewActivity() {
        ActivityController<SyncDetailsActivity> controller = listController(synced(SITE_ID, SITE_NAME),
                R.id.btn_home_new_webform);
        // Opens the process multi-select, which is shown under the "dialog" tag.
        click(openTemplate(controller.get()), R.id.tv_process_);

        // Recreating the activity as the system would must not bring the multi-select dialog back.
        controller.recreate();
        idle();
        SyncDetailsActivity activity = controller.get();
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));
        // The re-created activity opens its list again, over the restored form; going back shows it.
        if (activity.findViewById(R.id.et_unit) == null) {
            // Pops the list that sits over the restored form, so that the form becomes visible.
            activity.getFragmentManager().popBackStack();
            idle();
        }
        assertTrue(activity.findViewById(R.id.et_unit).isShown());
        // The new activity must show the template's name as its header title again.
        assertEquals("ICR Norway Offshore", activity.tv_header_title.getText().toString());
    }

    @Test
    public void aDatePickerReCreatedByTheSystemWithoutItsFormIsClosed() {
        ActivityController<SyncDetailsActivity> controller = listController(synced(SITE_ID, SITE_NAME),
                R.id.btn_home_new_webform);
        // Opens the date-of-incident picker, tagged "datePicker", which the recreate must then
        // close.
        click(openTemplate(controller.get()), R.id.tv_doi_);
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("datePicker"));

        controller.recreate();
        idle();
        assertNull(controller.get().getFragmentManager().findFragmentByTag("datePicker"));
    }

    /** Opens the new-form list of the sample site after a sync of the loaded org and taps the ICR template. */
    static SyncDetailsActivity openNewForm() {
        // Runs sync, opens the new-form list from Home and taps the ICR template, which is the
        // starting state for most tests above.
        return openTemplate(openList(synced(SITE_ID, SITE_NAME), R.id.btn_home_new_webform));
    }

    /** Taps the ICR template in the new-form list and waits for the form's pick-lists. */
    static SyncDetailsActivity openTemplate(SyncDetailsActivity list) {
        // The wait needs more than the spinner view: it also needs at least one option, so tests
        // can read the pick-list as soon as this method returns.
        tapRow(list, "ICR Norway Offshore");
        waitFor("the pick-lists", () -> list.findViewById(R.id.sp_injury) != null
                && ((Spinner) list.findViewById(R.id.sp_injury)).getCount() > 0);
        return list;
    }

    /** Like openList, but gives the list's activity controller, to take it through its lifecycle. */
    static ActivityController<SyncDetailsActivity> listController(MainActivity main, int homeEntry) {
        // Taps the Home entry and builds SyncDetailsActivity from the intent that MainActivity
        // started. setup takes it through create, start and resume, and the controller is returned
        // for later lifecycle calls.
        click(main, homeEntry);
        return Robolectric.buildActivity(SyncDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** A view of one row of a row list. */
    static View field(SyncDetailsActivity activity, int list, int row, int id) {
        // row is a child index inside the container, and the id is looked up only within that row,
        // so ids shared between lists resolve to this list's views.
        return ((ViewGroup) activity.findViewById(list)).getChildAt(row).findViewById(id);
    }

    /** Sets the date picker that is open (month from 0) and presses OK. */
    static void setDate(SyncDetailsActivity activity, int year, int month, int day) {
        // Idles first so the picker fragment opened by the previous tap is attached, then idles
        // again after OK so the field shows the new date.
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a multi-select field, toggles the given options and presses OK; gives all the option names. */
    static List<String> pickMany(SyncDetailsActivity activity, int field, int... options) {
        click(activity, field);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = dialog.getView().findViewById(R.id.rvMultipleSpinner);
        // layOut runs first so every adapter position has a view holder; without it,
        // findViewHolderForAdapterPosition could return null for positions not yet laid out.
        layOut(list);
        // Names are collected before any toggles, so the returned list holds every option whatever
        // was picked.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_option))
                    .getText().toString());
        }
        for (int option : options) {
            // options are adapter positions, and each tap on a row's root toggles that option.
            list.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.cl_root).performClick();
        }
        dialog.getView().findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        return names;
    }

    /** Taps a signature slot, draws a stroke on the pad and presses Done; gives the pad's coordinates. */
    static String sign(SyncDetailsActivity activity, int slot) {
        click(activity, slot);
        Fragment pad = activity.getFragmentManager().findFragmentByTag("Signature");
        // The pad must be a visible SignatureFragment before the stroke is drawn, and pressing
        // Done must remove it.
        assertTrue(pad instanceof SignatureFragment && pad.isVisible());
        draw(activity, 10);
        click(activity, R.id.btn_signature_done);
        assertNull(activity.getFragmentManager().findFragmentByTag("Signature"));
        // The constant is the coordinate string that draw with offset 10 is expected to produce.
        return "10,10;60,40;90,20";
    }

    /** The ICR form stored with a local id, or null. */
    static JSONObject newForm() throws Exception {
        // Among the forms stored for the sample site, returns the first whose Id starts with
        // "local_". Records created on the device carry that prefix, and the method returns null
        // when none was stored, as after a refused save.
        for (JSONObject form : children(SITE_ID, "icr_data_soup", "Site__c")) {
            if (form.getString("Id").startsWith("local_")) {
                return form;
            }
        }
        return null;
    }

    /** The entries of a child soup that belong to a form, in the order they were stored. */
    static List<JSONObject> children(String formId, String soup) throws Exception {
        // Child soups point to their form through WebformKPI__c.
        return children(formId, soup, "WebformKPI__c");
    }

    static List<JSONObject> children(String id, String soup, String field) throws Exception {
        // An exact-match query on the given field, sorted ascending, reading only page 0 with a
        // page size of 100, so at most 100 matches come back.
        JSONArray rows = store().query(QuerySpec.buildExactQuerySpec(soup, field, id, null,
                QuerySpec.Order.ascending, 100), 0);
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            result.add(rows.getJSONObject(i));
        }
        return result;
    }
}
