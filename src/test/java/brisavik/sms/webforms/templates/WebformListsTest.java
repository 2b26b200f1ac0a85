/*
 * Checks the three webform lists reached from Home, the root-cause adapter and the submitted
 * list's survival across a rotation. Several tests alter a deep copy of the sample org's records
 * and load it, then call synced for a site and open a list through settledList. settledList waits
 * for the loading dialog to close and for the half-second search reset before anything is read.
 * rows, texts and shown then read the laid-out screen. The root-cause test builds its own bare
 * Activity and RecyclerView instead of going through Home.
 */
package brisavik.sms.webforms.templates;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.salesforce.androidsdk.rest.SalesforceOrg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.models.RootCauseModel;
import brisavik.sms.webforms.icr.services.ICRTemplateSoupManager;
import brisavik.sms.webforms.icr.views.EditICRFormsFragment;
import brisavik.sms.webforms.icr.views.ICRTemplateFragment;
import brisavik.sms.webforms.pob.services.POBTemplateSoupManager;
import brisavik.sms.webforms.pob.views.POBTemplateFormFragment;
import brisavik.sms.webforms.synchronisation.view.SyncDetailsActivity;
import brisavik.sms.webforms.templates.adapters.RootCauseAdapter;
import brisavik.sms.webforms.templates.services.TemplateSoupManager;
import brisavik.sms.webforms.templates.views.PendingWebformsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The available, pending and submitted lists, opened from Home after a sync of the sample org.
 */
public class WebformListsTest extends AppTestCase {

    @Test
    public void availableTemplatesListTheSitesTemplatesFilterAndOpenTheNewForm() throws Exception {
        JSONObject org = sampleOrg();
        JSONObject records = org.getJSONObject("records");
        // The extra template and the three extra drafts each differ from the first sample record
        // in one field: another template, another site or a Draft status. The assertion below
        // shows none of them reaches the available list.
        records.getJSONArray("WebformTemplate__c").put(copy(records, "WebformTemplate__c", 0)
                .put("Id", "a00000000000009AAA").put("Country__c", "Sweden"));
        JSONArray drafts = records.getJSONArray("WebformDraft__c");
        drafts.put(copy(records, "WebformDraft__c", 0).put("Id", "a01000000000007AAA").put("Name", "ICR Sweden")
                .put("Webform_Template__c", "a00000000000009AAA"));
        drafts.put(copy(records, "WebformDraft__c", 0).put("Id", "a01000000000008AAA").put("Name", "ICR Stavanger")
                .put("SiteVal__c", "001000000000002AAA"));
        drafts.put(copy(records, "WebformDraft__c", 0).put("Id", "a01000000000009AAA").put("Name", "ICR Draft")
                .put("Status__c", "Draft"));
        // The altered org is loaded before synced, so the sync works on these records rather than
        // the unaltered sample.
        SalesforceOrg.load(org);
        MainActivity main = synced(SITE_ID, SITE_NAME);

        final SyncDetailsActivity list = settledList(main, R.id.btn_home_new_webform);
        assertEquals(Arrays.asList("POB Norway Offshore", "ICR Norway Offshore"), rows(list));
        search(list, "pob");
        assertEquals(Arrays.asList("POB Norway Offshore"), rows(list));
        click(list, R.id.icon_search_erase_employee);
        // Erasing the search refills the list, which may happen later, so the test polls until
        // both rows are back.
        waitFor("the filter", () -> rows(list).size() == 2);
        tapRow(list, "POB Norway Offshore");
        assertTrue(shown(list) instanceof POBTemplateFormFragment);

        // Each settledList call opens a fresh list activity from the same Home. The available
        // list's back button starts MainActivity, while the submitted list's back button finishes
        // the list instead.
        SyncDetailsActivity again = settledList(main, R.id.btn_home_new_webform);
        click(again, R.id.btn_header_back);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        again = settledList(main, R.id.btn_home_new_webform);
        tapRow(again, "ICR Norway Offshore");
        assertTrue(shown(again) instanceof ICRTemplateFragment);
    }

    @Test
    public void pendingWebformsListTheSitesEditableFormsNewestFirstAndOpenOneForEditing() {
        MainActivity main = synced(SITE_ID, SITE_NAME);

        SyncDetailsActivity list = settledList(main, R.id.btn_home_pending);
        assertEquals(Arrays.asList("POB-000001", "ICR-000001"), rows(list));
        search(list, "icr");
        assertEquals(Arrays.asList("ICR-000001"), rows(list));
        tapRow(list, "ICR-000001");
        assertTrue(shown(list) instanceof EditICRFormsFragment);
        assertEquals("Galley 2", ((TextView) list.findViewById(R.id.et_unit)).getText().toString());
    }

