/*
 * Wraps one incident report record, held as JSON, so it can be kept in a SmartStore soup and read
 * back through typed getters. The constants name the record's JSON keys, and two arrays built from
 * them give the soup's string indexes and the field list for sync down; a new field belongs in
 * both. The constructor hands the JSON to SalesforceObject, whose inherited rawData every getter
 * reads. Each getter takes one key with optString and passes the text through Util.sanitizeText,
 * so reading never changes the object.
 */
package brisavik.sms.webforms.icr.models;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import java.io.Serializable;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

public class ICRView extends SalesforceObject implements Serializable {

    /**
     * Soup name under which these records are kept in SmartStore; code that registers or queries
     * the soup must use this exact string.
     */
    public static final String ICR_VIEW_SOUP = "icr_view_soup";
    /**
     * Key for the record type, read by getRecordType, so changing its value changes both the index
     * below and what that getter returns.
     */
    public static final String TYPE = "RecordType__c";
    public static final String ID = "Id";
    public static final String SITE_ID = "SiteVal__c";
    public static final String STATUS = "Status__c";
    public static final String EMPLOYEE_JOB_TITLE = "Employee_Job_Title__c";
    public static final String DIRECT_SUPERVISOR_UNIT_MANAGER = "Direct_Supervisor_Unit_Manager__c";
    public static final String DATE_OF_INCIDENT = "Date_of_Incident__c";
    public static final String TIME_OF_INCIDENT = "Time_of_Incident__c";
    public static final String LOCATION_WORK_AREA = "Location_Work_Area__c";
    public static final String SHIFT = "Shift__c";
    public static final String DAYS_INTO_TRIP = "Days_into_Trip__c";
    public static final String LENGTH_OF_EMPLOYMENT = "Length_of_Employment__c";
    public static final String INJURY_CLASSIFICATION = "Injury_Classification__c";
    public static final String INVESTIGATION_TEAM = "Investigation_Team__c";
    public static final String PREVIOUS_ACCIDENT_RECORD_INCLUDING_DATE = "Previous_Accident_Record_Including_Date__c";
    public static final String DETAILS_OF_INJURY = "Details_of_Injury__c";
    public static final String TREATMENT_RECEIVED = "Treatment_Received__c";
    /**
     * Two distinct keys that differ only by an underscore. DETERMINEFACTS ("DetermineFacts__c") is
     * the same text as ICRWebformDescription.DETERMINE_FACTS, while getDetermineFacts reads
     * DETERMINE_FACTS on the next line; both are indexed and synced down.
     */
    public static final String DETERMINEFACTS = "DetermineFacts__c";
    public static final String DETERMINE_FACTS = "Determine_Facts__c";
    public static final String WITNESS_NAME = "Witness_Name__c";
    public static final String WITNESS_COMPANY = "Witness_Company__c";
    public static final String WITNESS_CONTACT_NUMBER = "Witness_Contact_Number__c";
    public static final String PROCESS_SYSTEM_FACTORS = "Process_System_Factors__c";
    public static final String ENVIRONMENTAL_FACTORS_UNSAFE_CONDITION = "Environmental_Factors_Unsafe_Condition__c";
    /**
     * This picklist key has no entry in either array below, so the soup carries no index on it.
     */
    public static final String ENVIRONMENTAL_FACTORS_UNSAFE_CONDITION_PICKLIST = "Environmental_Factors_Unsafe_Conditi__c";
    public static final String HUMAN_FACTORS_UNSAFE_ACTIONS = "Human_Factors_Unsafe_Actions__c";
    public static final String IMMEDIATE_ROOT_CAUSE = "Immediate_Root_Cause__c";
    public static final String SHORT_TERM_RECURRENCE = "Short_Term_Recurrence__c";
    public static final String LONG_TERM_RECURRENCE = "Long_Term_Recurrence__c";
    /**
     * ICR_PREVENT_RECURRENCE and ICR_REQUIRED_APPROVAL lack the __c suffix the other keys have and
     * appear in neither array below.
     */
    public static final String ICR_PREVENT_RECURRENCE = "Icr_Recurrence";
    public static final String ICR_REQUIRED_APPROVAL = "Icr_Approval";
    public static final String PRINT_NAME_DS = "Print_Name_DS__c";
    public static final String SIGNATURE_DS = "Signature_DS__c";
    public static final String DATE_DS = "Date_DS__c";
    public static final String PRINT_NAME_GM = "Print_Name_GM__c";
    public static final String SIGNATURE_GM = "Signature_GM__c";
    public static final String DATE_GM = "Date_GM__c";
    public static final String PRINT_NAME_SAL_GM = "Print_Name_SAL_GM__c";
    public static final String SIGNATURE_SAL_GM = "Signature_Sal_GM__c";
    public static final String DATE_SAL_GM = "Date_Sal_GM__c";
    public static final String NAME = "Name";


