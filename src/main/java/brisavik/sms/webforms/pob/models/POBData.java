/*
 * Wraps one POB data record held as JSON and defines the field names used for server sync, for the
 * on-device SmartStore soup and for upload. The field-name constants feed two arrays. The first
 * lists the columns requested when records are synced down. The second declares the soup's
 * indexes, which also cover local-only signature keys and the local sync flags. Each getter reads
 * one key from the wrapped JSON and passes the text through Util.sanitizeText. The static upload
 * helper gathers a subset of these getters into a map of server field names to values.
 */
package brisavik.sms.webforms.pob.models;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

/**
 * Represents a POBData on the server.
 */
public class POBData extends SalesforceObject implements Serializable {

    /**
     * Name of the SmartStore soup that holds these records; code that registers the soup and code
     * that queries it must use this same string to reach one soup.
     */
    public static final String POB_DATA_SOUP = "pob_data_soup";

    /**
     * Each constant serves three roles at once: a server field name, a JSON key read from rawData,
     * and a soup index path. Renaming one changes all three uses together.
     */
    public static final String ID = "Id";
    public static final String SITE = "Site__c";
    /**
     * A relationship path rather than a field of the record itself. In the server reply the value
     * arrives nested inside a Site__r object, which is why getSiteName reads that nested object
     * instead of this flat key.
     */
    public static final String SITE_NAME = "Site__r.Name";
    public static final String TYPE = "RecordType__c";
    public static final String NAME = "Name";
    public static final String TEMPLATE_ID = "TemplateId__c";
    public static final String WEBFORM_TEMPLATE = "WebformTemplate__c";
    public static final String TEMPLATE_NAME = "TemplateName__c";
    public static final String CLIENT = "Client__c";
    public static final String ENTITY_NAME = "Entity_name__c";
    public static final String PERIOD_ENDING = "Period_Ending__c";
    public static final String TOTAL_POB_INC_STAFF_AVG = "TotalPOBIncStaffAvg__c";
    public static final String TOTAL_POB_INC_STAFF_SUM = "TotalPOBIncStaffSum__c";
    public static final String TOTAL_CONTRACTOR_STAFF_AVG = "TotalContractorStaffAvg__c";
    public static final String TOTAL_CONTRACTOR_STAFF_SUM = "TotalContractorStaffSum__c";
    public static final String BREAKFAST_POB_AVG = "Breakfast_POBAvg__c";
    public static final String BREAKFAST_POB_SUM = "Breakfast_POBSum__c";
    /**
     * Mixed-case names kept as declared; the getters getLunch_POB_AVG and getLunch_POB_SUM and
     * both arrays refer to these constants by this exact spelling.
     */
    public static final String Lunch_POB_AVG = "Lunch_POBAvg__c";
    public static final String Lunch_POB_SUM = "Lunch_POBSum__c";
    public static final String DINNER_POB_AVG = "Dinner_POBAvg__c";
    public static final String DINNER_POB_SUM = "Dinner_POBSum__c";
    public static final String MIDNT_MEAL_POB_AVG = "MidNtMealPOBAvg__c";
    public static final String MIDNT_MEAL_POB_SUM = "MidNtMealPOBSum__c";
    /**
     * The Sum and Avg keys of a pair do not always follow one spelling pattern
     * (Total_Daily_POBSum__c against TotalDailyPOBAvg__c), so each key string must match the
     * server field exactly and cannot be derived from its partner.
     */
    public static final String TOTAL_DAILY_POB_SUM = "Total_Daily_POBSum__c";
    public static final String TOTAL_DAILY_POB_AVG = "TotalDailyPOBAvg__c";
    public static final String POS1_AVG = "Pos1Avg__c";
    public static final String POS1_SUM = "Pos1Sum__c";
    public static final String POS2_AVG = "Pos2Avg__c";
    public static final String POS2_SUM = "Pos2Sum__c";
    public static final String POS3_AVG = "Pos3Avg__c";
    public static final String POS3_SUM = "Pos3Sum__c";
    public static final String POS4_AVG = "Pos4Avg__c";
    public static final String POS4_SUM = "Pos4Sum__c";
    public static final String POS5_AVG = "Pos5Avg__c";
    public static final String POS5_SUM = "Pos5Sum__c";
    public static final String CATER_CREW_POB_AVG = "CaterCrewPOBAvg__c";
    public static final String CATER_CREW_POB_SUM = "CaterCrewPOBSum__c";
    public static final String CATER_CREW_AS_CONTRACT_AVG = "CaterCrewAsContractAvg__c";
    public static final String CATER_CREW_AS_CONTRACT_SUM = "CaterCrewAsContractSum__c";
    public static final String VARIANCE_CONTRACT_AVG = "VarianceContractAvg__c";
    public static final String VARIANCE_CONTRACT_SUM = "VarianceContractSum__c";
    public static final String TOTAL_POB_CHARGEABLE_AVG = "TotalPOBChargeableAvg__c";
    public static final String TOTAL_POB_CHARGEABLE_SUM = "TotalPOBChargeableSum__c";
    /**
     * Same irregularity as the daily totals: the breakfast and dinner extra Sum keys use
     * underscores while their Avg keys do not.
     */
    public static final String EXTRA_BREAKFAST_POB_SUM = "Extra_breakfast_POBSum__c";
    public static final String EXTRA_BREAKFAST_POB_AVG = "ExtraBreakfastPOBAvg__c";
    public static final String EXTRA_LUNCH_POB_AVG = "ExtraLunchPOBAvg__c";
    public static final String EXTRA_LUNCH_POB_SUM = "ExtraLunchPOBSum__c";
    public static final String EXTRA_SNACK_POB_AVG = "ExtraSnackPOBAvg__c";
    public static final String EXTRA_SNACK_POB_SUM = "ExtraSnackPOBSum__c";
    public static final String EXTRA_DINNER_POB_SUM = "Extra_dinner_POBSum__c";
    public static final String EXTRA_DINNER_POB_AVG = "ExtraDinnerPOBAvg__c";
    public static final String EXTRA_MIDNTMEAL_POB_AVG = "ExtraMidNtMealPOBAvg__c";
    public static final String EXTRA_MIDNTMEAL_POB_SUM = "ExtraMidNtMealPOBSum__c";
    public static final String EXTRA_PILOT_POB_AVG = "ExtraPilotPOBAvg__c";
    public static final String EXTRA_PILOT_POB_SUM = "ExtraPilotPOBSum__c";
    public static final String TOTAL_EXTRA_MEAL_POB_AVG = "TotalExtraMealPOBAvg__c";
    public static final String TOTAL_EXTRA_MEAL_POB_SUM = "TotalExtraMealPOBSum__c";
    public static final String NUMBER_OF_BEDS_POB_AVG = "NumberOfBedsPOBAvg__c";
    public static final String NUMBER_OF_BEDS_POB_SUM = "NumberOfBedsPOBSum__c";
    /**
     * Requested on sync down and indexed in the soup, but no getter here reads it.
     */
    public static final String LAST_MODIFIED_DATE = "LastModifiedDate";

