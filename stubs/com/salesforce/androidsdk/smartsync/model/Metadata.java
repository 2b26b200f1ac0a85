/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.smartsync.model.Metadata: the
 * describe of an sObject type, as the stand-in MetadataSyncManager fetches it from the org.
 */
package com.salesforce.androidsdk.smartsync.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An sObject describe.
 */
public class Metadata {

    private final JSONObject describe;

    public Metadata(JSONObject describe) {
        this.describe = describe;
    }

    /**
     * The describe's fields: each with "name" and, for a pick-list, "picklistValues":
     * [{"value": …}, …]. Empty when the describe lists none.
     */
    public JSONArray getFields() {
        JSONArray fields = describe.optJSONArray("fields");
        return fields == null ? new JSONArray() : fields;
    }
}
