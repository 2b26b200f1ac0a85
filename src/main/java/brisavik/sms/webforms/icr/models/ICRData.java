/*
 * Wraps one incident root cause record, held in the SmartStore soup named by ICR_DATA_SOUP, and
 * exposes each Salesforce field through a getter that reads rawData by its API name and passes the
 * text through Util.sanitizeText. The sync-down list names the fields fetched from Salesforce, and
 * the index list names the fields that local queries can filter or sort on. getDataToUpload reads
 * an instance back through those same getters and builds the map of fields to send up, converting
 * the date, time and picklist text on the way. The getters keep no state of their own and only
 * read the JSON the object was built from.
 */
package brisavik.sms.webforms.icr.models;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

public class ICRData extends SalesforceObject {

    /**
     * SmartStore soup name under which these records are kept on the device.
     */
    public static final String ICR_DATA_SOUP = "icr_data_soup";
    /**
     * Object fields
     */
    public static final String ID = "Id";
    /**
     * The constants below are Salesforce API field names, used both as JSON keys in rawData and as
     * keys in the upload map.
     */
    public static final String UNIT_NAME_NUMBER = "Unit_Name_Number__c";
    public static final String EMPLOYEE_JOB_TITLE = "Employee_Job_Title__c";
    public static final String DIRECT_SUPERVISOR_UNIT_MANAGER = "Direct_Supervisor_Manager__c";
    public static final String DATE_OF_INCIDENT = "Date_Of_Incident__c";
    public static final String TIME_OF_INCIDENT = "Time_Of_Incident__c";
    public static final String LOCATION_WORK_AREA = "Location_Work_Area__c";
    public static final String SHIFT = "Shift__c";
    public static final String DAYS_INTO_TRIP = "Days_Into_Trip__c";
    public static final String LENGTH_OF_EMPLOYMENT = "Length_Of_Employment__c";
    public static final String INJURY_CLASSIFICATION = "Injury_Classification__c";
    public static final String INVESTIGATION_TEAM = "InvestigationTeam__c";
    public static final String PREVIOUS_ACCIDENT_RECORD_INCLUDING_DATE = "Previous_Accident_Record__c";
    public static final String DETAILS_OF_INJURY = "Details_Of_Injury__c";
    public static final String TREATMENT_RECEIVED = "TreatmentReceived__c";
    public static final String WITNESS_COMPANY = "Witness_Company__c";
    public static final String WITNESS_CONTACT_NUMBER = "Witness_Contact_Number__c";
    public static final String WITNESS_NAME = "Witness_Name__c";
    public static final String PROCESS_SYSTEM_FACTORS = "Process_System_Factors__c";
    public static final String ENVIRONMENTAL_FACTORS_UNSAFE_CONDITION = "Environmental_Factors_Unsafe_Conditi__c";
    public static final String HUMAN_FACTORS_UNSAFE_ACTIONS = "Human_Factors_Unsafe_Actions__c";
    /**
     * NAME and TEMPLATE_NAME hold the same API name, TemplateName__c, so getNAME and
     * getTemplateName read the same value; the record's standard Name field is NAME_C.
     */
    public static final String NAME = "TemplateName__c";
    public static final String NAME_C = "Name";
    public static final String LAST_MODIFIED_DATE = "LastModifiedDate";
    /**
     * TYPE is the custom RecordType__c field, not the standard RecordTypeId; getDataToUpload
     * always writes a fixed label to it.
     */
    public static final String TYPE = "RecordType__c";
    public static final String SITE = "Site__c";
    public static final String TEMPLATE_ID="TemplateId__c";
    public static final String TEMPLATE_NAME="TemplateName__c";
    public static final String WEBFORM_TEMPLATE="WebformTemplate__c";

    public static final String SITE_ID = "SiteVal__c";

    /**
     * WebformStatus__c is synced down, indexed, and copied unchanged into the upload map.
     */
    public static final String WEBFORM_STATUS = "WebformStatus__c";