    /**
     * Signature fields that exist on the server; they appear both in the sync-down list and in the
     * index specs.
     */
    public static final String BRISAVIK_SM_SIGNATURE = "Brisavik_SM_Signature__c";
    public static final String BRISAVIK_CLIENT_SIGNATURE = "BrisavikClientSignature__c";

    /**
     * These four keys carry no "__c" suffix and are absent from the sync-down list; they are only
     * indexed in the soup, so a record holds them only when they are written locally.
     */
    public static final String BRISAVIK_SM_SIGNATURE_PATH = "Brisavik_SM_Signature_Path";
    public static final String BRISAVIK_CLIENT_SIGNATURE_PATH = "BrisavikClientSignature_Path";
    public static final String BRISAVIK_SM_SIGNATURE_COORDINATES = "Brisavik_SM_Signature_coordinates";
    public static final String BRISAVIK_CLIENT_SIGNATURE_COORDINATES = "BrisavikClientSignature_coordinates";
    /**
     * Webform status is synced down, indexed, and sent back unchanged by getPOBDataToUpload.
     */
    public static final String WEBFORM_STATUS = "WebformStatus__c";

    /**
     * Columns fetched from the server on sync down. A field that a getter should see after a sync
     * must be listed here, because the record's JSON holds only what was fetched plus keys written
     * locally. Every entry here also has an index spec, while the local-only signature keys and
     * the sync flags are indexed without being fetched.
     */
    public static final String[] POB_DATA_FIELDS_SYNC_DOWN = {
            ID,
            SITE,
            SITE_NAME,
            TYPE,
            NAME,
            TEMPLATE_ID,
            WEBFORM_TEMPLATE,
            TEMPLATE_NAME,
            CLIENT,
            ENTITY_NAME,
            BRISAVIK_SM_SIGNATURE,
            BRISAVIK_CLIENT_SIGNATURE,
            PERIOD_ENDING,
            TOTAL_POB_INC_STAFF_AVG,
            TOTAL_POB_INC_STAFF_SUM,
            TOTAL_CONTRACTOR_STAFF_AVG,
            TOTAL_CONTRACTOR_STAFF_SUM,
            BREAKFAST_POB_AVG,
            BREAKFAST_POB_SUM,
            Lunch_POB_AVG,
            Lunch_POB_SUM,
            DINNER_POB_AVG,
            DINNER_POB_SUM,
            MIDNT_MEAL_POB_AVG,
            MIDNT_MEAL_POB_SUM,
            TOTAL_DAILY_POB_SUM,
            TOTAL_DAILY_POB_AVG,
            POS1_AVG,
            POS1_SUM,
            POS2_AVG,
            POS2_SUM,
            POS3_AVG,
            POS3_SUM,
            POS4_AVG,
            POS4_SUM,
            POS5_AVG,
            POS5_SUM,
            CATER_CREW_POB_AVG,
            CATER_CREW_POB_SUM,
            CATER_CREW_AS_CONTRACT_AVG,
            CATER_CREW_AS_CONTRACT_SUM,
            VARIANCE_CONTRACT_AVG,
            VARIANCE_CONTRACT_SUM,
            TOTAL_POB_CHARGEABLE_AVG,
            TOTAL_POB_CHARGEABLE_SUM,
            EXTRA_BREAKFAST_POB_SUM,
            EXTRA_BREAKFAST_POB_AVG,
            EXTRA_LUNCH_POB_AVG,
            EXTRA_LUNCH_POB_SUM,
            EXTRA_SNACK_POB_AVG,
            EXTRA_SNACK_POB_SUM,
            EXTRA_DINNER_POB_AVG,
            EXTRA_DINNER_POB_SUM,
            EXTRA_MIDNTMEAL_POB_AVG,
            EXTRA_MIDNTMEAL_POB_SUM,
            EXTRA_PILOT_POB_AVG,
            EXTRA_PILOT_POB_SUM,
            TOTAL_EXTRA_MEAL_POB_AVG,
            TOTAL_EXTRA_MEAL_POB_SUM,
            NUMBER_OF_BEDS_POB_AVG,
            NUMBER_OF_BEDS_POB_SUM,
            WEBFORM_STATUS,
            LAST_MODIFIED_DATE
    };

