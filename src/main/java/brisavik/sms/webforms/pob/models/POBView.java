/*
 * Wraps one record of the "pob_view_soup" SmartStore soup as a SalesforceObject whose JSON is kept
 * in rawData. The static key constants name the Salesforce fields, and two arrays built from them
 * tell the sync layer which fields to fetch and which to index in the soup. Every getter follows
 * one path: read a key from rawData with optString, then pass the text through Util.sanitizeText.
 * No value is parsed, so counts, dates and flags all reach callers as strings.
 */
package brisavik.sms.webforms.pob.models;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import java.io.Serializable;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

public class POBView extends SalesforceObject implements Serializable {
    /**
     * Soup name that pairs with POB_VIEW_INDEX_SPEC when the soup is registered and with
     * POB_VIEW_FIELDS_SYNC_DOWN when records are fetched into it.
     */
    public static final String POB_VIEW_SOUP = "pob_view_soup";

    // Fields
    public static final String ID = "Id";
    public static final String SITE_ID = "SiteVal__c";
    public static final String STATUS = "Status__c";
    /**
     * TYPE maps to the RecordType__c field, so getTYPE returns the record type value and not a
     * field named Type.
     */
    public static final String TYPE = "RecordType__c";
    public static final String TOTAL_POB_INCLUDING_BRISAVIK_STAFF = "TotalPOB__c";
    public static final String TOTAL_CONTRACTORS_STAFF = "TotalContractorStaff__c";
    public static final String BREAKFAST_POB = "Breakfast_POB__c";
    public static final String LUNCH_POB = "Lunch_POB__c";
    public static final String DINNER_POB = "Dinner_POB__c";
    public static final String MID_NTMEAL_POB = "MidNtMealPOB__c";
    public static final String TOTAL_DAILY_POB = "TotalDailyPOB__c";
    public static final String POS1 = "Pos1__c";
    public static final String POS2 = "Pos2__c";
    public static final String POS3 = "Pos3__c";
    public static final String POS4 = "Pos4__c";
    public static final String POS5 = "Pos5__c";
    public static final String CATERCREW_POB = "CaterCrewPOB__c";
    public static final String CATER_CREW_AS_CONTRACT = "CaterCrewAsContract__c";
    public static final String VARIANCE_CONTRACT = "VarianceContract__c";
    public static final String TOTAL_POB_CHARGEABLE = "TotalPOBChargeable__c";
    public static final String EXTRA_BREAKFAST_POB = "ExtraBreakfastPOB__c";
    public static final String EXTRA_LUNCH_POB = "ExtraLunchPOB__c";
    public static final String EXTRA_SNACK_POB = "ExtraSnackPOB__c";
    public static final String EXTRA_DINNER_POB = "ExtraDinnerPOB__c";
    public static final String EXTRA_MIDNTMEAL_POB = "ExtraMidNtMealPOB__c";
    public static final String EXTRA_PILOT_POB = "ExtraPilotPOB__c";
    public static final String TOTAL_EXTRA_MEAL_POB = "TotalExtraMealPOB__c";
    public static final String NUMBER_OF_BEDS_POB = "NumberOfBedsPOB__c";
    /**
     * The date is held and indexed as plain text, so any comparison or sort on it works on strings
     * unless a caller parses it.
     */
    public static final String DATE = "Date__c";
    public static final String NAME = "Name";
    /**
     * TEMPLATE_NAME, TEMPLATE_ID, WEBFORM_STATUS and WEBFORM_TEMPLATE appear in neither
     * POB_VIEW_FIELDS_SYNC_DOWN nor POB_VIEW_INDEX_SPEC, so they cannot be used in indexed soup
     * queries.
     */
    public static final String TEMPLATE_NAME = "TemplateName__c";
    public static final String TEMPLATE_ID = "TemplateId__c";
    public static final String WEBFORM_STATUS = "WebformStatus__c";
    public static final String WEBFORM_TEMPLATE = "WebformTemplate__c";

    /**
     * Holds the 30 field names asked for when records are synced down; a getter only sees a value
     * if its key was present in the JSON handed to the constructor.
     */
    public static final String[] POB_VIEW_FIELDS_SYNC_DOWN = new String[]{
            ID
            , TYPE
            , STATUS
            , SITE_ID
            , TOTAL_POB_INCLUDING_BRISAVIK_STAFF
            , TOTAL_CONTRACTORS_STAFF
            , BREAKFAST_POB
            , LUNCH_POB
            , DINNER_POB
            , MID_NTMEAL_POB
            , TOTAL_DAILY_POB
            , POS1
            , POS2
            , POS3
            , POS4
            , POS5
            , CATERCREW_POB
            , CATER_CREW_AS_CONTRACT
            , VARIANCE_CONTRACT
            , TOTAL_POB_CHARGEABLE
            , EXTRA_BREAKFAST_POB
            , EXTRA_LUNCH_POB
            , EXTRA_SNACK_POB
            , EXTRA_DINNER_POB
            , EXTRA_MIDNTMEAL_POB
            , EXTRA_PILOT_POB
            , TOTAL_EXTRA_MEAL_POB
            , NUMBER_OF_BEDS_POB
            , NAME
            , DATE
    };

