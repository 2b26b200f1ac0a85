/*
 * Reads site records from the SmartStore site soup and merges the team-member soup into it. Every
 * method fetches the store from the SmartSync manager on each call. The list queries sort by Name
 * and read only page 0 with a page size of LIMIT. The list and Id readers drop repeated entries,
 * keeping first-seen order. Lookups return null when the site soup does not exist.
 */
package brisavik.sms.webforms.site.services;

import com.salesforce.androidsdk.smartstore.store.QuerySpec;
import com.salesforce.androidsdk.smartstore.store.SmartSqlHelper;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import brisavik.sms.webforms.site.models.Site;
import brisavik.sms.webforms.utils.Util;

import timber.log.Timber;

public class SiteSoupManager {
    /**
     * Page size for every query here; only the first page is read, so at most this many entries
     * come back.
     */
    private final static Integer LIMIT = 1000000;

    public static List<Site> getSitesFromSoup() {
        SmartStore smartstore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (!smartstore.hasSoup(Site.SITE_SOUP))
            return null;
        // The list is ordered by Name ascending.
        QuerySpec querySpec = QuerySpec.buildAllQuerySpec(Site.SITE_SOUP, "Name", QuerySpec.Order.ascending, LIMIT);
        List<Site> list = new ArrayList<>();
        try {
            JSONArray results = smartstore.query(querySpec, 0);
            Timber.d("results %s", results.length());
            for (int i = 0; i < results.length(); i++)
                list.add(new Site(results.getJSONObject(i)));
            // Removes entries that are equal by Site's equals, keeping the Name order of the first
            // occurrence.
            LinkedHashSet<Site> linkedHashSet=new LinkedHashSet<>(list);
            list.clear();
            list.addAll(linkedHashSet);

        } catch (JSONException e) {
            // After a parse failure, the sites added before the bad entry are still returned.
            Timber.e(e, "JSONException occurred while parsing");
        } catch (SmartSqlHelper.SmartSqlException e) {
        }

        return list;

    }

    /**
     * Runs the same query as getSitesFromSoup and returns the raw soup entries, neither wrapped in
     * Site nor de-duplicated.
     */
    public static JSONArray getSite() throws JSONException {
        SmartStore smartstore = SmartSyncSDKManager.getInstance().getSmartStore();
        QuerySpec querySpec = QuerySpec.buildAllQuerySpec(Site.SITE_SOUP, "Name", QuerySpec.Order.ascending, LIMIT);
        return smartstore.query(querySpec, 0);
    }
    public static Site getSiteFromSoup(String siteId) {
        Site site = null;
        SmartStore smartstore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (!smartstore.hasSoup(Site.SITE_SOUP))
            return null;
        // Exact match on the Id index, with a page size of 1.
        QuerySpec querySpec = QuerySpec.buildExactQuerySpec(Site.SITE_SOUP, "Id", siteId, null, null, 1);
        try {
            JSONArray results = smartstore.query(querySpec, 0);
            if (results != null) {
                // With no match the array is empty, getJSONObject(0) throws, and the catch leaves
                // site null.
                site = new Site(results.getJSONObject(0));
            }
        } catch (JSONException e) {
            Timber.e(e, "JSONException occurred while parsing");
        }
        return site;
    }
    /**
     * Copies each team-member entry into the site soup, keyed by Id, then drops the team-member
     * soup, so a later call finds no team soup and does nothing.
     */
    public  static void setSiteChildrentoSoup() {
        SmartStore smartstore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (smartstore.hasSoup(Site.SITE_SOUP_TEAM_MEMBER)) {
            QuerySpec querySpec = QuerySpec.buildAllQuerySpec(Site.SITE_SOUP_TEAM_MEMBER, "Name", QuerySpec.Order.ascending, LIMIT);
            try {
                JSONArray results = smartstore.query(querySpec, 0);
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        // A site already in the soup with the same Id is updated in place; any
                        // other is added.
                        long entryId = smartstore.lookupSoupEntryId(Site.SITE_SOUP, Site.ID, results.getJSONObject(i).optString(Site.ID));
                        if (entryId == -1) {
                            smartstore.create(Site.SITE_SOUP, results.getJSONObject(i));
                        } else {
                            smartstore.update(Site.SITE_SOUP, results.getJSONObject(i), entryId);
                        }
                    }
                    // Reached only after the whole loop; a parse failure skips the drop, keeps the
                    // entries already copied, and leaves the team soup for the next call.
                    smartstore.dropSoup(Site.SITE_SOUP_TEAM_MEMBER);
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            }
        }
    }

    /**
     * Returns null when there is no site soup. Otherwise it returns the distinct Ids, quoted and
     * joined with commas, without a trailing comma; with no sites, '', a list that matches nothing.
     */
    public static String getSiteIdFromSoup() {
        SmartStore smartstore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (!smartstore.hasSoup(Site.SITE_SOUP))
            return null;
        QuerySpec querySpec = QuerySpec.buildAllQuerySpec(Site.SITE_SOUP, "Name", QuerySpec.Order.ascending, LIMIT);
        List<String> list = new ArrayList<>();
        try {
            JSONArray results = smartstore.query(querySpec, 0);
            Timber.d("results %s", results.length());
            for (int i = 0; i < results.length(); i++)
                list.add(new Site(results.getJSONObject(i)).getID());
            // Removes repeated Ids, keeping Name order: a1, b2, a1 becomes a1, b2. A site without
            // an Id gives an empty string, which ends up as one '' entry.
            LinkedHashSet<String> hashSet = new LinkedHashSet<>(list);
            list.clear();
            list.addAll(hashSet);

        } catch (JSONException e) {
            Timber.e(e, "JSONException occurred while parsing");
        } catch (SmartSqlHelper.SmartSqlException e) {
        }
        // Builds a list of quoted ids, each followed by a comma
        String siteId = list.isEmpty() ? "''" : "";
        if (!list.isEmpty()) {
            for (String s : list) {
                // Ids a1 and b2 give 'a1','b2'.
                siteId = siteId + "'" + s + "',";
            }
        }
        // Removes the comma left after the last quoted Id.
        siteId = Util.removeTrailingComma(siteId);

        return siteId;
    }

    public static Site getSiteDetails(String siteId) {
        Site site = null;
        SmartStore smartstore = SmartSyncSDKManager.getInstance().getSmartStore();
        try {
            if (!smartstore.hasSoup(Site.SITE_SOUP))
                return null;

            // Doubles each single quote in the Id, so O'x becomes 'O''x' inside the literal; a
            // null siteId is turned into the text null.
            String sql = "Select * from {Account22} where {Account22:Id} = '" + String.valueOf(siteId).replace("'", "''") + "'";
            QuerySpec querySpec = QuerySpec.buildSmartQuerySpec(sql, LIMIT);
            try {
                JSONArray results = smartstore.query(querySpec, 0);
                Timber.d("results %s", results.length());
                for (int i = 0; i < results.length(); i++)
                    site = new Site(results.getJSONArray(i).optJSONObject(1));

            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                Timber.e(e, "SmartSqlException occurred while querying");
            }

        } catch (Exception e) {
            // Any other failure is only logged; the method then returns null or the site built so
            // far.
            Timber.e(e, "Exception occurred while reading the site");
        }
        return site;
    }

}
