/*
 * Reads and writes locally stored records in three SmartStore soups: views in pob_view_soup, data
 * records in pob_data_soup, and items in pob_item_soup, where an item belongs to a data record
 * through its WebformKPIValue__c value. Each method that touches data fetches the shared store
 * from SmartSyncSDKManager on every call, so no state is kept here. Most readers return null or an
 * empty list when the soup is missing, nothing matches or parsing fails, rather than throwing. The
 * writers register their soup on first use, so reads made before any write or sync down find no
 * soup.
 */
package brisavik.sms.webforms.pob.services;

import com.salesforce.androidsdk.smartstore.store.QuerySpec;
import com.salesforce.androidsdk.smartstore.store.SmartSqlHelper;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brisavik.sms.webforms.icr.services.ICRTemplateSoupManager;
import brisavik.sms.webforms.icr.services.OnWorkFinishListener;
import brisavik.sms.webforms.pob.models.POBData;
import brisavik.sms.webforms.pob.models.POBItem;
import brisavik.sms.webforms.pob.models.POBView;

import timber.log.Timber;

public class POBTemplateSoupManager {

    /**
     * Page size for the smart queries; since every query reads only page 0, one call sees at most
     * 1,000,000 rows.
     */
    private static final Integer LIMIT = 1000000;

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Looks up the view whose Id equals the given value and returns null when the soup is missing,
     * nothing matches or the query fails.
     */
    public static POBView getPOBTemplates(String site) {

        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        JSONArray results = null;
        POBView pobView = null;
        if (smartStore.hasSoup("pob_view_soup")) {

            // Because the value is escaped, a site of O'Hare becomes 'O''Hare' in the query and
            // stays one literal.
            String smartQuery = "Select * From {pob_view_soup} where {pob_view_soup:Id}= '" + escape(site) + "'";

            QuerySpec sampleQuery = QuerySpec.buildSmartQuerySpec(smartQuery, LIMIT);
            try {
                // The outer array holds one inner array per matching row; the code treats column 1
                // of a row as the stored record's JSON.
                results = smartStore.query(sampleQuery, 0);
                Timber.d("results %s", results.length());
                // Only the first row is used; if several views share the Id, the rest are ignored.
                JSONArray jsonArray = results.optJSONArray(0);
                if (jsonArray != null) {
                    pobView = new POBView(results.getJSONArray(0).optJSONObject(1));
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
            }
        }
        return pobView;
    }

    /**
     * Collects every item whose WebformKPIValue__c equals formId; yields an empty list, not null,
     * when the soup is missing or nothing matches.
     */
    public static ArrayList<POBItem> getPOBItem(String formId) {
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        JSONArray results;
        ArrayList<POBItem> pobItems = new ArrayList<>();
        if (smartStore.hasSoup("pob_item_soup")) {
            String smartQuery = "Select * From {pob_item_soup} where {pob_item_soup:WebformKPIValue__c}= '" + escape(formId) + "'";
            QuerySpec sampleQuery = QuerySpec.buildSmartQuerySpec(smartQuery, LIMIT);
            try {
                results = smartStore.query(sampleQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        // A JSONException on a later row leaves the items already added in the
                        // returned list.
                        pobItems.add(new POBItem(results.getJSONArray(i).optJSONObject(1)));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
            }
        }
        return pobItems;
    }

    /**
     * Returns the data record with the given Id, or null when none is found or the query fails.
     */
    public static POBData getPOBData(String formId) {
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        JSONArray results = null;
        POBData pobData = null;
        if (smartStore.hasSoup("pob_data_soup")) {
            String smartQuery = "Select * From {pob_data_soup} where {pob_data_soup:Id}= '" + escape(formId) + "'";
            QuerySpec sampleQuery = QuerySpec.buildSmartQuerySpec(smartQuery, LIMIT);
            try {
                results = smartStore.query(sampleQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        // Each pass overwrites pobData, so with several matching rows the last one
                        // wins.
                        pobData = new POBData(results.getJSONArray(i).optJSONObject(1));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
            }
        }
        return pobData;
    }

    /**
     * Stores one data record, registering pob_data_soup with POBData's index spec the first time
     * so the upsert has a soup to write to.
     */
    public static void insertPobData(JSONObject pobData, OnWorkFinishListener onWorkFinishListener) {
        try {
            SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
            if (!smartStore.hasSoup("pob_data_soup")) {
                smartStore.registerSoup("pob_data_soup", POBData.POB_Data_INDEX_SPEC);
            }
            smartStore.upsert("pob_data_soup", pobData);
            // The listener is optional and only runs after a successful upsert; on a JSONException
            // it is never called.
            if(onWorkFinishListener != null)
                onWorkFinishListener.onWorkFinish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each JSON object in the array to pob_item_soup, registering the soup first if needed;
     * elements that are not objects are skipped.
     */
    public static void insertPobItem(JSONArray pobItem) {
        try {
            SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
            if (!smartStore.hasSoup("pob_item_soup")) {
                smartStore.registerSoup("pob_item_soup", POBItem.POB_Item_INDEX_SPEC);
            }

            for (int i = 0; i < pobItem.length(); i++) {
                if (pobItem.optJSONObject(i) != null) {
                    // optString turns both the boolean true and the string "true" into "true", so
                    // either form marks an item as deleted.
                    if (pobItem.optJSONObject(i).optString("__locally_deleted__").equals("true")) {
                        // For a deleted item, the stored copy found by Id is flagged and written
                        // back, so the incoming object's other fields are not saved.
                        JSONObject storedItem = ICRTemplateSoupManager.getObject("pob_item_soup",
                                pobItem.optJSONObject(i).optString("Id"));
                        storedItem.put("__locally_deleted__", true);
                        smartStore.upsert("pob_item_soup", storedItem);
                    } else {
                        // A JSONException stops the loop, leaving earlier items written and later
                        // ones unwritten.
                        smartStore.upsert("pob_item_soup", pobItem.optJSONObject(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds data records created or updated on the device; site must not be null, and an empty
     * site means records from every site.
     */
    public static List<POBData> getOfflinePOBDataToUpload(String site) {

        List<POBData> pobData = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        JSONArray results = null;
        if (smartStore.hasSoup("pob_data_soup")) {
            String siteFilter = "";
            // With site "A1" this appends "and {pob_data_soup:Site__c}= 'A1'", which narrows the
            // whole bracketed or-condition.
            if (!site.equals("")) {
                siteFilter = "and {pob_data_soup:Site__c}= '" + escape(site) + "'";
            }
            String smartQuery = "Select * from {pob_data_soup} where ({pob_data_soup:__locally_created__}= 'true' or " +
                    "{pob_data_soup:__locally_updated__}= 'true') " + siteFilter;
            QuerySpec sampleQuery = QuerySpec.buildSmartQuerySpec(smartQuery, LIMIT);
            try {
                // SmartSqlException is unchecked and is not caught here, unlike in the other
                // queries, so a bad query reaches the caller.
                results = smartStore.query(sampleQuery, 0);
                for (int i = 0; i < results.length(); i++) {
                    pobData.add(new POBData(results.getJSONArray(i).optJSONObject(1)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pobData;
    }

    /**
     * Moves every item from oldParentId to newParentId by rewriting WebformKPIValue__c on each
     * stored item.
     */
    public static void updateParentIdInChild(String oldParentId, String newParentId) {

        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();

        if (smartStore.hasSoup("pob_item_soup")) {

            try {
                // The query uses the old parent id, so this must run before any other code changes
                // the items' parent value.
                List<POBItem> pobItems = getPOBItems(oldParentId);

                if (pobItems != null && pobItems.size() > 0) {
                    for (POBItem item : pobItems) {
                        JSONObject pobItem = ICRTemplateSoupManager.getObject("pob_item_soup", item.getObjectId());

                        // The soup entry id is read first so that update rewrites the existing row
                        // in place instead of adding a new one.
                        final Long soupEntryId = pobItem.getLong(SmartStore.SOUP_ENTRY_ID);

                        // A JSONException on one item stops the loop, leaving earlier items
                        // re-parented and later ones still under the old id.
                        pobItem.put("WebformKPIValue__c", newParentId);
                        SmartSyncSDKManager.getInstance().getSmartStore().update("pob_item_soup",
                                pobItem, soupEntryId);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as getPOBItem but returns a List and prints SmartSqlException instead of
     * ignoring it.
     */
    public static List<POBItem> getPOBItems(String formId) {
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        JSONArray results;
        List<POBItem> pobItems = new ArrayList<>();
        if (smartStore.hasSoup("pob_item_soup")) {
            String smartQuery = "Select * From {pob_item_soup} where {pob_item_soup:WebformKPIValue__c}= '" + escape(formId) + "'";
            QuerySpec sampleQuery = QuerySpec.buildSmartQuerySpec(smartQuery, LIMIT);
            try {
                results = smartStore.query(sampleQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        pobItems.add(new POBItem(results.getJSONArray(i).optJSONObject(1)));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return pobItems;
    }

    /**
     * Returns the data record with the given Id, or null when the soup is missing, nothing matches
     * or the query fails.
     */
    public static POBData getSpecificPOBData(String formId) {
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        JSONArray results = null;
        POBData pobData = null;
        if (smartStore.hasSoup("pob_data_soup")) {
            String smartQuery = "Select * From {pob_data_soup} where {pob_data_soup:Id} = '" + escape(formId) + "'";
            // A page size of 1 on page 0 returns at most one row, so the loop body runs no more
            // than once.
            QuerySpec sampleQuery = QuerySpec.buildSmartQuerySpec(smartQuery, 1);
            try {
                results = smartStore.query(sampleQuery, 0);
                Timber.d("results %s", results.length());
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        pobData = new POBData(results.getJSONArray(i).optJSONObject(1));
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        return pobData;
    }

}
