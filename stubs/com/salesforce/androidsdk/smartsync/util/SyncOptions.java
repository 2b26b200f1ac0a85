/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.smartsync.util.SyncOptions:
 * the options of a sync run by the stand-in SyncManager.
 */
package com.salesforce.androidsdk.smartsync.util;

/**
 * Options of a sync-down: its merge mode.
 */
public class SyncOptions {

    private final SyncState.MergeMode mergeMode;

    private SyncOptions(SyncState.MergeMode mergeMode) {
        this.mergeMode = mergeMode;
    }

    public static SyncOptions optionsForSyncDown(SyncState.MergeMode mergeMode) {
        return new SyncOptions(mergeMode);
    }

    public SyncState.MergeMode getMergeMode() {
        return mergeMode;
    }
}