    // Index specs for the soup
    public static final IndexSpec[] POB_Data_INDEX_SPEC = {
            new IndexSpec(ID, SmartStore.Type.string),
            new IndexSpec(SITE, SmartStore.Type.string),
            new IndexSpec(SITE_NAME, SmartStore.Type.string),
            new IndexSpec(TYPE, SmartStore.Type.string),
            new IndexSpec(NAME, SmartStore.Type.string),
            new IndexSpec(TEMPLATE_ID, SmartStore.Type.string),
            new IndexSpec(WEBFORM_TEMPLATE, SmartStore.Type.string),
            new IndexSpec(TEMPLATE_NAME, SmartStore.Type.string),
            new IndexSpec(CLIENT, SmartStore.Type.string),
            new IndexSpec(ENTITY_NAME, SmartStore.Type.string),
            new IndexSpec(PERIOD_ENDING, SmartStore.Type.string),
            new IndexSpec(TOTAL_POB_INC_STAFF_AVG, SmartStore.Type.string),
            new IndexSpec(TOTAL_POB_INC_STAFF_SUM, SmartStore.Type.string),
            new IndexSpec(TOTAL_CONTRACTOR_STAFF_AVG, SmartStore.Type.string),
            new IndexSpec(TOTAL_CONTRACTOR_STAFF_SUM, SmartStore.Type.string),
            new IndexSpec(BREAKFAST_POB_AVG, SmartStore.Type.string),
            new IndexSpec(BREAKFAST_POB_SUM, SmartStore.Type.string),
            new IndexSpec(Lunch_POB_AVG, SmartStore.Type.string),
            new IndexSpec(Lunch_POB_SUM, SmartStore.Type.string),
            new IndexSpec(DINNER_POB_AVG, SmartStore.Type.string),
            new IndexSpec(DINNER_POB_SUM, SmartStore.Type.string),
            new IndexSpec(MIDNT_MEAL_POB_AVG, SmartStore.Type.string),
            new IndexSpec(MIDNT_MEAL_POB_SUM, SmartStore.Type.string),
            new IndexSpec(TOTAL_DAILY_POB_SUM, SmartStore.Type.string),
            new IndexSpec(TOTAL_DAILY_POB_AVG, SmartStore.Type.string),
            new IndexSpec(POS1_AVG, SmartStore.Type.string),
            new IndexSpec(POS1_SUM, SmartStore.Type.string),
            new IndexSpec(POS2_AVG, SmartStore.Type.string),
            new IndexSpec(POS2_SUM, SmartStore.Type.string),
            new IndexSpec(POS3_AVG, SmartStore.Type.string),
            new IndexSpec(POS3_SUM, SmartStore.Type.string),
            new IndexSpec(POS4_AVG, SmartStore.Type.string),
            new IndexSpec(POS4_SUM, SmartStore.Type.string),
            new IndexSpec(POS5_AVG, SmartStore.Type.string),
            new IndexSpec(POS5_SUM, SmartStore.Type.string),
            new IndexSpec(CATER_CREW_POB_AVG, SmartStore.Type.string),
            new IndexSpec(CATER_CREW_POB_SUM, SmartStore.Type.string),
            new IndexSpec(CATER_CREW_AS_CONTRACT_AVG, SmartStore.Type.string),
            new IndexSpec(CATER_CREW_AS_CONTRACT_SUM, SmartStore.Type.string),
            new IndexSpec(VARIANCE_CONTRACT_AVG, SmartStore.Type.string),
            new IndexSpec(VARIANCE_CONTRACT_SUM, SmartStore.Type.string),
            new IndexSpec(TOTAL_POB_CHARGEABLE_AVG, SmartStore.Type.string),
            new IndexSpec(TOTAL_POB_CHARGEABLE_SUM, SmartStore.Type.string),
            new IndexSpec(EXTRA_BREAKFAST_POB_SUM, SmartStore.Type.string),
            new IndexSpec(EXTRA_BREAKFAST_POB_AVG, SmartStore.Type.string),
            new IndexSpec(EXTRA_LUNCH_POB_AVG, SmartStore.Type.string),
            new IndexSpec(EXTRA_LUNCH_POB_SUM, SmartStore.Type.string),
            new IndexSpec(EXTRA_SNACK_POB_AVG, SmartStore.Type.string),
            new IndexSpec(EXTRA_SNACK_POB_SUM, SmartStore.Type.string),
            new IndexSpec(EXTRA_DINNER_POB_AVG, SmartStore.Type.string),
            new IndexSpec(EXTRA_DINNER_POB_SUM, SmartStore.Type.string),
            new IndexSpec(EXTRA_MIDNTMEAL_POB_AVG, SmartStore.Type.string),
            new IndexSpec(EXTRA_MIDNTMEAL_POB_SUM, SmartStore.Type.string),
            new IndexSpec(EXTRA_PILOT_POB_AVG, SmartStore.Type.string),
            new IndexSpec(EXTRA_PILOT_POB_SUM, SmartStore.Type.string),
            new IndexSpec(TOTAL_EXTRA_MEAL_POB_AVG, SmartStore.Type.string),
            new IndexSpec(TOTAL_EXTRA_MEAL_POB_SUM, SmartStore.Type.string),
            new IndexSpec(NUMBER_OF_BEDS_POB_AVG, SmartStore.Type.string),
            new IndexSpec(NUMBER_OF_BEDS_POB_SUM, SmartStore.Type.string),
            new IndexSpec(BRISAVIK_SM_SIGNATURE, SmartStore.Type.string),
            new IndexSpec(BRISAVIK_CLIENT_SIGNATURE, SmartStore.Type.string),
            new IndexSpec(BRISAVIK_SM_SIGNATURE_PATH, SmartStore.Type.string),
            new IndexSpec(BRISAVIK_CLIENT_SIGNATURE_PATH, SmartStore.Type.string),
            new IndexSpec(BRISAVIK_SM_SIGNATURE_COORDINATES, SmartStore.Type.string),
            new IndexSpec(BRISAVIK_CLIENT_SIGNATURE_COORDINATES, SmartStore.Type.string),
            new IndexSpec(WEBFORM_STATUS, SmartStore.Type.string),
            new IndexSpec(LAST_MODIFIED_DATE, SmartStore.Type.string),
            new IndexSpec("__locally_created__", SmartStore.Type.string),
            new IndexSpec("__locally_updated__", SmartStore.Type.string),
            new IndexSpec("__locally_deleted__", SmartStore.Type.string),
            new IndexSpec("__local__", SmartStore.Type.string)
    };

