/*
 * Wraps one POB record held as JSON for the Salesforce Mobile SDK's SmartStore and sync layer, and
 * names every field that record carries. The constructor hands the JSON to SalesforceObject, which
 * keeps it as rawData, and takes the record id from its Id key. Every getter reads one key from
 * rawData with optString and passes the result through Util.sanitizeText, so each value comes back
 * as a string whatever its JSON type. The static index specs and the sync-down field list say
 * which keys are indexed on the device and which are requested from the server. getPOBItemToUpload
 * works the other way, turning one record's editable counts into a field map for upload.
 */
package brisavik.sms.webforms.pob.models;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

/**
 * Extends SalesforceObject for its rawData and objectId fields, which this class reads and sets.
 */
public class POBItem extends SalesforceObject implements Serializable {

    /**
     * Each constant is used both as a JSON key in rawData and as a name in the arrays below; names
     * ending in __c are custom fields, the others are standard Salesforce fields.
     */
    public static final String ID = "Id";
    public static final String SITE = "Site__c";
    public static final String TYPE = "RecordType__c";
    public static final String WEBFORM_TEMPLATE = "Webform_Template__c";
    public static final String TEMPLATE_NAME = "TemplateName__c";
    public static final String BREAKFAST_POB = "Breakfast_POB__c";
    public static final String CATERCREW_POB = "CaterCrewPOB__c";
    public static final String CATER_CREW_AS_CONTRACT = "Catering_Crew_as_per_contract__c";
    public static final String COUNTRY = "Country__c";
    public static final String CURRENCY_ISO_CODE = "CurrencyIsoCode";
    public static final String DATE = "Date__c";
    public static final String DINNER_POB = "Dinner_POB__c";
    public static final String EXTRA_BREAKFAST_POB = "Extra_breakfast_POB__c";
    public static final String EXTRA_DINNER_POB = "Extra_dinner_POB__c";
    public static final String EXTRA_LUNCH_POB = "Extra_lunch_POB__c";
    public static final String EXTRA_MIDNIGHT_MEAL_POB = "Extra_Midnight_Meal_POB__c";
    public static final String EXTRA_PILOT_POB = "Extra_Pilot_POB__c";
    public static final String EXTRA_SNACKS_POB = "Extra_Snacks_POB__c";
    public static final String LAST_MODIFIED_BY_ID = "LastModifiedById";
    public static final String LAST_MODIFIED_BY_DATE = "LastModifiedDate";
    public static final String LAST_REFERENCED_DATE = "LastReferencedDate";
    public static final String LAST_VIEWED_DATE = "LastViewedDate";
    public static final String LUNCH_POB = "Lunch_POB__c";
    public static final String MIDNIGHT_MEAL_POB = "Midnight_Meal_POB__c";
    public static final String NUMBER_OF_BEDS_POB = "Number_of_Beds_POB__c";
    public static final String POS1 = "Pos1__c";
    public static final String POS2 = "Pos2__c";
    public static final String POS3 = "Pos3__c";
    public static final String POS4 = "Pos4__c";
    public static final String POS5 = "Pos5__c";
    public static final String ROW_COUNT = "RowCount__c";
    public static final String STATUS = "Status__c";
    public static final String SYSTEM_MOD_STAMP = "SystemModstamp";
    public static final String TOTAL_POB_CHARGEABLE = "TotalPOBChargeable__c";
    public static final String TOTAL_CONTRACTORS_STAFF = "Total_Contractors_Staff__c";
    public static final String TOTAL_DAILY_POB = "Total_Daily_POB__c";
    public static final String TOTAL_EXTRA_MEAL_POB = "Total_Extra_Meal_POB__c";
    public static final String TOTAL_POB_INCLUDING_STAFF = "Total_POB_Including_Staff__c";
    public static final String VARIANCE_CONTRACT = "Variance_vs_contract__c";
    /**
     * Read by getPobDateFlag and copied into the upload map, but listed in neither the index specs
     * nor the sync-down fields.
     */
    public static final String POB_DATE_FLAG = "POBDateFlag__c";
    public static final String WEBFORM_KPI_VALUE = "WebformKPIValue__c";
    public static final String POB_ITEM_SOUP = "pob_item_soup";

