/*
 * Wraps one web form template record, held as JSON, as a SalesforceObject stored in a local
 * SmartStore soup. The constructor sets the soup type and takes the record id. The getters read
 * fields from the raw JSON and pass them through Util helpers. Static tables list the fields to
 * index in the soup and the fields fetched when syncing records down.
 */
package brisavik.sms.webforms.templates.models;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

public class WebformTemplates extends SalesforceObject {

    public static final String WEBFORM_TEMPLATE_OBJECT = "WebformDraft__c";
    public static final String WEBFORM_TEMPLATE_SOUP = "webformtemplate_soup";
    public static final String ID = "Id";
    public static final String NAME = "Name";
    public static final String LAST_MODIFIED_DATE = "LastModifiedDate";
    public static final String TEMPLATE_TYPE = "RecordType__c";
    public static final String SITE_ID = "SiteVal__c";
    public static final String STATUS = "Status__c";
    public static final String COUNTRY = "Webform_Template__r.Country__c";
    public static final String SEGMENT = "Webform_Template__r.Brisavik_Segment__c";

    public WebformTemplates(JSONObject template) {
        super(template);
        objectType = WEBFORM_TEMPLATE_SOUP;
        name = NAME;
        // JSONObject.optString returns an empty string rather than null when "Id" is absent, so
        // objectId is never null.
        objectId = template.optString(WebformTemplates.ID);
    }

    public String getLastModifiedDate() {
        // A missing LastModifiedDate reaches convertFormat as an empty string, because optString
        // returns an empty string for an absent key.
        return Util.sanitizeText(Util.convertFormat(rawData.optString(WebformTemplates.LAST_MODIFIED_DATE), "dd/MM/yyyy"));
    }
    @Override
    public String getName() {
        return Util.sanitizeText(rawData.optString(WebformTemplates.NAME));
    }
    public String getType() {
        return Util.sanitizeText(rawData.optString(WebformTemplates.TEMPLATE_TYPE));
    }

    /**
     * Each entry makes one JSON path queryable in the soup. COUNTRY and SEGMENT are dotted paths
     * into the related template record.
     */
    public static final IndexSpec[] FINALISED_TEMPLATES_INDEX_SPEC = {
            new IndexSpec(ID, SmartStore.Type.string),
            new IndexSpec(NAME, SmartStore.Type.string),
            new IndexSpec(TEMPLATE_TYPE, SmartStore.Type.string),
            new IndexSpec(SITE_ID, SmartStore.Type.string),
            new IndexSpec(LAST_MODIFIED_DATE, SmartStore.Type.string),
            new IndexSpec(STATUS, SmartStore.Type.string),
            new IndexSpec(COUNTRY, SmartStore.Type.string),
            new IndexSpec(SEGMENT, SmartStore.Type.string),
            // Local sync-state flags
            new IndexSpec("__locally_created__", SmartStore.Type.string),
            new IndexSpec("__locally_updated__", SmartStore.Type.string),
            new IndexSpec("__locally_deleted__", SmartStore.Type.string),
            new IndexSpec("__local__", SmartStore.Type.string),

    };

    /**
     * These are the same eight server fields that are indexed above; the four local flag entries
     * are not included here.
     */
    public static final String[] FINALISED_TEMPLATES_FIELDS_SYNC_DOWN = {
            ID, NAME, COUNTRY,SEGMENT, TEMPLATE_TYPE, SITE_ID, LAST_MODIFIED_DATE,
            STATUS
    };
}
