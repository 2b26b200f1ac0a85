/*
 * Model of an ICR approval record as synced through Salesforce SmartSync and kept in the
 * SmartStore soup named by ICR_APPROVAL. The constants name the record's fields.
 * ICR_APPROVAL_SYNC_DOWN lists the fields fetched from the server, and ICR_APPROVAL_INDEX_SPEC
 * lists the fields indexed in the soup, so any field a soup query filters or sorts on must appear
 * there. Each getter reads one field from the wrapped JSON with optString, which yields an empty
 * string for a missing key, and passes it through Util.sanitizeText.
 */
package brisavik.sms.webforms.icr.models;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import org.json.JSONObject;

import brisavik.sms.webforms.utils.Util;

/**
 * Wraps one JSON record, kept by the SalesforceObject base as rawData, which every getter reads.
 */
public class ICRApproval extends SalesforceObject {

    public static final String CURRENCY_ISO_CODE = "CurrencyIsoCode";
    public static final String CREATED_BY_ID = "CreatedById";
    public static final String CREATED_DATE = "CreatedDate";
    public static final String LAST_MODIFIED_BY_ID = "LastModifiedById";
    public static final String DATE = "Date__c";
    public static final String CONCURRENCE_DATE_GM = "Concurrence_Date_GM__c";
    public static final String CONCURRENCE_DATE_DS = "Concurrence_Date_DS__c";
    public static final String PRINT_NAME = "Print_Name__c";
    public static final String CONCURRENCE_PRINT_NAME_GM = "Concurrence_Print_Name_GM__c";
    public static final String CONCURRENCE_PRINT_NAME_DS = "Concurrence_Print_Name_DS__c";
    public static final String SIGNATURE = "Signature__c";
    public static final String CONCURRENCE_SIGNATURE_GM = "Concurrence_Signature_GM__c";
    public static final String CONCURRENCE_SIGNATURE_DS = "Concurrence_Signature_DS__c";
    /**
     * These EID and coordinate keys have no __c suffix and are not among the fields listed in
     * ICR_APPROVAL_SYNC_DOWN; they appear only in the index spec.
     */
    public static final String CONCURRENCE_SIGNATURE_DS_EID = "Concurrence_Signature_DS_EID";
    public static final String CONCURRENCE_SIGNATURE_GM_EID = "Concurrence_Signature_GM_EID";
    public static final String SIGNATURE_EID = "Signature_EID";
    public static final String CONCURRENCE_SIGNATURE_DS_COORDINATES = "Concurrence_Signature_DS_Coordinates";
    public static final String CONCURRENCE_SIGNATURE_GM_COORDINATES = "Concurrence_Signature_GM_Coordinates";
    public static final String SIGNATURE_COORDINATES = "Signature_Coordinates";

    public static final String LAST_MODIFIED_DATE = "LastModifiedDate";
    public static final String LAST_VIEWED_DATE = "LastViewedDate";
    public static final String SYSTEM_MOD_STAMP = "SystemModstamp";
    public static final String LAST_REFERENCED_DATE = "LastReferencedDate";
    public static final String NAME = "Name";
    public static final String ID = "Id";
    public static final String OWNER_ID = "OwnerId";

    /**
     * WEBFORM_KPI is the field getParentId() reads as the parent id.
     */
    public static final String WEBFORM_KPI = "WebformKPI__c";
    public static final String WEBFORM_ICR_APPROVAL = "WebformICRApproval__c";

    /**
     * A soup name, not a field: the SmartStore soup these records are stored in.
     */
    public static final String ICR_APPROVAL = "icr_approval_soup";