    @Test
    public void aPendingPobFormOpensWithItsRowsAndAFormWithoutTemplateAlerts() throws Exception {
        JSONObject org = sampleOrg();
        JSONObject records = org.getJSONObject("records");
        // ICR-000003 copies the first KPI record but points TemplateId__c at another record.
        // Tapping it must raise the template-missing alert and leave the pending list's fragment
        // in place.
        records.getJSONArray("WebformKPI__c").put(copy(records, "WebformKPI__c", 0).put("Id", "a02000000000003AAA")
                .put("Name", "ICR-000003").put("TemplateId__c", "a01000000000009AAA"));
        SalesforceOrg.load(org);
        MainActivity main = synced(SITE_ID, SITE_NAME);

        SyncDetailsActivity list = settledList(main, R.id.btn_home_pending);
        tapRow(list, "ICR-000003");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(list.getString(R.string.text_message_template_missing), shadowOf(alert).getMessage().toString());
        assertTrue(shown(list) instanceof PendingWebformsFragment);
        // The alert is dismissed before the next tap so the POB row receives the click.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        tapRow(list, "POB-000001");
        assertTrue(shown(list) instanceof POBTemplateFormFragment);
        // The form's rows are read from the decor view after a forced layout. The first
        // et_breakfast_pob field must hold the stored value 50.
        assertEquals("50", texts(layout(list).getWindow().getDecorView(), R.id.et_breakfast_pob).get(0));
    }

    @Test
    public void submittedWebformsListTheSitesCompletedFormsNewestFirstAndOpenOneReadOnly() throws Exception {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        JSONObject records = sampleOrg().getJSONObject("records");
        // Completed forms are written straight into the local stores after the sync, not through
        // the org. The POB form's LastModifiedDate is the later one, so it must be listed first.
        ICRTemplateSoupManager.insertICRData(copy(records, "WebformKPI__c", 0).put("Id", "a02000000000008AAA")
                .put("Name", "ICR-000008").put("WebformStatus__c", "Completed")
                .put("LastModifiedDate", "2026-11-24T10:00:00.000+0000"), null);
        POBTemplateSoupManager.insertPobData(copy(records, "WebformKPI__c", 1).put("Id", "a02000000000009AAA")
                .put("Name", "POB-000009").put("WebformStatus__c", "Completed")
                .put("LastModifiedDate", "2026-11-25T10:00:00.000+0000"), null);

        SyncDetailsActivity list = settledList(main, R.id.btn_home_submitted);
        assertEquals(Arrays.asList("POB-000009", "ICR-000008"), rows(list));
        // The stored submitted list is checked directly, apart from the on-screen order.
        assertEquals("POB Norway Offshore", TemplateSoupManager.getSubmittedWebFormsList(SITE_ID).get(1).getTemplate_name());
        click(list, R.id.btn_header_back);
        assertTrue(list.isFinishing());

        list = settledList(main, R.id.btn_home_submitted);
        tapRow(list, "ICR-000008");
        assertTrue(shown(list) instanceof EditICRFormsFragment);
        assertEquals("Galley 2", ((TextView) list.findViewById(R.id.et_unit)).getText().toString());
        // A hidden save button is what marks the opened submitted form as read-only.
        assertFalse(list.findViewById(R.id.fl_save).isShown());
    }

    @Test
    public void anEmptyListShowsItsNoDataText() {
        // The site passed to synced has no forms, so all three lists are empty. entries and texts
        // are parallel arrays, each Home button paired with its list's no-data string.
        MainActivity main = synced("001000000000002AAA", "Stavanger Supply Camp");
        int[] entries = {R.id.btn_home_new_webform, R.id.btn_home_pending, R.id.btn_home_submitted};
        int[] texts = {R.string.text_no_templates, R.string.text_pending_no_data, R.string.text_submitted_no_data};
        for (int i = 0; i < entries.length; i++) {
            SyncDetailsActivity list = settledList(main, entries[i]);
            TextView noData = list.findViewById(R.id.tv_no_data);
            assertTrue(noData.isShown());
            assertEquals(list.getString(texts[i]), noData.getText().toString());
            assertFalse(list.findViewById(R.id.rvTemplates).isShown());
        }
    }

    @Test
    public void pendingPobFormsAreListedWhileNoIcrFormIsStored() {
        MainActivity main = synced(SITE_ID, SITE_NAME);
        // With the ICR store dropped, the pending list must still show the POB forms rather than
        // its empty state.
        store().dropSoup("icr_data_soup");

        SyncDetailsActivity list = settledList(main, R.id.btn_home_pending);
        assertTrue(list.findViewById(R.id.rvTemplates).isShown());
        assertEquals(Arrays.asList("POB-000001"), rows(list));
    }

