/*
 * Reads and writes incident root-cause report records, their child rows and related template,
 * picklist and POB data in the Salesforce SmartStore on the device, one soup per record kind.
 * Insert methods register a soup on first use and upsert entries. Child rows with a local-delete
 * flag are flagged on their stored entry, or removed outright. Query methods build Smart SQL with
 * quoted, escaped values, read only the first page and wrap each row's entry in a model object.
 * Children point to their parent through WebformKPI__c, which updateICRChildren rewrites when a
 * parent gets a new id. Signature ids are gathered from approval and POB entries as PictureModel
 * objects, and file paths for those pictures are later written back onto the same entries.
 */
package brisavik.sms.webforms.icr.services;

import android.content.Context;

import com.salesforce.androidsdk.smartstore.store.QuerySpec;
import com.salesforce.androidsdk.smartstore.store.SmartSqlHelper;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brisavik.sms.webforms.icr.models.ICRApproval;
import brisavik.sms.webforms.icr.models.ICRData;
import brisavik.sms.webforms.icr.models.ICRRecurrence;
import brisavik.sms.webforms.icr.models.ICRRootCause;
import brisavik.sms.webforms.icr.models.ICRView;
import brisavik.sms.webforms.icr.models.ICRWebformDescription;
import brisavik.sms.webforms.picture.models.PictureModel;
import brisavik.sms.webforms.pob.models.POBData;
import brisavik.sms.webforms.templates.models.WebformTemplates;

import timber.log.Timber;

public class ICRTemplateSoupManager {
    /**
     * Page size passed to every query. Each method reads only page 0, so a query returns at most
     * this many rows.
     */
    private final static Integer LIMIT = 1000000;

