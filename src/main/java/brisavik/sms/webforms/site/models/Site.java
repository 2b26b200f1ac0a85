/*
 * Wraps one Account record, kept as raw JSON from a soup, and defines the soup names, indexes and
 * field list that the sync clients and SiteSoupManager share. The constructor fills the base
 * object's type, id and name from the JSON. Each getter reads rawData again on every call and
 * passes the value through sanitizeText, so the getters return an empty string instead of null or
 * the text null.
 */
package brisavik.sms.webforms.site.models;

import android.text.TextUtils;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.model.SalesforceObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Site extends SalesforceObject {

    public static final String ID = "Id";
    public static final String SITE_NAME = "Name";
    public static final String TYPE_SITE = "TypeofSite__c";
    public static final String BillingStreet = "BillingStreet";
    public static final String BILLING_COUNTRY = "BillingCountry";
    public static final String BRISAVIK_SEGMENT = "BrisavikSegment__c";
    /**
     * Dotted path into the nested Owner object, used both as an index path and as a field
     * requested on sync-down.
     */
    public static final String SITE_MANAGER = "Owner.Name";
    /**
     * Key of the nested owner object that getSiteManagerName parses to reach its Name.
     */
    public static final String OWNER_KEY = "Owner";
    public static final String CRMUNIQUECODE = "CRMUniqueCode__c";
    /**
     * This soup name is also written literally as {Account22} in the SmartSQL of
     * SiteSoupManager.getSiteDetails, so the two must change together.
     */
    public static final String SITE_SOUP = "Account22";
    /**
     * Soup that the team sync-down fills and that SiteSoupManager.setSiteChildrentoSoup empties
     * into SITE_SOUP.
     */
    public static final String SITE_SOUP_TEAM_MEMBER = "AccountTeam";
    private final boolean isLocallyModified;




    /**
     * Indexes for both soups; the last four are the local-change flags, indexed so queries can
     * filter on them.
     */
    public static final IndexSpec[] SITE_INDEX_SPEC = {
            new IndexSpec(ID, SmartStore.Type.string),
            new IndexSpec(SITE_NAME, SmartStore.Type.string),
            new IndexSpec(TYPE_SITE, SmartStore.Type.string),
            new IndexSpec(BRISAVIK_SEGMENT, SmartStore.Type.string),
            new IndexSpec(CRMUNIQUECODE, SmartStore.Type.string),
            new IndexSpec(BILLING_COUNTRY, SmartStore.Type.string),
            new IndexSpec(BillingStreet, SmartStore.Type.string),
            new IndexSpec(SITE_MANAGER, SmartStore.Type.string),
            new IndexSpec("__locally_created__", SmartStore.Type.string),
            new IndexSpec("__locally_updated__", SmartStore.Type.string),
            new IndexSpec("__locally_deleted__", SmartStore.Type.string),
            new IndexSpec("__local__", SmartStore.Type.string)
    };

    /**
     * Fields requested from the server on sync-down, shared by SiteClient and SiteTeamClient.
     */
    public static final String[] SITE_FIELDS_SYNC_DOWN = {
            ID,
            SITE_NAME,
            TYPE_SITE,
            BillingStreet,
            BILLING_COUNTRY,
            BRISAVIK_SEGMENT,
            SITE_MANAGER,
            CRMUNIQUECODE
    };



    public Site(JSONObject rawData) {
        super(rawData);
        this.objectType = "Account";
        this.objectId = rawData.optString(ID);
        this.name = rawData.optString(SITE_NAME);
        // True when any one of the three local-change flags is set; an absent flag reads as false.
        this.isLocallyModified = rawData.optBoolean("__locally_updated__") || rawData.optBoolean("__locally_created__") ||
                rawData.optBoolean("__locally_deleted__");
    }

    public String getID() {
        return sanitizeText(rawData.optString(ID));
    }


    public String getSiteName() {
        return sanitizeText(rawData.optString(SITE_NAME));
    }

    public String getBillingStreet() {
        return sanitizeText(rawData.optString(BillingStreet));
    }

    public String getBillingCountry() {
        return sanitizeText(rawData.optString(BILLING_COUNTRY));
    }

    public String getBrisavikSegment() {
        return sanitizeText(rawData.optString(BRISAVIK_SEGMENT));
    }

    public String getSiteManagerName() {
        String ownerName = null;
        try {
            // optString returns the nested object as JSON text, which is parsed again here; a
            // missing Owner yields an empty string, which fails to parse.
            JSONObject siteManager = new JSONObject(rawData.optString(OWNER_KEY));
            ownerName = siteManager.getString("Name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sanitizeText(ownerName);
    }


    private String sanitizeText(String text) {
        // Maps null, empty and the literal text null, which optString can yield for a JSON null,
        // to an empty string.
        return TextUtils.isEmpty(text) || text.equals("null") ? "" : text;
    }


}