    @Test
    public void rootCauseRowsKeepTheirTextsWhenScrolledAddedRemovedAndEdited() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<RootCauseModel> causes = new ArrayList<>();
        // Thirty rows are more than one screen holds, so scrolling to the end and back rebinds
        // recycled holders. The typed snapshot must come back unchanged.
        for (int i = 0; i < 30; i++) {
            causes.add(new RootCauseModel("Q" + i, "A" + i));
        }
        String typed = questions(causes);
        RootCauseAdapter adapter = new RootCauseAdapter(activity, causes);
        adapter.setItems(causes);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Each scroll needs a layout pass before the RecyclerView binds the rows for the new
        // position.
        layOut(rv);
        rv.scrollToPosition(29);
        layOut(rv);
        rv.scrollToPosition(0);
        layOut(rv);
        assertEquals(typed, questions(causes));

        // Adding from row 0 inserts a blank question directly below it and shifts Q1 and Q2 down
        // one place.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add_root_cause).performClick();
        layOut(rv);
        assertEquals(Arrays.asList("Q0", "", "Q1", "Q2"), Arrays.asList(shown(rv, 0), shown(rv, 1), shown(rv, 2), shown(rv, 3)));

        // Deleting row 1 removes that blank row, so row 1 holds Q1 again. Typing there must change
        // causes itself, the list the adapter was given.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete_root_cause).performClick();
        layOut(rv);
        type(rv.findViewHolderForAdapterPosition(1).itemView, R.id.et_root_question, "Q1 edited");
        // Each question is followed by a comma, so "Q1," matches only Q1 and not Q10 to Q19.
        assertEquals(typed.replace("Q1,", "Q1 edited,"), questions(causes));
    }

    @Test
    public void theSubmittedListSurvivesARotation() {
        // The list is built from the intent that the Home click started, set up, then recreated as
        // a rotation would. With no completed forms added, it must still show the submitted
        // no-data text after the half-second reset.
        MainActivity main = synced(SITE_ID, SITE_NAME);
        click(main, R.id.btn_home_submitted);
        ActivityController<SyncDetailsActivity> list = Robolectric.buildActivity(SyncDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        list.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(list.get().getString(R.string.text_submitted_no_data), text(list.get(), R.id.tv_no_data));
    }

    /**
     * Joins every question with a trailing comma, e.g. "Q0,Q1,", giving one string to compare.
     */
    private static String questions(List<RootCauseModel> causes) {
        StringBuilder questions = new StringBuilder();
        for (RootCauseModel cause : causes) {
            questions.append(cause.getQuestion()).append(',');
        }
        return questions.toString();
    }

    /** The question shown in the row at the adapter position. */
    private static String shown(RecyclerView rv, int position) {
        return text(rv.findViewHolderForAdapterPosition(position).itemView, R.id.et_root_question);
    }

    /**
     * Round-tripping through a string makes a deep copy, so the puts that follow leave the sample
     * record untouched. A missing object name or index throws.
     */
    private static JSONObject copy(JSONObject records, String object, int index) throws Exception {
        return new JSONObject(records.getJSONArray(object).getJSONObject(index).toString());
    }

    /** Opens Home's list and waits until the list has settled. */
    private static SyncDetailsActivity settledList(MainActivity main, int homeEntry) {
        // The latest dialog after opening is taken to be the list's loader.
        SyncDetailsActivity list = openList(main, homeEntry);
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor("the list", () -> !loader.isShowing());
        // The half second after which the list resets its search box, as a user takes to look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list;
    }

    /** The names of the shown rows, top first. */
    private static List<String> rows(Activity activity) {
        // The activity is laid out first so the children match the adapter's current items. Only
        // rows that have views are read, not every item.
        RecyclerView rv = layout(activity).findViewById(R.id.rvTemplates);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_template_name)).getText().toString());
        }
        return names;
    }

    private static void search(Activity activity, String text) {
        RecyclerView rv = activity.findViewById(R.id.rvTemplates);
        // The filter is considered applied once the item count differs from the count before
        // typing. A text that leaves the count unchanged would never meet this condition.
        int count = rv.getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.search_employee)).setText(text);
        waitFor("the filter", () -> rv.getAdapter().getItemCount() != count);
    }

    /** The texts of the views with this id under view, in layout order. */
    private static List<String> texts(View view, int id) {
        // Depth-first, so matches come in layout order. A matching view is read as a TextView and
        // its children are not searched.
        List<String> texts = new ArrayList<>();
        if (view.getId() == id) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    private static Activity layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures exactly at 1080 by 1920 pixels and lays out at that size. It returns the same
        // activity so calls can be chained.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static Fragment shown(Activity activity) {
        // The fragment now in the list's container, or null when none is attached.
        return activity.getFragmentManager().findFragmentById(R.id.rl_fragment_container);
    }
}