    /**
     * Indexes the 40 named fields plus the four SmartSync local-change flags, each as a string
     * type, so store queries on these keys compare text even for counts such as Lunch_POB__c.
     */
    public static final IndexSpec[] POB_Item_INDEX_SPEC = {
            new IndexSpec(ID, SmartStore.Type.string),
            new IndexSpec(SITE, SmartStore.Type.string),
            new IndexSpec(TYPE, SmartStore.Type.string),
            new IndexSpec(WEBFORM_TEMPLATE, SmartStore.Type.string),
            new IndexSpec(TEMPLATE_NAME, SmartStore.Type.string),
            new IndexSpec(BREAKFAST_POB, SmartStore.Type.string),
            new IndexSpec(CATERCREW_POB, SmartStore.Type.string),
            new IndexSpec(CATER_CREW_AS_CONTRACT, SmartStore.Type.string),
            new IndexSpec(COUNTRY, SmartStore.Type.string),
            new IndexSpec(CURRENCY_ISO_CODE, SmartStore.Type.string),
            new IndexSpec(DATE, SmartStore.Type.string),
            new IndexSpec(DINNER_POB, SmartStore.Type.string),
            new IndexSpec(EXTRA_BREAKFAST_POB, SmartStore.Type.string),
            new IndexSpec(EXTRA_DINNER_POB, SmartStore.Type.string),
            new IndexSpec(EXTRA_LUNCH_POB, SmartStore.Type.string),
            new IndexSpec(EXTRA_MIDNIGHT_MEAL_POB, SmartStore.Type.string),
            new IndexSpec(EXTRA_PILOT_POB, SmartStore.Type.string),
            new IndexSpec(EXTRA_SNACKS_POB, SmartStore.Type.string),
            new IndexSpec(LAST_MODIFIED_BY_ID, SmartStore.Type.string),
            new IndexSpec(LAST_MODIFIED_BY_DATE, SmartStore.Type.string),
            new IndexSpec(LAST_REFERENCED_DATE, SmartStore.Type.string),
            new IndexSpec(LAST_VIEWED_DATE, SmartStore.Type.string),
            new IndexSpec(LUNCH_POB, SmartStore.Type.string),
            new IndexSpec(MIDNIGHT_MEAL_POB, SmartStore.Type.string),
            new IndexSpec(NUMBER_OF_BEDS_POB, SmartStore.Type.string),
            new IndexSpec(POS1, SmartStore.Type.string),
            new IndexSpec(POS2, SmartStore.Type.string),
            new IndexSpec(POS3, SmartStore.Type.string),
            new IndexSpec(POS4, SmartStore.Type.string),
            new IndexSpec(POS5, SmartStore.Type.string),
            new IndexSpec(ROW_COUNT, SmartStore.Type.string),
            new IndexSpec(STATUS, SmartStore.Type.string),
            new IndexSpec(SYSTEM_MOD_STAMP, SmartStore.Type.string),
            new IndexSpec(TOTAL_POB_CHARGEABLE, SmartStore.Type.string),
            new IndexSpec(TOTAL_CONTRACTORS_STAFF, SmartStore.Type.string),
            new IndexSpec(TOTAL_DAILY_POB, SmartStore.Type.string),
            new IndexSpec(TOTAL_EXTRA_MEAL_POB, SmartStore.Type.string),
            new IndexSpec(TOTAL_POB_INCLUDING_STAFF, SmartStore.Type.string),
            new IndexSpec(VARIANCE_CONTRACT, SmartStore.Type.string),
            new IndexSpec(WEBFORM_KPI_VALUE, SmartStore.Type.string),
            new IndexSpec("__locally_created__", SmartStore.Type.string),
            new IndexSpec("__locally_updated__", SmartStore.Type.string),
            new IndexSpec("__locally_deleted__", SmartStore.Type.string),
            new IndexSpec("__local__", SmartStore.Type.string)

    };

