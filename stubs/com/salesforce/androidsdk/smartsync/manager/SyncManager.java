/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.smartsync.manager.SyncManager:
 * copies the org's records (the stand-in SalesforceOrg) into soups of the local store
 * (SmartSyncSDKManager's SmartStore).
 */
package com.salesforce.androidsdk.smartsync.manager;

import android.util.Log;

import com.salesforce.androidsdk.smartstore.store.QuerySpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;
import com.salesforce.androidsdk.smartsync.target.SyncDownTarget;
import com.salesforce.androidsdk.smartsync.util.SyncOptions;
import com.salesforce.androidsdk.smartsync.util.SyncState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs sync-downs: each stores the target's records in a soup, one entry per record Id. Entries
 * stored by a sync carry the four local flags set to false; an entry with one of them true was
 * changed on the device.
 */
public class SyncManager {

    private static final String TAG = "SyncManager";
    private static final String[] LOCAL_FLAGS = {"__local__", "__locally_created__", "__locally_updated__", "__locally_deleted__"};

    private static SyncManager instance;

    private final AtomicLong lastSyncId = new AtomicLong();
    private final Map<Long, SyncDownTarget> targets = new ConcurrentHashMap<>();
    private final Map<Long, String> soups = new ConcurrentHashMap<>();

    private SyncManager() {
    }

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * Starts a sync-down: the callback gets RUNNING on the caller's thread before this returns,
     * then DONE (records stored) or FAILED from a worker thread.
     */
    public SyncState syncDown(final SyncDownTarget target, SyncOptions options, final String soupName,
                              final SyncUpdateCallback callback) throws JSONException {
        final long syncId = lastSyncId.incrementAndGet();
        final boolean leaveIfChanged = options.getMergeMode() == SyncState.MergeMode.LEAVE_IF_CHANGED;
        targets.put(syncId, target);
        soups.put(syncId, soupName);
        SyncState running = new SyncState(syncId, SyncState.Type.syncDown, soupName, SyncState.Status.RUNNING);
        callback.onUpdate(running);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                SyncState.Status status = SyncState.Status.DONE;
                try {
                    save(soupName, target.fetchRecords(), leaveIfChanged);
                } catch (IOException | JSONException | RuntimeException e) {
                    Log.e(TAG, "Sync-down " + syncId + " into " + soupName + " failed", e);
                    status = SyncState.Status.FAILED;
                }
                callback.onUpdate(new SyncState(syncId, SyncState.Type.syncDown, soupName, status));
            }
        }, TAG + "-" + syncId);
        worker.setDaemon(true);
        worker.start();
        return running;
    }

    /**
     * Removes from the sync's soup the entries, not changed on the device, whose records the
     * target no longer returns. Runs on the caller's thread.
     *
     * @throws IOException when the org refuses the target's request
     */
    public void cleanResyncGhosts(long syncId) throws JSONException, IOException {
        SyncDownTarget target = targets.get(syncId);
        if (target == null) {
            throw new JSONException("No sync " + syncId);
        }
        String soupName = soups.get(syncId);
        JSONArray records = target.fetchRecords();
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < records.length(); i++) {
            ids.add(records.getJSONObject(i).getString("Id"));
        }
        SmartStore store = SmartSyncSDKManager.getInstance().getSmartStore();
        synchronized (store) {
            for (Map.Entry<String, List<JSONObject>> entries : entriesById(store, soupName).entrySet()) {
                if (!ids.contains(entries.getKey())) {
                    for (JSONObject entry : entries.getValue()) {
                        if (!isChanged(entry)) {
                            store.delete(soupName, entry.getLong(SmartStore.SOUP_ENTRY_ID));
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores each record: as a new entry, or over the entries holding its Id (those changed on
     * the device are left as they are when leaveIfChanged).
     */
    private static void save(String soupName, JSONArray records, boolean leaveIfChanged) throws JSONException {
        SmartStore store = SmartSyncSDKManager.getInstance().getSmartStore();
        synchronized (store) {
            Map<String, List<JSONObject>> entries = entriesById(store, soupName);
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                for (String flag : LOCAL_FLAGS) {
                    record.put(flag, false);
                }
                List<JSONObject> existing = entries.get(record.getString("Id"));
                if (existing == null) {
                    store.create(soupName, record);
                    continue;
                }
                for (JSONObject entry : existing) {
                    if (!(leaveIfChanged && isChanged(entry))) {
                        store.update(soupName, record, entry.getLong(SmartStore.SOUP_ENTRY_ID));
                    }
                }
            }
        }
    }

    /**
     * The soup's entries that hold an Id, by Id.
     */
    private static Map<String, List<JSONObject>> entriesById(SmartStore store, String soupName) throws JSONException {
        JSONArray all = store.query(QuerySpec.buildAllQuerySpec(soupName, null, QuerySpec.Order.ascending, Integer.MAX_VALUE), 0);
        Map<String, List<JSONObject>> entries = new HashMap<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            String id = entry.optString("Id", null);
            if (id != null) {
                if (!entries.containsKey(id)) {
                    entries.put(id, new ArrayList<JSONObject>());
                }
                entries.get(id).add(entry);
            }
        }
        return entries;
    }

    /**
     * Whether the entry was changed on the device: one of its local flags is true (or "true").
     */
    private static boolean isChanged(JSONObject entry) {
        for (String flag : LOCAL_FLAGS) {
            if (entry.optBoolean(flag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Progress of a sync: RUNNING, then DONE or FAILED.
     */
    public interface SyncUpdateCallback {
        void onUpdate(SyncState sync);
    }
}
