package brisavik.sms.webforms.metadata.services;

import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;
import com.salesforce.androidsdk.smartsync.manager.MetadataSyncManager;
import com.salesforce.androidsdk.smartsync.model.Metadata;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Fetches the describe of one object type and keeps its fields in the soup "Metadata" plus the
 * type name, where ICRTemplateSoupManager.getPickList reads the pick-list values.
 */
public class MetadataRetriever {

    private static final String METADATA = "Metadata";

    /**
     * The field name is the only path looked up; getPickList reads every entry of the soup.
     */
    private static final IndexSpec[] METADATA_INDEX_SPECS = {
            new IndexSpec("name", SmartStore.Type.string)
    };

    private String objectType;
    private MetadataSyncManager metadataSyncManager;

    public MetadataRetriever(String objectType, MetadataSyncManager metadataSyncManager) {
        this.objectType = objectType;
        this.metadataSyncManager = metadataSyncManager;
    }

    /**
     * The callback gets the describe only when one with fields came back; a failed fetch, or one
     * without fields, goes to the error listener instead.
     */
    public void getMetadata(final MetadataSyncManager.MetadataSyncCallback callback, final IMetaDataErrorListener errorListener) {
        metadataSyncManager.fetchMetadata(objectType, new MetadataSyncManager.MetadataSyncCallback() {
            @Override
            public void onSyncComplete(Metadata metadata) {
                if (metadata == null || metadata.getFields().length() == 0) {
                    errorListener.metaDataSyncError();
                } else {
                    callback.onSyncComplete(metadata);
                }
            }
        });
    }

    /**
     * Replaces the soup's contents with one entry per describe field, stored as the describe gives
     * it: "name" plus "picklistValues": [{"value": …}, …].
     */
    public void onMetadataRetrieved(String objectType, JSONArray fields) {
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        String soupName = METADATA + objectType;
        if (smartStore.hasSoup(soupName)) {
            smartStore.clearSoup(soupName);
        } else {
            smartStore.registerSoup(soupName, METADATA_INDEX_SPECS);
        }
        try {
            for (int i = 0; i < fields.length(); i++) {
                smartStore.create(soupName, fields.getJSONObject(i));
            }
        } catch (JSONException e) {
            Timber.e(e, "JSONException occurred while storing metadata");
        }
    }
}
