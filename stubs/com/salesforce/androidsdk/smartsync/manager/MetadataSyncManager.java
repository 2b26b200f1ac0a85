/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.smartsync.manager.MetadataSyncManager:
 * fetches the describe of an sObject type from the org (the stand-in SalesforceOrg).
 */
package com.salesforce.androidsdk.smartsync.manager;

import android.util.Log;

import com.salesforce.androidsdk.rest.SalesforceOrg;
import com.salesforce.androidsdk.smartsync.model.Metadata;

import java.io.IOException;

/**
 * Fetches describes.
 */
public class MetadataSyncManager {

    private static final String TAG = "MetadataSyncManager";

    private static MetadataSyncManager instance;

    private MetadataSyncManager() {
    }

    public static synchronized MetadataSyncManager getInstance() {
        if (instance == null) {
            instance = new MetadataSyncManager();
        }
        return instance;
    }

    /**
     * Fetches the describe of objectType and hands it to the callback on the caller's thread;
     * the callback gets null when the org has no describe of it or refuses the request.
     */
    public void fetchMetadata(String objectType, MetadataSyncCallback callback) {
        Metadata metadata = null;
        try {
            metadata = new Metadata(SalesforceOrg.get().describe(objectType));
        } catch (IOException e) {
            Log.e(TAG, "Describe of " + objectType + " failed", e);
        }
        callback.onSyncComplete(metadata);
    }

    /**
     * Result of fetchMetadata.
     */
    public interface MetadataSyncCallback {
        void onSyncComplete(Metadata metadata);
    }
}