    // Doubles single quotes so a value can be embedded in a Smart SQL string literal.
    private static String escapeSql(String value) {
        // A null value passes through and joins the SQL as the text null. A value such as O'Brien
        // becomes O''Brien, so the quote cannot end the literal early.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns null when the soup is missing, no row matches, or parsing fails. Only the first
     * matching row is used.
     */
    public static ICRView getICRTemplates(String id) {
        ICRView icrView = null;
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_view_soup")) {
            // Smart SQL rows come back as arrays, and the code reads element 1 of each row as the
            // stored entry.
            QuerySpec sqlQuery = QuerySpec.buildSmartQuerySpec("Select * From {icr_view_soup} where {icr_view_soup:Id}= '" + escapeSql(id) + "'", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);

                Timber.d("results %s", results.length());
                // optJSONArray(0) is null on an empty result, which keeps getJSONArray from
                // throwing when no row matches.
                if (results.optJSONArray(0) != null) {
                    icrView = new ICRView(results.getJSONArray(0).optJSONObject(1));
                }

            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
            }
        }
        return icrView;
    }

    /**
     * userId plays no part in the query. Every template in the soup is returned, ordered by Id.
     * The list is empty if the soup is missing.
     */
    public static List<WebformTemplates> getAvailableTemplatesList(String userId) {
        List<WebformTemplates> listTemplates = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("webformtemplate_soup")) {
            // An all-query returns entries directly rather than row arrays, which is why the loop
            // below reads objects, not arrays.
            QuerySpec sqlQuery = QuerySpec.buildAllQuerySpec("webformtemplate_soup", "Id", QuerySpec.Order.ascending, LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);

                Timber.d("results %s", results.length());

                for (int i = 0; i < results.length(); i++) {
                    listTemplates.add(new WebformTemplates(results.getJSONObject(i)));
                }

            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
            }
        }
        return listTemplates;
    }

    /**
     * Metadata for an object is kept in a soup named "Metadata" plus the object name, so object
     * "Account" reads soup MetadataAccount. Each entry describes one field. The method returns the
     * values of the first entry whose name matches pickListAPIName ignoring case and whose
     * picklistValues list is not empty. Otherwise it returns an empty list.
     */
    public static List<String> getPickList(final Context context, String object, String pickListAPIName) {
        List<String> values = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        final String METADATA = "Metadata";
        if (smartStore.hasSoup(METADATA + object)) {

            QuerySpec smartQuerySpec = QuerySpec.buildSmartQuerySpec("Select * from {" + METADATA + object + "}", LIMIT);

            try {
                JSONArray hdr = smartStore.query(smartQuerySpec, 0);

                Timber.d("results %s", hdr.length());

                for (int i = 0; i < hdr.length(); i++) {
                    JSONArray jsonArray = hdr.optJSONArray(i);
                    if (jsonArray != null) {
                        // A match whose picklistValues is missing or empty does not end the scan;
                        // a later entry with the same name can still supply values.
                        if (jsonArray.optJSONObject(1).optString("name").equalsIgnoreCase(pickListAPIName)) {
                            JSONArray picklistValues = jsonArray.optJSONObject(1).optJSONArray("picklistValues");
                            if (picklistValues != null && picklistValues.length() > 0) {
                                for (int j = 0; j < picklistValues.length(); j++) {
                                    // optString gives an empty string for a missing value key, so
                                    // such items add "" rather than being skipped.
                                    values.add(picklistValues.optJSONObject(j).optString("value"));
                                }
                                return values;
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
            }
        }
        return values;
    }

    /**
     * The four removed keys leave the stored parent entry without them; child rows are written by
     * the separate insert methods. remove changes the caller's object. The listener runs only
     * after a successful upsert. A JSONException skips it and is only printed.
     */
    public static void insertICRData(JSONObject jsonObject, OnWorkFinishListener onWorkFinishListener) {
        try {
            jsonObject.remove("DetermineFacts__c");
            jsonObject.remove("Immediate_Root_Cause__c");
            jsonObject.remove("Icr_Recurrence");
            jsonObject.remove("Icr_Approval");
            SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
            if (!smartStore.hasSoup("icr_data_soup")) {
                // The soup is registered with its index spec on first use, so queries on indexed
                // fields such as Id, Site__c and WebformStatus__c work on later calls.
                smartStore.registerSoup("icr_data_soup", ICRData.ICRData_INDEX_SPEC);
            }
            // Upsert with no external-id path, so SmartStore inserts or updates depending on
            // whether the object carries a soup entry id.
            smartStore.upsert("icr_data_soup", jsonObject);
            if (onWorkFinishListener != null) {
                onWorkFinishListener.onWorkFinish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null array items are skipped. A JSONException ends the loop, and rows handled before it stay
     * written.
     */
    public static void insertICRRootCause(JSONArray jsonObjects) {
        try {
            SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
            if (!smartStore.hasSoup("icr_root_cause_soup")) {
                smartStore.registerSoup("icr_root_cause_soup", ICRRootCause.ICR_ROOT_CAUSE_INDEX_SPEC);
            }
            for (int i = 0; i < jsonObjects.length(); i++) {
                if (jsonObjects.optJSONObject(i) != null) {
                    // optString turns both a boolean true and the string "true" into "true", so
                    // either form marks the row as deleted.
                    if (jsonObjects.optJSONObject(i).optString("__locally_deleted__").equals("true")) {
                        // The stored entry is re-read by Id and only the flag is set on it. Its
                        // saved fields and soup entry id are kept, and the incoming row's other
                        // fields are ignored.
                        JSONObject res = getObject("icr_root_cause_soup", jsonObjects.optJSONObject(i).optString("Id"));
                        // A row with no stored entry has nothing to flag.
                        if (res.has(SmartStore.SOUP_ENTRY_ID)) {
                            res.put("__locally_deleted__", true);
                            smartStore.upsert("icr_root_cause_soup", res);
                        }
                    } else {
                        // Rows without the delete flag are stored as given, inserting or updating
                        // by their own soup entry id.
                        smartStore.upsert("icr_root_cause_soup", jsonObjects.optJSONObject(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike root causes and recurrences, approvals get no delete-flag handling. Every non-null
     * item is upserted as it arrives.
     */
    public static void insertICRApproval(JSONArray jsonObjects) {
        try {
            SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
            if (!smartStore.hasSoup("icr_approval_soup")) {
                smartStore.registerSoup("icr_approval_soup", ICRApproval.ICR_APPROVAL_INDEX_SPEC);
            }
            for (int i = 0; i < jsonObjects.length(); i++) {
                if (jsonObjects.optJSONObject(i) != null) {
                    smartStore.upsert("icr_approval_soup", jsonObjects.optJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as insertICRRootCause, applied to icr_recurrence_soup.
     */
    public static void insertICRRecurrence(JSONArray jsonObjects) {
        try {
            SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
            if (!smartStore.hasSoup("icr_recurrence_soup")) {
                smartStore.registerSoup("icr_recurrence_soup", ICRRecurrence.ICR_RECURRENCE_INDEX_SPEC);
            }
            for (int i = 0; i < jsonObjects.length(); i++) {
                if (jsonObjects.optJSONObject(i) != null) {
                    if (jsonObjects.optJSONObject(i).optString("__locally_deleted__").equals("true")) {
                        JSONObject res = getObject("icr_recurrence_soup", jsonObjects.optJSONObject(i).optString("Id"));
                        if (res.has(SmartStore.SOUP_ENTRY_ID)) {
                            res.put("__locally_deleted__", true);
                            smartStore.upsert("icr_recurrence_soup", res);
                        }
                    } else {
                        smartStore.upsert("icr_recurrence_soup", jsonObjects.optJSONObject(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void insertICRDetermineFacts(JSONArray jsonObjects) {
        try {
            SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
            if (!smartStore.hasSoup("icr_description_soup")) {
                smartStore.registerSoup("icr_description_soup", ICRWebformDescription.ICR_DESCRIPTION_INDEX_SPEC);
            }
            for (int i = 0; i < jsonObjects.length(); i++) {
                if (jsonObjects.optJSONObject(i) != null) {
                    // A row that is both locally created and locally deleted is removed from the
                    // soup outright, not flagged. A row with no stored entry has nothing to remove
                    // or flag, and the remaining rows are still processed.
                    if (jsonObjects.optJSONObject(i).optString("__locally_created__").equals("true") && jsonObjects.optJSONObject(i).optString("__locally_deleted__").equals("true")) {
                        JSONObject res = getObject("icr_description_soup", jsonObjects.optJSONObject(i).optString("Id"));
                        if (res.has(SmartStore.SOUP_ENTRY_ID)) {
                            Long id = res.getLong(SmartStore.SOUP_ENTRY_ID);
                            smartStore.delete("icr_description_soup", id);
                        }
                    } else {
                        // Deleted rows that were not created locally keep their stored entry and
                        // only gain the flag, as in insertICRRootCause.
                        if (jsonObjects.optJSONObject(i).optString("__locally_deleted__").equals("true")) {
                            JSONObject res = getObject("icr_description_soup", jsonObjects.optJSONObject(i).optString("Id"));
                            if (res.has(SmartStore.SOUP_ENTRY_ID)) {
                                res.put("__locally_deleted__", true);
                                smartStore.upsert("icr_description_soup", res);
                            }
                        } else {
                            smartStore.upsert("icr_description_soup", jsonObjects.optJSONObject(i));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums Completed rows for the site across the ICR and POB soups. For example, 3 ICR rows and 2
     * POB rows give 5. The pending argument is not read. Any exception other than JSONException
     * reaches the outer catch and returns the count so far, so a failing POB query returns the ICR
     * count alone.
     */
    public static int getCountOfOfflineData(String siteId, boolean pending) {
        int count = 0;
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        try {
            if (smartStore.hasSoup("icr_data_soup")) {
                try {
                    String status = "Completed";
                    // The status is a fixed literal; only siteId comes from the caller and is
                    // escaped.
                    String smartSql = "Select * from {icr_data_soup} Where {icr_data_soup:WebformStatus__c}='" + status + "' and {icr_data_soup:Site__c}= '" + escapeSql(siteId) + "'";
                    JSONArray hdr = smartStore.query(QuerySpec.buildSmartQuerySpec(smartSql, LIMIT), 0);
                    count = hdr.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (smartStore.hasSoup("pob_data_soup")) {
                try {
                    String status = "Completed";
                    String smartSql = "Select * from {pob_data_soup} Where {pob_data_soup:WebformStatus__c}='" + status + "' and {pob_data_soup:Site__c}= '" + escapeSql(siteId) + "'";
                    JSONArray hdr = smartStore.query(QuerySpec.buildSmartQuerySpec(smartSql, LIMIT), 0);
                    count = count + hdr.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Same sum as getCountOfOfflineData, but for Editable rows. There is no outer catch here, so a
     * Smart SQL failure reaches the caller instead of returning a partial count.
     */
    public static int getCountOfPendingData(String siteId) {
        int count = 0;
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_data_soup")) {
            try {
                String status = "Editable";
                String smartSql = "Select * from {icr_data_soup} Where {icr_data_soup:WebformStatus__c}='" + status + "' and {icr_data_soup:Site__c}= '" + escapeSql(siteId) + "'";
                JSONArray hdr = smartStore.query(QuerySpec.buildSmartQuerySpec(smartSql, LIMIT), 0);
                count = hdr.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (smartStore.hasSoup("pob_data_soup")) {
            try {
                String status = "Editable";
                String smartSql = "Select * from {pob_data_soup} Where {pob_data_soup:WebformStatus__c}='" + status + "' and {pob_data_soup:Site__c}= '" + escapeSql(siteId) + "'";
                JSONArray hdr = smartStore.query(QuerySpec.buildSmartQuerySpec(smartSql, LIMIT), 0);
                count = count + hdr.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Returns null when the soup is missing, no row has this Id, or parsing fails. If several rows
     * share the Id, only the first is used.
     */
    public static ICRData getICRFormValue(String id) {
        ICRData mICRData = null;
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_data_soup")) {
            QuerySpec sqlQuery = QuerySpec.buildSmartQuerySpec("Select * From {icr_data_soup} where {icr_data_soup:Id}= '" + escapeSql(id) + "'", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);

                Timber.d("results %s", results.length());
                if (results.optJSONArray(0) != null) {
                    mICRData = new ICRData(results.getJSONArray(0).optJSONObject(1));
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return mICRData;
    }

    /**
     * Returns every description row whose WebformKPI__c equals the given parent id, or an empty
     * list. A JSONException on one row ends the loop, but rows added before it are kept.
     */
    public static List<ICRWebformDescription> getDetermineFacts(String webFormId) {
        List<ICRWebformDescription> determineFacts = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_description_soup")) {
            QuerySpec sqlQuery = QuerySpec.buildSmartQuerySpec("Select * From {icr_description_soup} where {icr_description_soup:WebformKPI__c}= '" + escapeSql(webFormId) + "'", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        determineFacts.add(new ICRWebformDescription(results.getJSONArray(i).optJSONObject(1)));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return determineFacts;
    }

    /**
     * Returns every root-cause row linked to the parent by WebformKPI__c. Failures leave the list
     * as built so far.
     */
    public static List<ICRRootCause> getRootCause(String webFormId) {
        List<ICRRootCause> rootCauses = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_root_cause_soup")) {
            QuerySpec sqlQuery = QuerySpec.buildSmartQuerySpec("Select * From {icr_root_cause_soup} where {icr_root_cause_soup:WebformKPI__c}= '" + escapeSql(webFormId) + "'", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        rootCauses.add(new ICRRootCause(results.getJSONArray(i).optJSONObject(1)));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return rootCauses;
    }

    /**
     * Filters on both the parent id and the record type literal, so only Short Term recurrences
     * are returned.
     */
    public static List<ICRRecurrence> getShortTermRecurrenceData(String webFormId) {
        List<ICRRecurrence> recurrences = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_recurrence_soup")) {
            String type = "Short Term";
            QuerySpec sqlQuery = QuerySpec.buildSmartQuerySpec("Select * From {icr_recurrence_soup} where {icr_recurrence_soup:WebformKPI__c}= '" + escapeSql(webFormId) + "' and {icr_recurrence_soup:Record_Type__c} ='" + type + "'", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        recurrences.add(new ICRRecurrence(results.getJSONArray(i).optJSONObject(1)));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return recurrences;
    }

    /**
     * Twin of getShortTermRecurrenceData for the Long Term record type. Rows with any other type
     * are returned by neither method.
     */
    public static List<ICRRecurrence> getLongTermRecurrenceData(String webFormId) {
        List<ICRRecurrence> recurrences = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_recurrence_soup")) {
            String type = "Long Term";
            QuerySpec sqlQuery = QuerySpec.buildSmartQuerySpec("Select * From {icr_recurrence_soup} where {icr_recurrence_soup:WebformKPI__c}= '" + escapeSql(webFormId) + "' and {icr_recurrence_soup:Record_Type__c} ='" + type + "'", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        recurrences.add(new ICRRecurrence(results.getJSONArray(i).optJSONObject(1)));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return recurrences;
    }

    /**
     * Returns every approval row linked to the parent by WebformKPI__c, or an empty list.
     */
    public static List<ICRApproval> getApprovalData(String webFormId) {
        List<ICRApproval> approvals = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_approval_soup")) {
            QuerySpec sqlQuery = QuerySpec.buildSmartQuerySpec("Select * From {icr_approval_soup} where {icr_approval_soup:WebformKPI__c}= '" + escapeSql(webFormId) + "'", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        approvals.add(new ICRApproval(results.getJSONArray(i).optJSONObject(1)));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return approvals;
    }

    /**
     * Every row is wrapped, but each replaces the one before, so the last matching row is
     * returned. It returns null when none match.
     */
    public static ICRApproval getSpecificApprovalData(String id) {
        ICRApproval approval = null;
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_approval_soup")) {
            QuerySpec sqlQuery = QuerySpec.buildSmartQuerySpec("Select * From {icr_approval_soup} where {icr_approval_soup:Id} = '" + escapeSql(id) + "'", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        approval = new ICRApproval(results.getJSONArray(i).optJSONObject(1));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return approval;
    }

    /**
     * Never returns null. An empty object comes back when the soup is missing or the lookup or
     * retrieval throws a JSONException. Callers tell a hit from a miss by checking for the soup
     * entry id, or by letting getLong throw.
     */
    public static JSONObject getObject(String soup, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
            if (smartStore.hasSoup(soup)) {
                Long soupEntryId = smartStore.lookupSoupEntryId(soup, "Id", id);
                JSONArray res = smartStore.retrieve(soup, soupEntryId);
                // The retrieved entry carries its soup entry id, which later upsert or update
                // calls use to target the same stored row.
                jsonObject = res.getJSONObject(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Collects ICR entries flagged as created or updated locally. An empty siteId drops the site
     * filter, so rows from every site are returned. siteId must be non-null, because equals is
     * called on it before any query.
     */
    public static List<ICRData> getOfflineICRDataToUpload(String siteId) {
        List<ICRData> addICRs = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_data_soup")) {
            String whereClause = "";
            if (!siteId.equals("")) {
                whereClause = "and {icr_data_soup:Site__c}= '" + escapeSql(siteId) + "'";
            }
            // The parentheses keep the OR pair together, so the appended site condition applies to
            // both flags.
            String smartSql = "Select * from {icr_data_soup} where ({icr_data_soup:__locally_created__}= 'true' or {icr_data_soup:__locally_updated__}= 'true') " + whereClause;
            try {
                JSONArray hdr = smartStore.query(QuerySpec.buildSmartQuerySpec(smartSql, LIMIT), 0);
                for (int i = 0; i < hdr.length(); i++) {
                    addICRs.add(new ICRData(hdr.getJSONArray(i).optJSONObject(1)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return addICRs;
    }

    /**
     * Points one child entry at a new parent by rewriting WebformKPI__c and updating it in place
     * by its soup entry id. When the child is not found, getObject returns an empty object,
     * getLong throws, and nothing is written.
     */
    public static void updateParentIdInChild(String objectId, String newParent, String soup) {
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup(soup)) {
            try {
                JSONObject jsonObject = getObject(soup, objectId);
                Long id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);
                jsonObject.put("WebformKPI__c", newParent);
                SmartSyncSDKManager.getInstance().getSmartStore().update(soup, jsonObject, id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All child lists are read under the old parent id before any update runs. Updating first
     * would change WebformKPI__c and stop the later queries from finding those rows. Recurrences
     * are gathered from both the Short Term and Long Term queries. Recurrence rows of any other
     * type keep the old parent id.
     */
    public static void updateICRChildren(String objectId, String newId) {
        List<ICRWebformDescription> icrWebformDescriptions = getDetermineFacts(objectId);
        List<ICRRootCause> rootCauses = getRootCause(objectId);
        List<ICRRecurrence> icrRecurrences = new ArrayList<>();
        icrRecurrences.addAll(getShortTermRecurrenceData(objectId));
        icrRecurrences.addAll(getLongTermRecurrenceData(objectId));
        List<ICRApproval> icrApprovals = getApprovalData(objectId);
        for (ICRWebformDescription determineFacts : icrWebformDescriptions) {
            updateParentIdInChild(determineFacts.getObjectId(), newId, "icr_description_soup");
        }
        for (ICRRootCause icrRootCause : rootCauses) {
            updateParentIdInChild(icrRootCause.getObjectId(), newId, "icr_root_cause_soup");
        }
        for (ICRRecurrence icrRecurrence : icrRecurrences) {
            updateParentIdInChild(icrRecurrence.getObjectId(), newId, "icr_recurrence_soup");
        }
        for (ICRApproval icrApproval : icrApprovals) {
            updateParentIdInChild(icrApproval.getObjectId(), newId, "icr_approval_soup");
        }
    }


    /**
     * Builds one PictureModel for each non-empty signature id: up to three per approval entry and
     * two per POB entry. For example, an approval with DS and Signature set but GM empty gives two
     * models. The type string records which soup the entry came from, and
     * updateImagePathInApprovalAndPOB uses it to pick the soup again.
     */
    public static ArrayList<PictureModel> getImageIdFromApprovalAndPOB() {
        ArrayList<PictureModel> pictures = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartStore.hasSoup("icr_approval_soup")) {
            QuerySpec sqlQuery = QuerySpec.buildSmartQuerySpec("Select * From {icr_approval_soup} ", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        ICRApproval approval = new ICRApproval(results.getJSONArray(i).optJSONObject(1));
                        // Each getter result is compared with "", so an empty signature id yields
                        // no picture.
                        if (!approval.getConcurrenceSignatureDs().equals("")) {
                            PictureModel pictureModel = new PictureModel();
                            pictureModel.setObjectId(approval.getObjectId());
                            pictureModel.setId(approval.getConcurrenceSignatureDs());
                            pictureModel.setType("Incident Root Cause Analysis");
                            pictures.add(pictureModel);
                        }
                        if (!approval.getConcurrenceSignatureGm().equals("")) {
                            PictureModel pictureModel = new PictureModel();
                            pictureModel.setObjectId(approval.getObjectId());
                            pictureModel.setId(approval.getConcurrenceSignatureGm());
                            pictureModel.setType("Incident Root Cause Analysis");
                            pictures.add(pictureModel);
                        }
                        if (!approval.getSignature().equals("")) {
                            PictureModel pictureModel = new PictureModel();
                            pictureModel.setObjectId(approval.getObjectId());
                            pictureModel.setId(approval.getSignature());
                            pictureModel.setType("Incident Root Cause Analysis");
                            pictures.add(pictureModel);
                        }
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        // The POB soup is scanned separately, so a failure in the approval pass does not stop POB
        // pictures from being collected.
        if (smartStore.hasSoup("pob_data_soup")) {
            QuerySpec sqlQueryPOB = QuerySpec.buildSmartQuerySpec("Select * From {pob_data_soup} ", LIMIT);
            try {
                JSONArray results = smartStore.query(sqlQueryPOB, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {

                        POBData data = new POBData(results.getJSONArray(i).optJSONObject(1));
                        if (!data.getBrisavikSmSignature().equals("")) {
                            PictureModel pictureModel = new PictureModel();
                            pictureModel.setObjectId(data.getObjectId());
                            pictureModel.setId(data.getBrisavikSmSignature());
                            pictureModel.setType("Webform POB Spec");
                            pictures.add(pictureModel);
                        }
                        if (!data.getBrisavikClientSignature().equals("")) {
                            PictureModel pictureModel = new PictureModel();
                            pictureModel.setObjectId(data.getObjectId());
                            pictureModel.setId(data.getBrisavikClientSignature());
                            pictureModel.setType("Webform POB Spec");
                            pictures.add(pictureModel);
                        }

                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return pictures;
    }

    /**
     * For each picture, the owning entry is re-read by objectId and updated on its own. Several
     * pictures for one record therefore build on each other's changes. Pictures with any other
     * type string are ignored.
     */
    public static void updateImagePathInApprovalAndPOB(ArrayList<PictureModel> pictures) {
        if (pictures != null && pictures.size() > 0) {
            SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
            for (int j = 0; j < pictures.size(); j++) {
                if (pictures.get(j).getType().equals("Incident Root Cause Analysis")) {
                    if (smartStore.hasSoup("icr_approval_soup")) {
                        try {
                            JSONObject approvalObject = getObject("icr_approval_soup", pictures.get(j).getObjectId());
                            Long id = approvalObject.getLong(SmartStore.SOUP_ENTRY_ID);
                            // The picture id is compared with each signature field ignoring case,
                            // and the path goes into the matching _EID key. An id equal to more
                            // than one field sets all of them.
                            if (approvalObject.optString("Concurrence_Signature_DS__c").equalsIgnoreCase(pictures.get(j).getId())) {
                                approvalObject.put("Concurrence_Signature_DS_EID", pictures.get(j).getPath());
                            }
                            if (approvalObject.optString("Concurrence_Signature_GM__c").equalsIgnoreCase(pictures.get(j).getId())) {
                                approvalObject.put("Concurrence_Signature_GM_EID", pictures.get(j).getPath());
                            }
                            if (approvalObject.optString("Signature__c").equalsIgnoreCase(pictures.get(j).getId())) {
                                approvalObject.put("Signature_EID", pictures.get(j).getPath());
                            }
                            // The update is keyed by the soup entry id read above. A missing entry
                            // makes getLong throw first, so nothing is written for that picture.
                            SmartSyncSDKManager.getInstance().getSmartStore().update("icr_approval_soup", approvalObject, id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (pictures.get(j).getType().equals("Webform POB Spec")) {
                    if (smartStore.hasSoup("pob_data_soup")) {
                        try {
                            JSONObject pobObject = getObject("pob_data_soup", pictures.get(j).getObjectId());
                            Long id = pobObject.getLong(SmartStore.SOUP_ENTRY_ID);
                            // Same matching as for approvals, writing into the _Path keys of the
                            // POB entry.
                            if (pobObject.optString("Brisavik_SM_Signature__c").equalsIgnoreCase(pictures.get(j).getId())) {
                                pobObject.put("Brisavik_SM_Signature_Path", pictures.get(j).getPath());
                            }
                            if (pobObject.optString("BrisavikClientSignature__c").equalsIgnoreCase(pictures.get(j).getId())) {
                                pobObject.put("BrisavikClientSignature_Path", pictures.get(j).getPath());
                            }
                            SmartSyncSDKManager.getInstance().getSmartStore().update("pob_data_soup", pobObject, id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