    /**
     * Declares one string index per synced key, followed by the SmartSync bookkeeping flags that
     * record local creation, update and deletion, plus __local__ for any local change. Every entry
     * is typed as a string, including the date and time keys, so sorting on DATE_OF_INCIDENT
     * compares text, not dates.
     */
    public static final IndexSpec[] ICR_VIEW_INDEX_SPEC = {

            // Indexed fields
            new IndexSpec(ID, SmartStore.Type.string),
            new IndexSpec(SITE_ID, SmartStore.Type.string),
            new IndexSpec(STATUS, SmartStore.Type.string),
            new IndexSpec(TYPE, SmartStore.Type.string),
            new IndexSpec(EMPLOYEE_JOB_TITLE, SmartStore.Type.string),
            new IndexSpec(DATE_DS, SmartStore.Type.string),
            new IndexSpec(DATE_GM, SmartStore.Type.string),
            new IndexSpec(DATE_OF_INCIDENT, SmartStore.Type.string),
            new IndexSpec(DATE_SAL_GM, SmartStore.Type.string),
            new IndexSpec(DAYS_INTO_TRIP, SmartStore.Type.string),
            new IndexSpec(DETAILS_OF_INJURY, SmartStore.Type.string),
            new IndexSpec(DETERMINEFACTS, SmartStore.Type.string),
            new IndexSpec(DETERMINE_FACTS, SmartStore.Type.string),
            new IndexSpec(DIRECT_SUPERVISOR_UNIT_MANAGER, SmartStore.Type.string),
            new IndexSpec(ENVIRONMENTAL_FACTORS_UNSAFE_CONDITION, SmartStore.Type.string),
            new IndexSpec(HUMAN_FACTORS_UNSAFE_ACTIONS, SmartStore.Type.string),
            new IndexSpec(IMMEDIATE_ROOT_CAUSE, SmartStore.Type.string),
            new IndexSpec(INJURY_CLASSIFICATION, SmartStore.Type.string),
            new IndexSpec(INVESTIGATION_TEAM, SmartStore.Type.string),
            new IndexSpec(LENGTH_OF_EMPLOYMENT, SmartStore.Type.string),
            new IndexSpec(LOCATION_WORK_AREA, SmartStore.Type.string),
            new IndexSpec(LONG_TERM_RECURRENCE, SmartStore.Type.string),
            new IndexSpec(PREVIOUS_ACCIDENT_RECORD_INCLUDING_DATE, SmartStore.Type.string),
            new IndexSpec(PRINT_NAME_DS, SmartStore.Type.string),
            new IndexSpec(PRINT_NAME_GM, SmartStore.Type.string),
            new IndexSpec(PRINT_NAME_SAL_GM, SmartStore.Type.string),
            new IndexSpec(PROCESS_SYSTEM_FACTORS, SmartStore.Type.string),
            new IndexSpec(SHIFT, SmartStore.Type.string),
            new IndexSpec(SHORT_TERM_RECURRENCE, SmartStore.Type.string),
            new IndexSpec(SIGNATURE_DS, SmartStore.Type.string),
            new IndexSpec(SIGNATURE_GM, SmartStore.Type.string),
            new IndexSpec(SIGNATURE_SAL_GM, SmartStore.Type.string),
            new IndexSpec(TIME_OF_INCIDENT, SmartStore.Type.string),
            new IndexSpec(TREATMENT_RECEIVED, SmartStore.Type.string),
            new IndexSpec(WITNESS_COMPANY, SmartStore.Type.string),
            new IndexSpec(WITNESS_CONTACT_NUMBER, SmartStore.Type.string),
            new IndexSpec(WITNESS_NAME, SmartStore.Type.string),
            new IndexSpec(NAME, SmartStore.Type.string),


            new IndexSpec("__locally_created__", SmartStore.Type.string),
            new IndexSpec("__locally_updated__", SmartStore.Type.string),
            new IndexSpec("__locally_deleted__", SmartStore.Type.string),
            new IndexSpec("__local__", SmartStore.Type.string),

    };
    /**
     * Holds the same keys in the same order as the index array, minus the four local flags. Those
     * flags are set on the device by SmartSync rather than read from the server.
     */
    public static final String[] ICR_VIEW_FIELDS_SYNC_DOWN = {
            ID,
            SITE_ID,
            STATUS,
            TYPE,
            EMPLOYEE_JOB_TITLE,
            DATE_DS,
            DATE_GM,
            DATE_OF_INCIDENT,
            DATE_SAL_GM,
            DAYS_INTO_TRIP,
            DETAILS_OF_INJURY,
            DETERMINEFACTS,
            DETERMINE_FACTS,
            DIRECT_SUPERVISOR_UNIT_MANAGER,
            ENVIRONMENTAL_FACTORS_UNSAFE_CONDITION,
            HUMAN_FACTORS_UNSAFE_ACTIONS,
            IMMEDIATE_ROOT_CAUSE,
            INJURY_CLASSIFICATION,
            INVESTIGATION_TEAM,
            LENGTH_OF_EMPLOYMENT,
            LOCATION_WORK_AREA,
            LONG_TERM_RECURRENCE,
            PREVIOUS_ACCIDENT_RECORD_INCLUDING_DATE,
            PRINT_NAME_DS,
            PRINT_NAME_GM,
            PRINT_NAME_SAL_GM,
            PROCESS_SYSTEM_FACTORS,
            SHIFT,
            SHORT_TERM_RECURRENCE,
            SIGNATURE_DS,
            SIGNATURE_GM,
            SIGNATURE_SAL_GM,
            TIME_OF_INCIDENT,
            TREATMENT_RECEIVED,
            WITNESS_COMPANY,
            WITNESS_CONTACT_NUMBER,
            WITNESS_NAME,
            NAME,
    };

