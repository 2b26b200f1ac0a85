/*
 * Wraps one record of the recurrence object, kept in the SmartStore soup named by ICR_RECURRENCE
 * and built from the JSON given to the constructor. ICR_RECURRENCE_SYNC_DOWN lists the fields
 * fetched from Salesforce, and ICR_RECURRENCE_INDEX_SPEC lists the fields local queries can filter
 * or sort on, all of them typed as strings. Each getter reads one key from rawData with optString
 * and passes it through Util.sanitizeText; none of them change the record.
 */
package brisavik.sms.webforms.icr.models;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

public class ICRRecurrence extends SalesforceObject {
    /**
     * Soup name for these records, separate from the incident record soup in ICRData.
     */
    public static final String ICR_RECURRENCE = "icr_recurrence_soup";
    public static final String ID = "Id";
    public static final String DUE_DATE = "Due_Date__c";
    public static final String IMMEDIATE_REMEDIAL_ACTIONS = "Immediate_Remedial_Actions__c";
    public static final String LAST_MODIFIED_BY_ID = "LastModifiedById";
    public static final String LAST_MODIFIED_DATE = "LastModifiedDate";
    public static final String LAST_REFERENCED_DATE = "LastReferencedDate";
    public static final String LAST_VIEWED_DATE = "LastViewedDate";
    public static final String CREATED_BY_ID = "CreatedById";
    public static final String CREATED_DATE = "CreatedDate";
    public static final String CURRENCY_ISO_CODE = "CurrencyIsoCode";
    public static final String LONG_REC_COUNT = "LongRecCount__c";
    public static final String NAME = "Name";
    public static final String RECORD_TYPE_ID = "RecordTypeId";
    public static final String RECORD_TYPE = "Record_Type__c";
    public static final String RESPONSIBILITY = "Responsibility__c";
    public static final String OWNER_ID = "OwnerId";
    public static final String STATUS = "Status__c";
    public static final String SYSTEM_MOD_STAMP = "SystemModstamp";
    public static final String TASK = "Task__c";
    public static final String WEB_FORM_RECURRENCE = "WebformRecurrence__c";
    public static final String WEBFORM_KPI = "WebformKPI__c";

    /**
     * Fields requested on sync down, Id first; system fields such as CreatedDate and
     * SystemModstamp are fetched along with the form fields.
     */
    public static final String[] ICR_RECURRENCE_SYNC_DOWN = {
            ID,
            DUE_DATE,
            IMMEDIATE_REMEDIAL_ACTIONS,
            LAST_MODIFIED_BY_ID,
            LAST_MODIFIED_DATE,
            LAST_REFERENCED_DATE,
            LAST_VIEWED_DATE,
            CREATED_BY_ID,
            CREATED_DATE,
            CURRENCY_ISO_CODE,
            LONG_REC_COUNT,
            NAME,
            RECORD_TYPE_ID,
            RECORD_TYPE,
            RESPONSIBILITY,
            OWNER_ID,
            STATUS,
            SYSTEM_MOD_STAMP,
            TASK,
            WEBFORM_KPI
    };

    /**
     * Every field is indexed as a string, dates included, so local queries compare them as text;
     * the four SmartSync flag fields are indexed so queries can select records by their local
     * change state.
     */
    public static final IndexSpec[] ICR_RECURRENCE_INDEX_SPEC = {
            new IndexSpec(ID, SmartStore.Type.string),
            new IndexSpec(CREATED_BY_ID, SmartStore.Type.string),
            new IndexSpec(CREATED_DATE, SmartStore.Type.string),
            new IndexSpec(CURRENCY_ISO_CODE, SmartStore.Type.string),
            new IndexSpec(DUE_DATE, SmartStore.Type.string),
            new IndexSpec(IMMEDIATE_REMEDIAL_ACTIONS, SmartStore.Type.string),
            new IndexSpec(LONG_REC_COUNT, SmartStore.Type.string),
            new IndexSpec(RECORD_TYPE_ID, SmartStore.Type.string),
            new IndexSpec(RECORD_TYPE, SmartStore.Type.string),
            new IndexSpec(RESPONSIBILITY, SmartStore.Type.string),
            new IndexSpec(STATUS, SmartStore.Type.string),
            new IndexSpec(TASK, SmartStore.Type.string),

            new IndexSpec(LAST_MODIFIED_BY_ID, SmartStore.Type.string),
            new IndexSpec(LAST_MODIFIED_DATE, SmartStore.Type.string),
            new IndexSpec(LAST_REFERENCED_DATE, SmartStore.Type.string),
            new IndexSpec(LAST_VIEWED_DATE, SmartStore.Type.string),
            new IndexSpec(NAME, SmartStore.Type.string),
            new IndexSpec(OWNER_ID, SmartStore.Type.string),
            new IndexSpec(SYSTEM_MOD_STAMP, SmartStore.Type.string),
            new IndexSpec(WEBFORM_KPI, SmartStore.Type.string),
            new IndexSpec("__locally_created__", SmartStore.Type.string),
            new IndexSpec("__locally_updated__", SmartStore.Type.string),
            new IndexSpec("__locally_deleted__", SmartStore.Type.string),
            new IndexSpec("__local__", SmartStore.Type.string)

    };

    public ICRRecurrence(JSONObject objectData) {
        // The superclass keeps objectData as rawData, then objectId is set from Id; a missing Id
        // gives an empty objectId.
        super(objectData);
        this.objectId = objectData.optString(ID);
    }

    public String getDueDate() {
        // Returns the due date as stored text; no date parsing happens here.
        return Util.sanitizeText(rawData.optString(DUE_DATE));
    }

    public String getRESPONSIBILITY(){
        return Util.sanitizeText(rawData.optString(RESPONSIBILITY));
    }

    public String getSTATUS(){
        return Util.sanitizeText(rawData.optString(STATUS));
    }

    public String getTASK(){
        return Util.sanitizeText(rawData.optString(TASK));
    }

    public String getImmediateRemedialActions() {
        return Util.sanitizeText(rawData.optString(IMMEDIATE_REMEDIAL_ACTIONS));
    }

    public String getLongRecCount(){
        return Util.sanitizeText(rawData.optString(LONG_REC_COUNT));
    }
    public String getRecordType(){
        return Util.sanitizeText(rawData.optString(RECORD_TYPE));
    }

    /**
     * Reads the __locally_created__ flag; the Status__c field is read by getSTATUS instead.
     */
    public String getStatus(){
        return Util.sanitizeText(rawData.optString("__locally_created__"));
    }

    /**
     * Reads the __locally_updated__ flag as text.
     */
    public String getUpdatingStatus(){
        return Util.sanitizeText(rawData.optString("__locally_updated__"));
    }

    /**
     * Reads the __locally_deleted__ flag as text.
     */
    public String getDeleteStatus(){
        return Util.sanitizeText(rawData.optString("__locally_deleted__"));
    }




}