    /**
     * Passes the JSON to SalesforceObject, which keeps it as rawData, the object every getter
     * below reads from; the record id is then taken from the "Id" key.
     */
    public POBData(JSONObject json) {
        super(json);
        // optString gives "" when the JSON has no "Id" key, so objectId is then an empty string
        // rather than null.
        this.objectId = json.optString(POBData.ID);
    }

    public String getID() {
        // Every getter follows this pattern. optString returns "" for a missing key and the text
        // of any other value, so a number such as 12.5 becomes "12.5". The result is handed to
        // Util.sanitizeText before it is returned.
        return Util.sanitizeText(rawData.optString(ID));
    }

    public String getSITE() {
        return Util.sanitizeText(rawData.optString(SITE));
    }

    public String getSiteName() {
        // Reads Name from the nested Site__r object of server-shaped JSON. It returns null when
        // Site__r is missing or not an object. For example, {"Site__r":{"Name":"X"}} yields the
        // sanitized "X", while {"Site__c":"a01"} alone yields null.
        if (rawData.optJSONObject("Site__r") != null)
            return Util.sanitizeText(rawData.optJSONObject("Site__r").optString(NAME));
        else
            return null;
    }

    public String getSiteNameFromLocal() {
        // Reads a top-level key spelled literally "Site__r.Name", not the nested object. On JSON
        // where the name sits only inside a nested Site__r, this passes "" to sanitizeText.
        return Util.sanitizeText(rawData.optString(SITE_NAME));
    }