    /**
     * The same 40 field names as the index specs, without the four local flags, which exist only
     * on the device and are never fetched from the server.
     */
    public static final String[] POB_ITEM_FIELDS_SYNC_DOWN = {
            ID,
            SITE,
            TYPE,
            WEBFORM_TEMPLATE,
            TEMPLATE_NAME,
            BREAKFAST_POB,
            CATERCREW_POB,
            CATER_CREW_AS_CONTRACT,
            COUNTRY,
            CURRENCY_ISO_CODE,
            DATE,
            DINNER_POB,
            EXTRA_BREAKFAST_POB,
            EXTRA_DINNER_POB,
            EXTRA_LUNCH_POB,
            EXTRA_MIDNIGHT_MEAL_POB,
            EXTRA_PILOT_POB,
            EXTRA_SNACKS_POB,
            LAST_MODIFIED_BY_ID,
            LAST_MODIFIED_BY_DATE,
            LAST_REFERENCED_DATE,
            LAST_VIEWED_DATE,
            LUNCH_POB,
            MIDNIGHT_MEAL_POB,
            NUMBER_OF_BEDS_POB,
            POS1,
            POS2,
            POS3,
            POS4,
            POS5,
            ROW_COUNT,
            STATUS,
            SYSTEM_MOD_STAMP,
            TOTAL_POB_CHARGEABLE,
            TOTAL_CONTRACTORS_STAFF,
            TOTAL_DAILY_POB,
            TOTAL_EXTRA_MEAL_POB,
            TOTAL_POB_INCLUDING_STAFF,
            VARIANCE_CONTRACT,
            WEBFORM_KPI_VALUE
    };

    /**
     * constructor
     */
    public POBItem(JSONObject json) {
        // SalesforceObject keeps json as rawData, the only backing data every getter below reads,
        // so later changes to that JSON object show up in the getters.
        super(json);
        // optString gives an empty string when the JSON has no Id key, so objectId is empty rather
        // than null for such a record.
        objectId = json.optString(ID);
    }

    /**
     * GETTER
     */

    public String getID() {
        // Each getter follows this pattern: optString turns a missing key into an empty string and
        // a number or boolean into its text (12 becomes "12", true becomes "true"), and that text
        // then goes through Util.sanitizeText.
        return Util.sanitizeText(rawData.optString(ID));
    }

    /**
     * Meal counts are stored and returned as text; getPOBItemToUpload runs them through
     * Util.convertNumber before they go into the upload map.
     */
    public String getBreakfastPob() {
        return Util.sanitizeText(rawData.optString(BREAKFAST_POB));
    }

    public String getCatercrewPob() {
        return Util.sanitizeText(rawData.optString(CATERCREW_POB));
    }

    public String getCaterCrewAsContract() {
        return Util.sanitizeText(rawData.optString(CATER_CREW_AS_CONTRACT));
    }

    public String getCOUNTRY() {
        return Util.sanitizeText(rawData.optString(COUNTRY));
    }

    public String getCurrencyIsoCode() {
        return Util.sanitizeText(rawData.optString(CURRENCY_ISO_CODE));
    }

    /**
     * getPOBItemToUpload sends this value only when it is non-empty, so it must hold the date in
     * the form the server expects.
     */
    public String getDATE() {
        return Util.sanitizeText(rawData.optString(DATE));
    }

    public String getDinnerPob() {
        return Util.sanitizeText(rawData.optString(DINNER_POB));
    }

    public String getExtraBreakfastPob() {
        return Util.sanitizeText(rawData.optString(EXTRA_BREAKFAST_POB));
    }

    public String getExtraDinnerPob() {
        return Util.sanitizeText(rawData.optString(EXTRA_DINNER_POB));
    }

    public String getExtraLunchPob() {
        return Util.sanitizeText(rawData.optString(EXTRA_LUNCH_POB));
    }

    public String getExtraMidnightMealPob() {
        return Util.sanitizeText(rawData.optString(EXTRA_MIDNIGHT_MEAL_POB));
    }

    public String getExtraPilotPob() {
        return Util.sanitizeText(rawData.optString(EXTRA_PILOT_POB));
    }

    public String getExtraSnacksPob() {
        return Util.sanitizeText(rawData.optString(EXTRA_SNACKS_POB));
    }

    public String getLastModifiedById() {
        return Util.sanitizeText(rawData.optString(LAST_MODIFIED_BY_ID));
    }

    public String getLastModifiedByDate() {
        return Util.sanitizeText(rawData.optString(LAST_MODIFIED_BY_DATE));
    }

    public String getLastReferencedDate() {
        return Util.sanitizeText(rawData.optString(LAST_REFERENCED_DATE));
    }