    /**
     * Field names requested from the server: Id comes first, and the signature EID and coordinate
     * keys are left out.
     */
    public static final String[] ICR_APPROVAL_SYNC_DOWN =
            {
                    ID,
                    CONCURRENCE_DATE_DS,
                    CONCURRENCE_DATE_GM,
                    CONCURRENCE_PRINT_NAME_DS,
                    CONCURRENCE_PRINT_NAME_GM,
                    CONCURRENCE_SIGNATURE_DS,
                    CONCURRENCE_SIGNATURE_GM,
                    DATE,
                    PRINT_NAME,
                    SIGNATURE,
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
     * Every index is typed string, dates included, so ordering on a date column compares text,
     * which follows time order only while all values share one format. The last four entries are
     * the SmartSync local-change flags; indexing them lets soup queries pick out records created,
     * updated or deleted on the device.
     */
    public static final IndexSpec[] ICR_APPROVAL_INDEX_SPEC =
            {
                    new IndexSpec(ID, SmartStore.Type.string),

                    new IndexSpec(CREATED_BY_ID, SmartStore.Type.string),
                    new IndexSpec(CREATED_DATE, SmartStore.Type.string),
                    new IndexSpec(CURRENCY_ISO_CODE, SmartStore.Type.string),

                    new IndexSpec(CONCURRENCE_DATE_DS, SmartStore.Type.string),
                    new IndexSpec(CONCURRENCE_DATE_GM, SmartStore.Type.string),
                    new IndexSpec(CONCURRENCE_PRINT_NAME_DS, SmartStore.Type.string),
                    new IndexSpec(CONCURRENCE_PRINT_NAME_GM, SmartStore.Type.string),
                    new IndexSpec(CONCURRENCE_SIGNATURE_DS, SmartStore.Type.string),
                    new IndexSpec(CONCURRENCE_SIGNATURE_GM, SmartStore.Type.string),

                    new IndexSpec(CONCURRENCE_SIGNATURE_DS_COORDINATES, SmartStore.Type.string),
                    new IndexSpec(CONCURRENCE_SIGNATURE_GM_COORDINATES, SmartStore.Type.string),

                    new IndexSpec(CONCURRENCE_SIGNATURE_GM_EID, SmartStore.Type.string),
                    new IndexSpec(CONCURRENCE_SIGNATURE_DS_EID, SmartStore.Type.string),
                    new IndexSpec(SIGNATURE_EID, SmartStore.Type.string),
                    new IndexSpec(SIGNATURE_COORDINATES, SmartStore.Type.string),

                    new IndexSpec(PRINT_NAME, SmartStore.Type.string),
                    new IndexSpec(SIGNATURE, SmartStore.Type.string),
                    new IndexSpec(DATE, SmartStore.Type.string),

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
     * objectId comes from Id through optString, so a record without an Id gets an empty id rather
     * than null.
     */
    public ICRApproval(JSONObject obj) {
        super(obj);
        objectId = obj.optString(ID);
    }

    /**
     * Every getter goes through Util.sanitizeText, never returning the raw JSON value; a missing
     * field reaches it as an empty string.
     */
    public String getConcurrenceDateDs() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_DATE_DS));
    }

    public String getConcurrenceDateGm() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_DATE_GM));
    }

    public String getConcurrencePrintNameDs() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_PRINT_NAME_DS));
    }

    public String getConcurrencePrintNameGm() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_PRINT_NAME_GM));
    }

    public String getConcurrenceSignatureDs() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_SIGNATURE_DS));
    }

    public String getConcurrenceSignatureGm() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_SIGNATURE_GM));
    }

    /**
     * Coordinates, like the EID values below, are read as plain strings; any parsing is left to
     * the caller.
     */
    public String getConcurrenceSignatureGmCoordinates() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_SIGNATURE_GM_COORDINATES));
    }

    public String getConcurrenceSignatureDsCoordinates() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_SIGNATURE_DS_COORDINATES));
    }

    public String getSignatureCoordinates() {
        return Util.sanitizeText(rawData.optString(SIGNATURE_COORDINATES));
    }

    public String getDate() {
        return Util.sanitizeText(rawData.optString(DATE));
    }

    public String getPrintName() {
        return Util.sanitizeText(rawData.optString(PRINT_NAME));
    }

    public String getSignature() {
        return Util.sanitizeText(rawData.optString(SIGNATURE));
    }

    public String getConcurrenceSignatureDsEid() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_SIGNATURE_DS_EID));
    }

    public String getConcurrenceSignatureGmEid() {
        return Util.sanitizeText(rawData.optString(CONCURRENCE_SIGNATURE_GM_EID));
    }

    public String getSignatureEid() {
        return Util.sanitizeText(rawData.optString(SIGNATURE_EID));
    }

    /**
     * The parent id is the WebformKPI__c value rather than a field of its own, so it is empty
     * until that field is set.
     */
    public String getParentId() {
        return Util.sanitizeText(rawData.optString(WEBFORM_KPI));
    }

    /**
     * optString renders a boolean true as "true" and a missing flag as an empty string, so callers
     * compare text.
     */
    public String getLocallyCreated() {
        return Util.sanitizeText(rawData.optString("__locally_created__"));
    }

    /**
     * Reads the __local__ flag, which SmartSync sets for any pending local change, whether create,
     * update or delete.
     */
    public String getStatus() {
        return Util.sanitizeText(rawData.optString("__local__"));
    }

    /**
     * Reads only the update flag; locally created records are reported by getLocallyCreated()
     * instead.
     */
    public String getUpdatingStatus() {
        return Util.sanitizeText(rawData.optString("__locally_updated__"));
    }
}