    public String getTYPE() {
        // getPOBDataToUpload does not use this getter; it sends a fixed record type literal
        // instead.
        return Util.sanitizeText(rawData.optString(TYPE));
    }

    public String getNAME() {
        return Util.sanitizeText(rawData.optString(NAME));
    }

    public String getTemplateId() {
        // The upload helper sends this value as TemplateId__c and also prefers it over
        // WebformTemplate__c when it is non-empty.
        return Util.sanitizeText(rawData.optString(TEMPLATE_ID));
    }

    public String getWebformTemplate() {
        return Util.sanitizeText(rawData.optString(WEBFORM_TEMPLATE));
    }

    public String getTemplateName() {
        return Util.sanitizeText(rawData.optString(TEMPLATE_NAME));
    }

    public String getCLIENT() {
        return Util.sanitizeText(rawData.optString(CLIENT));
    }

    public String getEntityName() {
        return Util.sanitizeText(rawData.optString(ENTITY_NAME));
    }

    public String getPeriodEnding() {
        // Returned as text in whatever form the record holds; getPOBDataToUpload leaves the field
        // out of the upload when this returns an empty string.
        return Util.sanitizeText(rawData.optString(PERIOD_ENDING));
    }

    public String getTotalPobIncStaffAvg() {
        // Numeric totals come back as strings like every other field, so callers that calculate
        // with them must parse the text themselves.
        return Util.sanitizeText(rawData.optString(TOTAL_POB_INC_STAFF_AVG));
    }