    /**
     * Fields synced down for incident root cause records, with ID first.
     */
    public static final String[] EDITABLE_ICR_SYNC_DOWN = {ID,
            NAME,
            NAME_C,
            TYPE,
            SITE,
            WEBFORM_TEMPLATE,
            TEMPLATE_ID,
            UNIT_NAME_NUMBER,
            EMPLOYEE_JOB_TITLE,
            DIRECT_SUPERVISOR_UNIT_MANAGER,
            DATE_OF_INCIDENT,
            TIME_OF_INCIDENT,
            LOCATION_WORK_AREA,
            SHIFT,
            DAYS_INTO_TRIP,
            LENGTH_OF_EMPLOYMENT,
            INJURY_CLASSIFICATION,
            INVESTIGATION_TEAM,
            PREVIOUS_ACCIDENT_RECORD_INCLUDING_DATE,
            DETAILS_OF_INJURY,
            TREATMENT_RECEIVED,
            WITNESS_COMPANY,
            WITNESS_CONTACT_NUMBER,
            WITNESS_NAME,
            PROCESS_SYSTEM_FACTORS,
            ENVIRONMENTAL_FACTORS_UNSAFE_CONDITION,
            HUMAN_FACTORS_UNSAFE_ACTIONS,
            LAST_MODIFIED_DATE,
            WEBFORM_STATUS
    };


    /**
     * Data soup index
     */
    public static final IndexSpec[] ICRData_INDEX_SPEC = {
            new IndexSpec(ID, SmartStore.Type.string),
            new IndexSpec(SITE, SmartStore.Type.string),
            new IndexSpec(TYPE, SmartStore.Type.string),
            new IndexSpec(TEMPLATE_NAME, SmartStore.Type.string),
            new IndexSpec(EMPLOYEE_JOB_TITLE, SmartStore.Type.string),
            new IndexSpec(UNIT_NAME_NUMBER, SmartStore.Type.string),
            new IndexSpec(DIRECT_SUPERVISOR_UNIT_MANAGER, SmartStore.Type.string),
            new IndexSpec(DATE_OF_INCIDENT, SmartStore.Type.string),
            new IndexSpec(TIME_OF_INCIDENT, SmartStore.Type.string),
            new IndexSpec(LOCATION_WORK_AREA, SmartStore.Type.string),
            new IndexSpec(SHIFT, SmartStore.Type.string),
            new IndexSpec(DAYS_INTO_TRIP, SmartStore.Type.string),
            new IndexSpec(LENGTH_OF_EMPLOYMENT, SmartStore.Type.string),
            new IndexSpec(INJURY_CLASSIFICATION, SmartStore.Type.string),
            new IndexSpec(INVESTIGATION_TEAM, SmartStore.Type.string),
            new IndexSpec(PREVIOUS_ACCIDENT_RECORD_INCLUDING_DATE, SmartStore.Type.string),
            new IndexSpec(DETAILS_OF_INJURY, SmartStore.Type.string),
            new IndexSpec(TREATMENT_RECEIVED, SmartStore.Type.string),
            new IndexSpec(WITNESS_COMPANY, SmartStore.Type.string),
            new IndexSpec(WITNESS_CONTACT_NUMBER, SmartStore.Type.string),
            new IndexSpec(WITNESS_NAME, SmartStore.Type.string),
            new IndexSpec(PROCESS_SYSTEM_FACTORS, SmartStore.Type.string),
            new IndexSpec(ENVIRONMENTAL_FACTORS_UNSAFE_CONDITION, SmartStore.Type.string),
            new IndexSpec(HUMAN_FACTORS_UNSAFE_ACTIONS, SmartStore.Type.string),
            new IndexSpec(LAST_MODIFIED_DATE, SmartStore.Type.string),
            new IndexSpec(TEMPLATE_NAME, SmartStore.Type.string),
            new IndexSpec(TEMPLATE_ID, SmartStore.Type.string),
            new IndexSpec(WEBFORM_STATUS, SmartStore.Type.string),
            new IndexSpec(NAME_C, SmartStore.Type.string),
            new IndexSpec("__locally_created__", SmartStore.Type.string),
            new IndexSpec("__locally_updated__", SmartStore.Type.string),
            new IndexSpec("__locally_deleted__", SmartStore.Type.string),
            new IndexSpec("__local__", SmartStore.Type.string)
    };

