/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.smartsync.util.SyncState:
 * the state of one sync run by the stand-in SyncManager, as reported to its callback.
 */
package com.salesforce.androidsdk.smartsync.util;

/**
 * A snapshot of one sync: its id, soup and status.
 */
public class SyncState {

    /**
     * Kinds of sync; the stand-in runs sync-downs.
     */
    public enum Type {
        syncDown
    }

    /**
     * How a sync-down treats records changed on the device: LEAVE_IF_CHANGED keeps them as they
     * are.
     */
    public enum MergeMode {
        LEAVE_IF_CHANGED
    }

    /**
     * Where a sync stands.
     */
    public enum Status {
        RUNNING, DONE, FAILED
    }

    private final long id;
    private final Type type;
    private final String soupName;
    private final Status status;

    public SyncState(long id, Type type, String soupName, Status status) {
        this.id = id;
        this.type = type;
        this.soupName = soupName;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getSoupName() {
        return soupName;
    }

    public boolean isDone() {
        return status == Status.DONE;
    }

    public boolean hasFailed() {
        return status == Status.FAILED;
    }
}