    public String getTotalPobIncStaffSum() {
        return Util.sanitizeText(rawData.optString(TOTAL_POB_INC_STAFF_SUM));
    }

    public String getTotalContractorStaffAvg() {
        return Util.sanitizeText(rawData.optString(TOTAL_CONTRACTOR_STAFF_AVG));
    }

    public String getTotalContractorStaffSum() {
        return Util.sanitizeText(rawData.optString(TOTAL_CONTRACTOR_STAFF_SUM));
    }

    public String getBreakfastPobAvg() {
        return Util.sanitizeText(rawData.optString(BREAKFAST_POB_AVG));
    }

    public String getBreakfastPobSum() {
        return Util.sanitizeText(rawData.optString(BREAKFAST_POB_SUM));
    }

    public String getLunch_POB_AVG() {
        return Util.sanitizeText(rawData.optString(Lunch_POB_AVG));
    }

    public String getLunch_POB_SUM() {
        return Util.sanitizeText(rawData.optString(Lunch_POB_SUM));
    }

    public String getDinnerPobAvg() {
        return Util.sanitizeText(rawData.optString(DINNER_POB_AVG));
    }

    public String getDinnerPobSum() {
        return Util.sanitizeText(rawData.optString(DINNER_POB_SUM));
    }

    public String getMidntMealPobAvg() {
        return Util.sanitizeText(rawData.optString(MIDNT_MEAL_POB_AVG));
    }

    public String getMidntMealPobSum() {
        return Util.sanitizeText(rawData.optString(MIDNT_MEAL_POB_SUM));
    }

    public String getTotalDailyPobSum() {
        // Reads by its own constant even though the key's spelling differs from the Avg partner
        // read below.
        return Util.sanitizeText(rawData.optString(TOTAL_DAILY_POB_SUM));
    }

    public String getTotalDailyPobAvg() {
        return Util.sanitizeText(rawData.optString(TOTAL_DAILY_POB_AVG));
    }

    public String getPos1Avg() {
        return Util.sanitizeText(rawData.optString(POS1_AVG));
    }

    public String getPos1Sum() {
        return Util.sanitizeText(rawData.optString(POS1_SUM));
    }

    public String getPos2Avg() {
        return Util.sanitizeText(rawData.optString(POS2_AVG));
    }

    public String getPos2Sum() {
        return Util.sanitizeText(rawData.optString(POS2_SUM));
    }

    public String getPos3Avg() {
        return Util.sanitizeText(rawData.optString(POS3_AVG));
    }

    public String getPos3Sum() {
        return Util.sanitizeText(rawData.optString(POS3_SUM));
    }

    public String getPos4Avg() {
        return Util.sanitizeText(rawData.optString(POS4_AVG));
    }

    public String getPos4Sum() {
        return Util.sanitizeText(rawData.optString(POS4_SUM));
    }

    public String getPos5Avg() {
        return Util.sanitizeText(rawData.optString(POS5_AVG));
    }

    public String getPos5Sum() {
        return Util.sanitizeText(rawData.optString(POS5_SUM));
    }

    public String getCaterCrewPobAvg() {
        return Util.sanitizeText(rawData.optString(CATER_CREW_POB_AVG));
    }