    /**
     * Passes the JSON to SalesforceObject, then sets objectType to the fixed "WebformDraft__c"
     * instead of taking it from the JSON. objectId comes from the Id key, and optString gives an
     * empty string when that key is absent, so a draft without an Id gets "" rather than null.
     */
    public ICRView(JSONObject webForm) {
        super(webForm);
        objectType = "WebformDraft__c";
        objectId = webForm.optString(ID);
    }

    /**
     * Every getter below follows this pattern. optString returns "" for a missing key and converts
     * numbers or booleans to their text, and that text goes through Util.sanitizeText before the
     * caller sees it. For example, a record whose JSON lacks Employee_Job_Title__c yields whatever
     * sanitizeText returns for "".
     */
    public String getEmployeeJobTitle() {
        return Util.sanitizeText(rawData.optString(EMPLOYEE_JOB_TITLE));
    }

    public String getDirectSupervisorUnitManager() {
        return Util.sanitizeText(rawData.optString(DIRECT_SUPERVISOR_UNIT_MANAGER));
    }

    public String getDateOfIncident() {
        return Util.sanitizeText(rawData.optString(DATE_OF_INCIDENT));
    }

    public String getTimeOfIncident() {
        return Util.sanitizeText(rawData.optString(TIME_OF_INCIDENT));
    }

    public String getLocationWorkArea() {
        return Util.sanitizeText(rawData.optString(LOCATION_WORK_AREA));
    }

    public String getShift() {
        return Util.sanitizeText(rawData.optString(SHIFT));
    }

    public String getDaysIntoTrip() {
        return Util.sanitizeText(rawData.optString(DAYS_INTO_TRIP));
    }

