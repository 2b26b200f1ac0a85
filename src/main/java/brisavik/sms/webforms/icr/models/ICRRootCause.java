/*
 * Wraps one question-and-answer record from the SmartStore soup named by ICR_ROOT_CAUSE, built
 * from the JSON given to the constructor. The sync-down list names the fields fetched from
 * Salesforce and the index list the fields that local queries can use. The getters read the
 * answer, the question and the SmartSync local-change flags from rawData through
 * Util.sanitizeText.
 */
package brisavik.sms.webforms.icr.models;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

public class ICRRootCause extends SalesforceObject {

    public static final String ICR_ROOT_CAUSE = "icr_root_cause_soup";
    public static final String ID = "Id";
    public static final String ANSWER = "Answer__c";
    public static final String LAST_MODIFIED_BY_ID = "LastModifiedById";
    public static final String LAST_MODIFIED_DATE = "LastModifiedDate";
    public static final String LAST_REFERENCED_DATE = "LastReferencedDate";
    public static final String LAST_VIEWED_DATE = "LastViewedDate";
    public static final String CREATED_BY_ID = "CreatedById";
    public static final String CREATED_DATE = "CreatedDate";
    public static final String CURRENCY_ISO_CODE = "CurrencyIsoCode";
    public static final String NAME = "Name";
    public static final String OWNER_ID = "OwnerId";
    public static final String QUESTION = "Question__c";
    public static final String SYSTEM_MOD_STAMP = "SystemModstamp";
    public static final String WEBFORM_IMMEDIATE_ROOT_CAUSE = "Webform_Immediate_Root_Cause__c";
    public static final String WEBFORM_KPI = "WebformKPI__c";

    /**
     * Fields fetched on sync down, Id first; Answer__c, Question__c and WebformKPI__c are custom
     * fields, and the rest are standard fields.
     */
    public static final String[] ICR_ROOT_CAUSE_SYNC_DOWN = {
            ID,
            ANSWER,
            QUESTION,
            LAST_MODIFIED_BY_ID,
            LAST_MODIFIED_DATE,
            LAST_REFERENCED_DATE,
            LAST_VIEWED_DATE,
            CREATED_BY_ID,
            CREATED_DATE,
            CURRENCY_ISO_CODE,
            NAME,
            OWNER_ID,
            SYSTEM_MOD_STAMP,
            WEBFORM_KPI
    };

    /**
     * All fields are indexed as strings, plus the four SmartSync flags, so local queries can
     * filter by change state.
     */
    public static final IndexSpec[] ICR_ROOT_CAUSE_INDEX_SPEC = {
            new IndexSpec(ID, SmartStore.Type.string),
            new IndexSpec(CREATED_BY_ID, SmartStore.Type.string),
            new IndexSpec(CREATED_DATE, SmartStore.Type.string),
            new IndexSpec(CURRENCY_ISO_CODE, SmartStore.Type.string),
            new IndexSpec(ANSWER, SmartStore.Type.string),
            new IndexSpec(QUESTION, SmartStore.Type.string),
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

    /**
     * Create an untracked instance of SalesforceObject.
     *
     * @param objectData JSONObject containing Salesforce data
     */
    public ICRRootCause(JSONObject objectData) {
        super(objectData);

        // objectId comes from Id through optString, so JSON without an Id gives an empty string.
        this.objectId = objectData.optString(ID);
    }

    public String getANSWER() {
        // optString yields an empty string for a missing answer, so sanitizeText always receives a
        // String.
        return Util.sanitizeText(rawData.optString(ANSWER));

    }

    public String getQUESTION() {
        // The same rule applies to the question: a missing key reaches sanitizeText as an empty
        // string.
        return Util.sanitizeText(rawData.optString(QUESTION));

    }

    /**
     * Reads the __locally_created__ flag; this class defines no status field of its own.
     */
    public String getStatus(){
        return Util.sanitizeText(rawData.optString("__locally_created__"));
    }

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