    public String getCaterCrewPobSum() {
        return Util.sanitizeText(rawData.optString(CATER_CREW_POB_SUM));
    }

    public String getCaterCrewAsContractAvg() {
        return Util.sanitizeText(rawData.optString(CATER_CREW_AS_CONTRACT_AVG));
    }

    public String getCaterCrewAsContractSum() {
        return Util.sanitizeText(rawData.optString(CATER_CREW_AS_CONTRACT_SUM));
    }

    public String getVarianceContractAvg() {
        return Util.sanitizeText(rawData.optString(VARIANCE_CONTRACT_AVG));
    }

    public String getVarianceContractSum() {
        return Util.sanitizeText(rawData.optString(VARIANCE_CONTRACT_SUM));
    }

    public String getTotalPobChargeableAvg() {
        return Util.sanitizeText(rawData.optString(TOTAL_POB_CHARGEABLE_AVG));
    }

    public String getTotalPobChargeableSum() {
        return Util.sanitizeText(rawData.optString(TOTAL_POB_CHARGEABLE_SUM));
    }

    public String getExtraBreakfastPobSum() {
        // Key spelled with underscores, unlike getExtraBreakfastPobAvg's key just below.
        return Util.sanitizeText(rawData.optString(EXTRA_BREAKFAST_POB_SUM));
    }

    public String getExtraBreakfastPobAvg() {
        return Util.sanitizeText(rawData.optString(EXTRA_BREAKFAST_POB_AVG));
    }

    public String getExtraLunchPobAvg() {
        return Util.sanitizeText(rawData.optString(EXTRA_LUNCH_POB_AVG));
    }

    public String getExtraLunchPobSum() {
        return Util.sanitizeText(rawData.optString(EXTRA_LUNCH_POB_SUM));
    }

    public String getExtraSnackPobAvg() {
        return Util.sanitizeText(rawData.optString(EXTRA_SNACK_POB_AVG));
    }

    public String getExtraSnackPobSum() {
        return Util.sanitizeText(rawData.optString(EXTRA_SNACK_POB_SUM));
    }

    public String getExtraDinnerPobSum() {
        return Util.sanitizeText(rawData.optString(EXTRA_DINNER_POB_SUM));
    }

    public String getExtraDinnerPobAvg() {
        return Util.sanitizeText(rawData.optString(EXTRA_DINNER_POB_AVG));
    }

    public String getExtraMidntmealPobAvg() {
        return Util.sanitizeText(rawData.optString(EXTRA_MIDNTMEAL_POB_AVG));
    }

    public String getExtraMidntmealPobSum() {
        return Util.sanitizeText(rawData.optString(EXTRA_MIDNTMEAL_POB_SUM));
    }

    public String getExtraPilotPobAvg() {
        return Util.sanitizeText(rawData.optString(EXTRA_PILOT_POB_AVG));
    }

    public String getExtraPilotPobSum() {
        return Util.sanitizeText(rawData.optString(EXTRA_PILOT_POB_SUM));
    }

    public String getTotalExtraMealPobAvg() {
        return Util.sanitizeText(rawData.optString(TOTAL_EXTRA_MEAL_POB_AVG));
    }

    public String getTotalExtraMealPobSum() {
        return Util.sanitizeText(rawData.optString(TOTAL_EXTRA_MEAL_POB_SUM));
    }

    public String getNumberOfBedsPobAvg() {
        return Util.sanitizeText(rawData.optString(NUMBER_OF_BEDS_POB_AVG));
    }

    public String getNumberOfBedsPobSum() {
        return Util.sanitizeText(rawData.optString(NUMBER_OF_BEDS_POB_SUM));
    }

    public String getBrisavikSmSignature() {
        // Server-side signature values, present after a sync down because both keys are in the
        // sync-down list.
        return Util.sanitizeText(rawData.optString(BRISAVIK_SM_SIGNATURE));
    }

    public String getBrisavikClientSignature() {
        return Util.sanitizeText(rawData.optString(BRISAVIK_CLIENT_SIGNATURE));
    }

