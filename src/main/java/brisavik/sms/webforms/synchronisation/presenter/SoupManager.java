/*
 * Counts the records held in a SmartStore soup. It runs an all-records query, ordered by Id,
 * against the store that SmartSyncSDKManager shares.
 */
package brisavik.sms.webforms.synchronisation.presenter;

import com.salesforce.androidsdk.smartstore.store.QuerySpec;
import com.salesforce.androidsdk.smartstore.store.SmartSqlHelper;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import org.json.JSONException;

import brisavik.sms.webforms.utils.Constants;

public class SoupManager {

    /**
     * get the records count in a soup
     * @param soupname soup name
     * @return the count
     */
    public static int getDataCount(String soupname){
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        int count = 0;
        // An unregistered soup gives 0 without running a query, and so does a query that throws.
        if(smartStore.hasSoup(soupname)){
            // Only page 0 is read, with page size Constants.LIMIT, so the count never exceeds
            // LIMIT. A soup holding more records still reports LIMIT.
            QuerySpec querySpec = QuerySpec.buildAllQuerySpec(soupname, "Id", QuerySpec.Order.ascending, Constants.LIMIT);
            try {
                count = smartStore.query(querySpec, 0).length();
            } catch (JSONException | SmartSqlHelper.SmartSqlException e) {
                count = 0;
            }
        }
        return count;
    }

}
