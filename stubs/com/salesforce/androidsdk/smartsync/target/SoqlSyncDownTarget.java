/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.smartsync.target.SoqlSyncDownTarget:
 * a sync-down of the records a SOQL query selects, answered by the stand-in org (SalesforceOrg).
 */
package com.salesforce.androidsdk.smartsync.target;

import com.salesforce.androidsdk.rest.SalesforceOrg;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Fetches what the query selects; Id and LastModifiedDate are added to its select list when
 * missing, since the store matches and dates records by them.
 */
public class SoqlSyncDownTarget extends SyncDownTarget {

    private static final Pattern SELECT = Pattern.compile("(?is)\\s*select\\s+(.*?)\\s+from\\s.*");

    private final String query;

    public SoqlSyncDownTarget(String query) {
        this.query = withField(withField(query, "LastModifiedDate"), "Id");
    }

    @Override
    public JSONArray fetchRecords() throws IOException {
        return SalesforceOrg.get().query(query);
    }

    /**
     * The query with the field first in its select list, unless it is there.
     */
    private static String withField(String query, String field) {
        Matcher m = SELECT.matcher(query);
        if (!m.matches()) {
            return query;
        }
        for (String selected : m.group(1).split(",")) {
            if (selected.trim().equalsIgnoreCase(field)) {
                return query;
            }
        }
        return query.substring(0, m.start(1)) + field + ", " + query.substring(m.start(1));
    }
}