    /**
     * Create an untracked instance of SalesforceObject.
     *
     * @param objectData JSONObject containing Salesforce data
     */
    public ICRData(JSONObject objectData) {
        // The superclass keeps objectData as rawData, which every getter reads; objectId is then
        // taken from the Id key with optString, so JSON without an Id yields an empty string
        // rather than an exception.
        super(objectData);
        this.objectId = objectData.optString(ICRData.ID);
    }

    public String getUnitNameNumber() {
        // optString returns an empty string when the key is absent, so each getter hands
        // sanitizeText a String; getDataToUpload calls equals on the date and time getters, so it
        // needs their results to be non-null.
        return Util.sanitizeText(rawData.optString(UNIT_NAME_NUMBER));
    }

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

    public String getSHIFT() {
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

    public String getWitnessCompany() {
        return Util.sanitizeText(rawData.optString(WITNESS_COMPANY));
    }

    public String getWitnessContactNumber() {
        return Util.sanitizeText(rawData.optString(WITNESS_CONTACT_NUMBER));
    }

    public String getWitnessName() {
        return Util.sanitizeText(rawData.optString(WITNESS_NAME));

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

    public String getNAME() {
        return Util.sanitizeText(rawData.optString(NAME));
    }
    public String getLastModifiedDate() {
        return Util.sanitizeText(rawData.optString(LAST_MODIFIED_DATE));
    }
    public String getTYPE() {
        return Util.sanitizeText(rawData.optString(TYPE));
    }

    public String getTemplateId() {
        return Util.sanitizeText(rawData.optString(TEMPLATE_ID));
    }

    public String getWebformTemplateId() {
        return Util.sanitizeText(rawData.optString(WEBFORM_TEMPLATE));
    }
    /**
     * These two read the SmartSync local-change flags stored on the record, returned as text
     * through optString rather than as booleans.
     */
    public String getCreationStatus() {
        return Util.sanitizeText(rawData.optString("__locally_created__"));
    }
    public String getUpdatingStatus() {
        return Util.sanitizeText(rawData.optString("__locally_updated__"));
    }

    public String getWebformStatus() {
         return Util.sanitizeText(rawData.optString(WEBFORM_STATUS));
    }

    /**
     * Reads the same TemplateName__c key as getNAME, so both return the same text.
     */
    public String getTemplateName() {
        return Util.sanitizeText(rawData.optString(TEMPLATE_NAME));
    }

    /**
     * Reads Site__c (SITE), the same key that getDataToUpload sends back under SITE.
     */
    public String getSiteId() {
        return Util.sanitizeText(rawData.optString(SITE));
    }

    /**
     * Builds the map from field name to value that is sent to Salesforce for this record. Most
     * fields are copied as the getters return them; date and time are converted only when
     * non-empty and are otherwise left out of the map, the multi-select factor fields have commas
     * swapped for semicolons, and the record type is fixed. Id and Name are never put in the map.
     */
    public static Map<String,Object> getDataToUpload(ICRData userDataObject)
    {
        Map<String,Object> fields = new HashMap<>();
        fields.put(UNIT_NAME_NUMBER,userDataObject.getUnitNameNumber());
        fields.put(EMPLOYEE_JOB_TITLE,userDataObject.getEmployeeJobTitle());
        fields.put(DIRECT_SUPERVISOR_UNIT_MANAGER,userDataObject.getDirectSupervisorUnitManager());
        // A blank date is skipped rather than passed to convertToYYMMDDFormat, so the key is
        // absent from the map and that field is not sent. For example, an empty date adds nothing,
        // while a stored date is replaced by the converted text.
        if (!userDataObject.getDateOfIncident().equals(""))
            fields.put(DATE_OF_INCIDENT, Util.convertToYYMMDDFormat(userDataObject.getDateOfIncident()));
        // Time follows the same rule: only a non-empty value is converted with
        // convertToSalesforceFormat and sent.
        if (!userDataObject.getTimeOfIncident().equals(""))
            fields.put(TIME_OF_INCIDENT,Util.convertToSalesforceFormat(userDataObject.getTimeOfIncident()));
        fields.put(LOCATION_WORK_AREA,userDataObject.getLocationWorkArea());
        fields.put(SHIFT,userDataObject.getSHIFT());
        fields.put(DAYS_INTO_TRIP,userDataObject.getDaysIntoTrip());
        fields.put(LENGTH_OF_EMPLOYMENT,userDataObject.getLengthOfEmployment());
        fields.put(INJURY_CLASSIFICATION,userDataObject.getInjuryClassification());
        fields.put(INVESTIGATION_TEAM,userDataObject.getInvestigationTeam());
        fields.put(PREVIOUS_ACCIDENT_RECORD_INCLUDING_DATE,userDataObject.getPreviousAccidentRecordIncludingDate());
        fields.put(DETAILS_OF_INJURY,userDataObject.getDetailsOfInjury());
        fields.put(TREATMENT_RECEIVED,userDataObject.getTreatmentReceived());
        fields.put(WITNESS_COMPANY,userDataObject.getWitnessCompany());
        fields.put(WITNESS_CONTACT_NUMBER,userDataObject.getWitnessContactNumber());
        fields.put(WITNESS_NAME,userDataObject.getWitnessName());

        // Salesforce multi-select picklist values are separated by semicolons, so stored commas
        // are swapped. For example, "A,B" is sent as "A;B". An empty value is sent empty, so a
        // factor cleared on the device is cleared in the org too.
        fields.put(PROCESS_SYSTEM_FACTORS,userDataObject.getProcessSystemFactors().replace(",",";"));
        fields.put(ENVIRONMENTAL_FACTORS_UNSAFE_CONDITION,userDataObject.getEnvironmentalFactorsUnsafeCondition().replace(",",";"));
        fields.put(HUMAN_FACTORS_UNSAFE_ACTIONS,userDataObject.getHumanFactorsUnsafeActions().replace(",",";"));
        // Every upload labels the record with this fixed text, whatever RecordType__c holds
        // locally.
        fields.put(TYPE,"Incident Root Cause Analysis");
        // Site__c goes up exactly as it was read.
        fields.put(SITE,userDataObject.getSiteId());
        fields.put(WEBFORM_STATUS,userDataObject.getWebformStatus());
        // A non-empty TemplateId__c wins; otherwise the stored WebformTemplate__c is sent back.
        // For example, TemplateId__c "a01" sends WebformTemplate__c "a01", and with TemplateId__c
        // empty and WebformTemplate__c "a02", "a02" is sent. Comparing to "" with equalsIgnoreCase
        // gives the same result as equals.
        if (!userDataObject.getTemplateId().equalsIgnoreCase(""))
        { fields.put(WEBFORM_TEMPLATE,userDataObject.getTemplateId());}
        else { fields.put(WEBFORM_TEMPLATE,userDataObject.getWebformTemplateId());}

        // TemplateId__c is sent as well, even when it is empty.
        fields.put(TEMPLATE_ID,userDataObject.getTemplateId());
        // NAME and TEMPLATE_NAME are the same key, so the second put replaces the first; both
        // getters read TemplateName__c, so the value sent is the same either way.
        fields.put(TEMPLATE_NAME,userDataObject.getNAME());
        fields.put(TEMPLATE_NAME,userDataObject.getTemplateName());

        // A new map is built on every call, so callers can change it without affecting this
        // object.
        return fields;
    }

}