    public String getBrisavikSmSignaturePath() {
        // Path and coordinate keys exist only in locally written data; on a record straight from
        // the server they are absent and these getters pass "" to sanitizeText.
        return Util.sanitizeText(rawData.optString(BRISAVIK_SM_SIGNATURE_PATH));
    }

    public String getBrisavikClientSignaturePath() {
        return Util.sanitizeText(rawData.optString(BRISAVIK_CLIENT_SIGNATURE_PATH));
    }

    public String getBrisavikSmSignatureCoordinates() {
        return Util.sanitizeText(rawData.optString(BRISAVIK_SM_SIGNATURE_COORDINATES));
    }

    public String getBrisavikClientSignatureCoordinates() {
        return Util.sanitizeText(rawData.optString(BRISAVIK_CLIENT_SIGNATURE_COORDINATES));
    }

    public String getWebformStatus() {
        // This value is copied into the upload map by getPOBDataToUpload.
        return Util.sanitizeText(rawData.optString(WEBFORM_STATUS));
    }

    public String getCreationStatus() {
        // Reads the "__locally_created__" flag that the soup indexes. optString turns a boolean
        // true into "true" and a missing flag into "", so callers must compare text, not a
        // boolean.
        return Util.sanitizeText(rawData.optString("__locally_created__"));
    }

    public String getUpdatingStatus() {
        // Same conversion as getCreationStatus, applied to the "__locally_updated__" flag.
        return Util.sanitizeText(rawData.optString("__locally_updated__"));
    }

    public String getSiteId() {
        // Reads the same key as getSITE; the upload helper uses this getter as the Site__c value,
        // so the site is sent as an id, not a name.
        return Util.sanitizeText(rawData.optString(SITE));
    }

    /**
     * Builds the server field map for upload from the record's getters. CLIENT, ENTITY_NAME, TYPE,
     * SITE, WEBFORM_STATUS, WEBFORM_TEMPLATE, TEMPLATE_ID and TEMPLATE_NAME are put on every call;
     * PERIOD_ENDING is put only when non-empty. Keys are server field names, so the map can be
     * sent as a record's field values.
     */
    public static Map<String, Object> getPOBDataToUpload(POBData data, String key, UserAccount userAccount) {

        // A HashMap keeps no insertion order, and a second put on the same key would replace the
        // first; no key is put twice here.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(POBData.CLIENT, data.getCLIENT());
        attrs.put(POBData.ENTITY_NAME, data.getEntityName());
        // An empty period ending leaves Period_Ending__c out of the map entirely instead of
        // sending "", so the server field is not written from this map; any non-empty text is
        // copied as is.
        if (!data.getPeriodEnding().equals(""))
            attrs.put(POBData.PERIOD_ENDING, data.getPeriodEnding());
        // The record type is fixed to this literal whatever getTYPE would return for the record.
        attrs.put(POBData.TYPE, "Webform POB Spec");
        attrs.put(POBData.SITE, data.getSiteId());
        attrs.put(POBData.WEBFORM_STATUS, data.getWebformStatus());
        // Picks the WebformTemplate__c value. If getTemplateId returns "T1", WebformTemplate__c
        // becomes "T1". If it returns "", the existing getWebformTemplate value is sent instead.
        // Comparing with equalsIgnoreCase against "" matches only the empty string, just as equals
        // would.
        if (!data.getTemplateId().equalsIgnoreCase(""))
            attrs.put(WEBFORM_TEMPLATE, data.getTemplateId());
        else
            attrs.put(WEBFORM_TEMPLATE, data.getWebformTemplate());

        // TemplateId__c is put in both branches, so when the fallback above was taken it is sent
        // as the empty string.
        attrs.put(TEMPLATE_ID, data.getTemplateId());
        // The template name is copied alongside the id, unconditionally, even when it is empty.
        attrs.put(POBData.TEMPLATE_NAME, data.getTemplateName());


        // A new map is returned on each call; the POBData itself is only read, never changed.
        return attrs;
    }
}