    public String getLengthOfEmployment() {
        return Util.sanitizeText(rawData.optString(LENGTH_OF_EMPLOYMENT));
    }

    public String getInjuryClassification() {
        return Util.sanitizeText(rawData.optString(INJURY_CLASSIFICATION));
    }

    public String getInvestigationTeam() {
        return Util.sanitizeText(rawData.optString(INVESTIGATION_TEAM));
    }

    public String getPreviousAccidentRecordIncludingDate() {
        return Util.sanitizeText(rawData.optString(PREVIOUS_ACCIDENT_RECORD_INCLUDING_DATE));
    }

    public String getDetailsOfInjury() {
        return Util.sanitizeText(rawData.optString(DETAILS_OF_INJURY));
    }

    public String getTreatmentReceived() {
        return Util.sanitizeText(rawData.optString(TREATMENT_RECEIVED));
    }


    /**
     * Reads Determine_Facts__c, not the DetermineFacts__c key indexed beside it, which no getter
     * in this class reads.
     */
    public String getDetermineFacts() {
        return Util.sanitizeText(rawData.optString(DETERMINE_FACTS));
    }

    public String getWitnessName() {
        return Util.sanitizeText(rawData.optString(WITNESS_NAME));
    }

    public String getWitnessCompany() {
        return Util.sanitizeText(rawData.optString(WITNESS_COMPANY));
    }

    public String getWitnessContactNumber() {
        return Util.sanitizeText(rawData.optString(WITNESS_CONTACT_NUMBER));
    }

    public String getProcessSystemFactors() {
        return Util.sanitizeText(rawData.optString(PROCESS_SYSTEM_FACTORS));
    }

    public String getEnvironmentalFactorsUnsafeCondition() {
        return Util.sanitizeText(rawData.optString(ENVIRONMENTAL_FACTORS_UNSAFE_CONDITION));
    }

    public String getHumanFactorsUnsafeActions() {
        return Util.sanitizeText(rawData.optString(HUMAN_FACTORS_UNSAFE_ACTIONS));
    }

    public String getImmediateRootCause() {
        return Util.sanitizeText(rawData.optString(IMMEDIATE_ROOT_CAUSE));
    }

    public String getShortTermRecurrence() {
        return Util.sanitizeText(rawData.optString(SHORT_TERM_RECURRENCE));
    }

    public String getLongTermRecurrence() {
        return Util.sanitizeText(rawData.optString(LONG_TERM_RECURRENCE));
    }

    /**
     * The DS, GM and Sal GM groups each expose print name, signature and date, and all of them,
     * signatures included, come back as sanitized text.
     */
    public String getPrintNameDs() {
        return Util.sanitizeText(rawData.optString(PRINT_NAME_DS));
    }

    public String getSignatureDs() {
        return Util.sanitizeText(rawData.optString(SIGNATURE_DS));
    }

    public String getDateDs() {
        return Util.sanitizeText(rawData.optString(DATE_DS));
    }

    public String getPrintNameGm() {
        return Util.sanitizeText(rawData.optString(PRINT_NAME_GM));
    }

    public String getSignatureGm() {
        return Util.sanitizeText(rawData.optString(SIGNATURE_GM));
    }

    public String getDateGm() {
        return Util.sanitizeText(rawData.optString(DATE_GM));
    }

    public String getPrintNameSalGm() {
        return Util.sanitizeText(rawData.optString(PRINT_NAME_SAL_GM));
    }

    public String getSignatureSalGm() {
        return Util.sanitizeText(rawData.optString(SIGNATURE_SAL_GM));
    }

    public String getDateSalGm() {
        return Util.sanitizeText(rawData.optString(DATE_SAL_GM));
    }

    /**
     * Overrides the SalesforceObject name getter so the value is read from the Name key in rawData
     * and sanitized on each call, instead of using the superclass's own name field.
     */
    @Override
    public String getName() {
        return Util.sanitizeText(rawData.optString(NAME));
    }

    /**
     * Returns the RecordType__c text held under TYPE; callers that tell record types apart compare
     * this string.
     */
    public String getRecordType() {
        return Util.sanitizeText(rawData.optString(TYPE));
    }
}