    public String getLastViewedDate() {
        return Util.sanitizeText(rawData.optString(LAST_VIEWED_DATE));
    }

    public String getLunchPob() {
        return Util.sanitizeText(rawData.optString(LUNCH_POB));
    }

    public String getMidnightMealPob() {
        return Util.sanitizeText(rawData.optString(MIDNIGHT_MEAL_POB));
    }

    public String getNumberOfBedsPob() {
        return Util.sanitizeText(rawData.optString(NUMBER_OF_BEDS_POB));
    }

    public String getPOS1() {
        return Util.sanitizeText(rawData.optString(POS1));
    }

    public String getPOS2() {
        return Util.sanitizeText(rawData.optString(POS2));
    }

    public String getPOS3() {
        return Util.sanitizeText(rawData.optString(POS3));
    }

    public String getPOS4() {
        return Util.sanitizeText(rawData.optString(POS4));
    }

    public String getPOS5() {
        return Util.sanitizeText(rawData.optString(POS5));
    }

    /**
     * Like SITE, STATUS, COUNTRY and the template fields, this value is read here but never placed
     * in the upload map.
     */
    public String getTYPE() {
        return Util.sanitizeText(rawData.optString(TYPE));
    }

    /**
     * Indexed and synced down, but not written back by getPOBItemToUpload.
     */
    public String getRowCount() {
        return Util.sanitizeText(rawData.optString(ROW_COUNT));
    }

    public String getSITE() {
        return Util.sanitizeText(rawData.optString(SITE));
    }

    public String getSTATUS() {
        return Util.sanitizeText(rawData.optString(STATUS));
    }

    public String getSystemModStamp() {
        return Util.sanitizeText(rawData.optString(SYSTEM_MOD_STAMP));
    }

    public String getTemplateName() {
        return Util.sanitizeText(rawData.optString(TEMPLATE_NAME));
    }

    /**
     * Neither this total nor TOTAL_DAILY_POB is written by getPOBItemToUpload, while the other
     * totals, such as the contractors' staff and extra meal totals, are.
     */
    public String getTotalPobChargeable() {
        return Util.sanitizeText(rawData.optString(TOTAL_POB_CHARGEABLE));
    }

    public String getTotalContractorsStaff() {
        return Util.sanitizeText(rawData.optString(TOTAL_CONTRACTORS_STAFF));
    }

    public String getTotalDailyPob() {
        return Util.sanitizeText(rawData.optString(TOTAL_DAILY_POB));
    }

    public String getTotalExtraMealPob() {
        return Util.sanitizeText(rawData.optString(TOTAL_EXTRA_MEAL_POB));
    }

    public String getTotalPobIncludingStaff() {
        return Util.sanitizeText(rawData.optString(TOTAL_POB_INCLUDING_STAFF));
    }

    public String getVarianceContract() {
        return Util.sanitizeText(rawData.optString(VARIANCE_CONTRACT));
    }

    /**
     * Sent on upload only when the caller passes isKpiChanged as false.
     */
    public String getWebformKpiValue() {
        return Util.sanitizeText(rawData.optString(WEBFORM_KPI_VALUE));
    }

    public String getWebformTemplate() {
        return Util.sanitizeText(rawData.optString(WEBFORM_TEMPLATE));
    }


    /**
     * These three getters read flags that SmartSync sets on records changed on the device; a flag
     * stored as boolean true comes back as "true", and a record without the flag gives an empty
     * string.
     */
    public String getDeleteStatus() {
        return Util.sanitizeText(rawData.optString("__locally_deleted__"));
    }

    public String getCreationStatus() {
        return Util.sanitizeText(rawData.optString("__locally_created__"));
    }

    public String getUpdatingStatus() {
        return Util.sanitizeText(rawData.optString("__locally_updated__"));
    }

    /**
     * Unlike the counts, this flag is uploaded as text without numeric conversion.
     */
    public String getPobDateFlag() {
        return Util.sanitizeText(rawData.optString(POB_DATE_FLAG));
    }

