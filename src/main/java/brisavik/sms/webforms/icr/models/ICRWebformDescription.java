/*
 * Wraps one description record as JSON for its own SmartStore soup. It defines constants for the
 * record's keys, a sync-down field list, and matching string indexes plus the SmartSync
 * local-change flags. The constructor stores the JSON through SalesforceObject and takes the id
 * from Id. The getters read rawData through optString and Util.sanitizeText, one for the facts
 * text and three for the local flags.
 */
package brisavik.sms.webforms.icr.models;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

public class ICRWebformDescription extends SalesforceObject {

    public static final String ICR_DESCRIPTION = "icr_description_soup";
    /**
     * Object name kept as a constant only; the constructor does not assign it to objectType, so
     * the superclass value stands.
     */
    public static final String ICR_WEBFORM_DESCRIPTION = "ICRWebformDescription__c";


    public static final String ID = "Id";
    public static final String CREATED_BY_ID = "CreatedById";
    public static final String CREATED_DATE = "CreatedDate";
    public static final String CURRENCY_ISO_CODE = "CurrencyIsoCode";
    /**
     * Same key text as ICRView.DETERMINEFACTS, not ICRView.DETERMINE_FACTS.
     */
    public static final String DETERMINE_FACTS = "DetermineFacts__c";
    public static final String FACTS_TEMPLATE = "FactsTemplate__c";
    public static final String LAST_MODIFIED_BY_ID = "LastModifiedById";
    public static final String LAST_MODIFIED_DATE = "LastModifiedDate";
    public static final String LAST_REFERENCED_DATE = "LastReferencedDate";
    public static final String LAST_VIEWED_DATE = "LastViewedDate";
    public static final String NAME = "Name";
    public static final String OWNER_ID = "OwnerId";
    public static final String SYSTEM_MOD_STAMP = "SystemModstamp";
    public static final String WEB_FORM = "WebformKPI__c";



    public static final String[] ICR_DESCRIPTION_SYNC_DOWN = {
            ID,
            CREATED_BY_ID,
            CREATED_DATE,
            CURRENCY_ISO_CODE,
            DETERMINE_FACTS,
            FACTS_TEMPLATE,
            LAST_MODIFIED_BY_ID,
            LAST_MODIFIED_DATE,
            LAST_REFERENCED_DATE,
            LAST_VIEWED_DATE,
            NAME,
            OWNER_ID,
            SYSTEM_MOD_STAMP,
            WEB_FORM,
    };
    /**
     * Indexes the same keys as the sync-down list in the same order, each typed as a string,
     * followed by the four SmartSync local-change flags.
     */
    public static final IndexSpec[] ICR_DESCRIPTION_INDEX_SPEC = {
            new IndexSpec(ID, SmartStore.Type.string),
            new IndexSpec(CREATED_BY_ID, SmartStore.Type.string),
            new IndexSpec(CREATED_DATE, SmartStore.Type.string),
            new IndexSpec(CURRENCY_ISO_CODE, SmartStore.Type.string),
            new IndexSpec(DETERMINE_FACTS, SmartStore.Type.string),
            new IndexSpec(FACTS_TEMPLATE, SmartStore.Type.string),
            new IndexSpec(LAST_MODIFIED_BY_ID, SmartStore.Type.string),
            new IndexSpec(LAST_MODIFIED_DATE, SmartStore.Type.string),
            new IndexSpec(LAST_REFERENCED_DATE, SmartStore.Type.string),
            new IndexSpec(LAST_VIEWED_DATE, SmartStore.Type.string),
            new IndexSpec(NAME, SmartStore.Type.string),
            new IndexSpec(OWNER_ID, SmartStore.Type.string),
            new IndexSpec(SYSTEM_MOD_STAMP, SmartStore.Type.string),
            new IndexSpec(WEB_FORM, SmartStore.Type.string),
            new IndexSpec("__locally_created__", SmartStore.Type.string),
            new IndexSpec("__locally_updated__", SmartStore.Type.string),
            new IndexSpec("__locally_deleted__", SmartStore.Type.string),
            new IndexSpec("__local__", SmartStore.Type.string)
    };

    /**
     * objectId becomes "" when the JSON has no Id, because optString falls back to an empty
     * string.
     */
    public ICRWebformDescription(JSONObject icrDescription) {
        super(icrDescription);
        objectId = icrDescription.optString("Id");
    }

    public String getDetermineFacts() {
        return  Util.sanitizeText(rawData.optString(DETERMINE_FACTS));
    }

    /**
     * The three status getters read the SmartSync flags as text. optString turns a boolean true
     * into "true" and a missing flag into "" before sanitizeText runs. Despite its name, getStatus
     * reports only the locally-created flag.
     */
    public String getStatus() {
        return Util.sanitizeText(rawData.optString("__locally_created__"));
    }

    public String getUpdateStatus() {
        return Util.sanitizeText(rawData.optString("__locally_updated__"));
    }

    public String getDeleteStatus() {
        return Util.sanitizeText(rawData.optString("__locally_deleted__"));
    }
}
