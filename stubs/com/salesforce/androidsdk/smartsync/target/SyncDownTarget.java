/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.smartsync.target.SyncDownTarget:
 * what a sync-down of the stand-in SyncManager fetches from the org.
 */
package com.salesforce.androidsdk.smartsync.target;

import java.io.IOException;

import org.json.JSONArray;

/**
 * The records a sync-down fetches.
 */
public abstract class SyncDownTarget {

    /**
     * The org's records for this target, each with at least Id and LastModifiedDate.
     *
     * @throws IOException when the org refuses the request
     */
    public abstract JSONArray fetchRecords() throws IOException;
}