    /**
     * Builds the field map for uploading one record; mPOBItemUI must not be null. Id, site, type,
     * template, status, country, currency, row count and the system dates are never added.
     * Example: an item with an empty date and isKpiChanged true yields 23 keys; one with a date
     * and isKpiChanged false yields 25. HashMap keeps no key order.
     */
    public static Map<String, Object> getPOBItemToUpload(POBItem mPOBItemUI, boolean isKpiChanged) {
        Map<String, Object> pobItemMap = new HashMap<>();

        // An empty date leaves the DATE key out of the map entirely instead of sending a blank
        // value.
        if (mPOBItemUI.getDATE() != null && !mPOBItemUI.getDATE().equals("")) {
            pobItemMap.put(POBItem.DATE, mPOBItemUI.getDATE());
        }

        // Each count goes through Util.convertNumber, so the map holds whatever that returns for
        // the stored text, not the text itself.
        pobItemMap.put(POBItem.TOTAL_POB_INCLUDING_STAFF, Util.convertNumber(mPOBItemUI.getTotalPobIncludingStaff()));
        pobItemMap.put(POBItem.TOTAL_CONTRACTORS_STAFF, Util.convertNumber(mPOBItemUI.getTotalContractorsStaff()));

        pobItemMap.put(POBItem.BREAKFAST_POB, Util.convertNumber(mPOBItemUI.getBreakfastPob()));
        pobItemMap.put(POBItem.LUNCH_POB, Util.convertNumber(mPOBItemUI.getLunchPob()));
        pobItemMap.put(POBItem.DINNER_POB, Util.convertNumber(mPOBItemUI.getDinnerPob()));
        pobItemMap.put(POBItem.MIDNIGHT_MEAL_POB, Util.convertNumber(mPOBItemUI.getMidnightMealPob()));

        pobItemMap.put(POBItem.POS1, Util.convertNumber(mPOBItemUI.getPOS1()));
        pobItemMap.put(POBItem.POS2, Util.convertNumber(mPOBItemUI.getPOS2()));
        pobItemMap.put(POBItem.POS3, Util.convertNumber(mPOBItemUI.getPOS3()));
        pobItemMap.put(POBItem.POS4, Util.convertNumber(mPOBItemUI.getPOS4()));
        pobItemMap.put(POBItem.POS5, Util.convertNumber(mPOBItemUI.getPOS5()));

        pobItemMap.put(POBItem.CATERCREW_POB, Util.convertNumber(mPOBItemUI.getCatercrewPob()));
        pobItemMap.put(POBItem.CATER_CREW_AS_CONTRACT, Util.convertNumber(mPOBItemUI.getCaterCrewAsContract()));
        pobItemMap.put(POBItem.VARIANCE_CONTRACT, Util.convertNumber(mPOBItemUI.getVarianceContract()));

        pobItemMap.put(POBItem.EXTRA_BREAKFAST_POB, Util.convertNumber(mPOBItemUI.getExtraBreakfastPob()));
        pobItemMap.put(POBItem.EXTRA_LUNCH_POB, Util.convertNumber(mPOBItemUI.getExtraLunchPob()));
        pobItemMap.put(POBItem.EXTRA_SNACKS_POB, Util.convertNumber(mPOBItemUI.getExtraSnacksPob()));
        pobItemMap.put(POBItem.EXTRA_DINNER_POB, Util.convertNumber(mPOBItemUI.getExtraDinnerPob()));
        pobItemMap.put(POBItem.EXTRA_MIDNIGHT_MEAL_POB, Util.convertNumber(mPOBItemUI.getExtraMidnightMealPob()));
        pobItemMap.put(POBItem.EXTRA_PILOT_POB, Util.convertNumber(mPOBItemUI.getExtraPilotPob()));
        pobItemMap.put(POBItem.TOTAL_EXTRA_MEAL_POB, Util.convertNumber(mPOBItemUI.getTotalExtraMealPob()));

        pobItemMap.put(POBItem.NUMBER_OF_BEDS_POB, Util.convertNumber(mPOBItemUI.getNumberOfBedsPob()));
        // Copied as the stored text, so an absent flag goes up as the empty string that optString
        // returned.
        pobItemMap.put(POBItem.POB_DATE_FLAG, mPOBItemUI.getPobDateFlag());
        // When isKpiChanged is true the KPI key is left out of the map, not set to null, so the
        // upload carries no value for it.
        if (!isKpiChanged)
            pobItemMap.put(POBItem.WEBFORM_KPI_VALUE, mPOBItemUI.getWebformKpiValue());

        return pobItemMap;
    }

}