    /**
     * Declares a string index for each of the 30 synced fields, numeric counts included, so range
     * queries on them compare text, not numbers. The last four entries index the flags SmartSync
     * sets on records created, updated or deleted on the device, which lets queries find rows that
     * still need syncing up.
     */
    public static final IndexSpec[] POB_VIEW_INDEX_SPEC = {
            new IndexSpec(POBView.ID, SmartStore.Type.string),
            new IndexSpec(POBView.SITE_ID, SmartStore.Type.string),
            new IndexSpec(POBView.STATUS, SmartStore.Type.string),
            new IndexSpec(POBView.TYPE, SmartStore.Type.string),
            new IndexSpec(POBView.TOTAL_POB_INCLUDING_BRISAVIK_STAFF, SmartStore.Type.string),
            new IndexSpec(POBView.TOTAL_CONTRACTORS_STAFF, SmartStore.Type.string),
            new IndexSpec(POBView.BREAKFAST_POB, SmartStore.Type.string),
            new IndexSpec(POBView.LUNCH_POB, SmartStore.Type.string),
            new IndexSpec(POBView.DINNER_POB, SmartStore.Type.string),
            new IndexSpec(POBView.MID_NTMEAL_POB, SmartStore.Type.string),
            new IndexSpec(POBView.TOTAL_DAILY_POB, SmartStore.Type.string),
            new IndexSpec(POBView.POS1, SmartStore.Type.string),
            new IndexSpec(POBView.POS2, SmartStore.Type.string),
            new IndexSpec(POBView.POS3, SmartStore.Type.string),
            new IndexSpec(POBView.POS4, SmartStore.Type.string),
            new IndexSpec(POBView.POS5, SmartStore.Type.string),
            new IndexSpec(POBView.CATERCREW_POB, SmartStore.Type.string),
            new IndexSpec(POBView.CATER_CREW_AS_CONTRACT, SmartStore.Type.string),
            new IndexSpec(POBView.VARIANCE_CONTRACT, SmartStore.Type.string),
            new IndexSpec(POBView.TOTAL_POB_CHARGEABLE, SmartStore.Type.string),
            new IndexSpec(POBView.EXTRA_BREAKFAST_POB, SmartStore.Type.string),
            new IndexSpec(POBView.EXTRA_LUNCH_POB, SmartStore.Type.string),
            new IndexSpec(POBView.EXTRA_SNACK_POB, SmartStore.Type.string),
            new IndexSpec(POBView.EXTRA_DINNER_POB, SmartStore.Type.string),
            new IndexSpec(POBView.EXTRA_MIDNTMEAL_POB, SmartStore.Type.string),
            new IndexSpec(POBView.EXTRA_PILOT_POB, SmartStore.Type.string),
            new IndexSpec(POBView.TOTAL_EXTRA_MEAL_POB, SmartStore.Type.string),
            new IndexSpec(POBView.DATE, SmartStore.Type.string),
            new IndexSpec(POBView.NUMBER_OF_BEDS_POB, SmartStore.Type.string),
            new IndexSpec(POBView.NAME, SmartStore.Type.string),
            new IndexSpec("__locally_created__", SmartStore.Type.string),
            new IndexSpec("__locally_updated__", SmartStore.Type.string),
            new IndexSpec("__locally_deleted__", SmartStore.Type.string),
            new IndexSpec("__local__", SmartStore.Type.string)
    };

    /**
     * Hands the JSON to SalesforceObject, which keeps it as rawData, then copies the Id into
     * objectId.
     */
    public POBView(JSONObject pobViewJSON) {
        super(pobViewJSON);
        // optString yields an empty string when Id is missing, so a record without an Id gets an
        // empty objectId, not null; unlike getID, this value is not passed through sanitizeText.
        this.objectId = pobViewJSON.optString(ID);
    }

    public String getID() {
        // optString returns an empty string for a missing key, and under Android's org.json a JSON
        // null comes through as the text "null"; sanitizeText receives either as is, and the other
        // getters share this behaviour.
        return Util.sanitizeText(rawData.optString(POBView.ID));
    }

    public String getSiteId() {
        return Util.sanitizeText(rawData.optString(POBView.SITE_ID));
    }

    /**
     * Reads Status__c; getStatus at the bottom reads WebformStatus__c instead, so callers must
     * pick the getter that matches the status they need.
     */
    public String getSTATUS() {
        return Util.sanitizeText(rawData.optString(POBView.STATUS));
    }

    public String getTYPE() {
        return Util.sanitizeText(rawData.optString(POBView.TYPE));
    }

    public String getNAME() {
        return Util.sanitizeText(rawData.optString(POBView.NAME));
    }

    /**
     * Head counts are returned as text, for example "12"; a caller doing arithmetic has to parse
     * them and deal with the empty string a missing field yields.
     */
    public String getTotalPobIncludingBrisavikStaff() {
        return Util.sanitizeText(rawData.optString(POBView.TOTAL_POB_INCLUDING_BRISAVIK_STAFF));
    }

    public String getTotalContractorsStaff() {
        return Util.sanitizeText(rawData.optString(POBView.TOTAL_CONTRACTORS_STAFF));
    }

    public String getBreakfastPob() {
        return Util.sanitizeText(rawData.optString(POBView.BREAKFAST_POB));
    }

    public String getLunchPob() {
        return Util.sanitizeText(rawData.optString(POBView.LUNCH_POB));
    }

    public String getDinnerPob() {
        return Util.sanitizeText(rawData.optString(POBView.DINNER_POB));
    }

    public String getMidNtmealPob() {
        return Util.sanitizeText(rawData.optString(POBView.MID_NTMEAL_POB));
    }

    public String getTotalDailyPob() {
        return Util.sanitizeText(rawData.optString(POBView.TOTAL_DAILY_POB));
    }

    /**
     * The five POS getters read the Pos1__c to Pos5__c keys one to one and differ only in the key.
     */
    public String getPOS1() {
        return Util.sanitizeText(rawData.optString(POBView.POS1));
    }

    public String getPOS2() {
        return Util.sanitizeText(rawData.optString(POBView.POS2));
    }

    public String getPOS3() {
        return Util.sanitizeText(rawData.optString(POBView.POS3));
    }

    public String getPOS4() {
        return Util.sanitizeText(rawData.optString(POBView.POS4));
    }

    public String getPOS5() {
        return Util.sanitizeText(rawData.optString(POBView.POS5));
    }

    public String getCatercrewPob() {
        return Util.sanitizeText(rawData.optString(POBView.CATERCREW_POB));
    }

    public String getCaterCrewAsContract() {
        return Util.sanitizeText(rawData.optString(POBView.CATER_CREW_AS_CONTRACT));
    }

    public String getVarianceContract() {
        return Util.sanitizeText(rawData.optString(POBView.VARIANCE_CONTRACT));
    }

    public String getTotalPobChargeable() {
        return Util.sanitizeText(rawData.optString(POBView.TOTAL_POB_CHARGEABLE));
    }

    /**
     * The extra-meal getters read their own keys; none of them adds to or derives
     * TotalExtraMealPOB__c, which is read as stored by getTotalExtraMealPob.
     */
    public String getExtraBreakfastPob() {
        return Util.sanitizeText(rawData.optString(POBView.EXTRA_BREAKFAST_POB));
    }

    public String getExtraLunchPob() {
        return Util.sanitizeText(rawData.optString(POBView.EXTRA_LUNCH_POB));
    }

    public String getExtraSnackPob() {
        return Util.sanitizeText(rawData.optString(POBView.EXTRA_SNACK_POB));
    }

    public String getExtraDinnerPob() {
        return Util.sanitizeText(rawData.optString(POBView.EXTRA_DINNER_POB));
    }

    public String getExtraMidntmealPob() {
        return Util.sanitizeText(rawData.optString(POBView.EXTRA_MIDNTMEAL_POB));
    }

    public String getExtraPilotPob() {
        return Util.sanitizeText(rawData.optString(POBView.EXTRA_PILOT_POB));
    }

    public String getTotalExtraMealPob() {
        return Util.sanitizeText(rawData.optString(POBView.TOTAL_EXTRA_MEAL_POB));
    }

    public String getNumberOfBedsPob() {
        return Util.sanitizeText(rawData.optString(POBView.NUMBER_OF_BEDS_POB));
    }

    public String getDATE() {
        return Util.sanitizeText(rawData.optString(POBView.DATE));
    }

    /**
     * Overrides SalesforceObject's name getter to read Name from rawData through sanitizeText, so
     * it returns the same value as getNAME.
     */
    @Override
    public String getName() {
        return Util.sanitizeText(rawData.optString(POBView.NAME));
    }

    /**
     * TemplateName__c is not among the synced-down fields, so this returns a value only when the
     * JSON passed in already held that key.
     */
    public String getTemplateName() {
        return Util.sanitizeText(rawData.optString(POBView.TEMPLATE_NAME));
    }

    /**
     * Despite its name, this reads WebformStatus__c, not the Status__c key behind getSTATUS.
     */
    public String getStatus() {
        return Util.sanitizeText(rawData.optString(POBView.WEBFORM_STATUS));
    }
}
