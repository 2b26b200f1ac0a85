/*
 * Package-private contract for the sync client. initSDKSynchronisation prepares the store and the
 * sync manager. syncDown then registers a soup and fills it from the server, and reports the
 * outcome through OrchestrationAPICallback.
 */
package brisavik.sms.webforms.synchronisation.presenter;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.smartstore.store.IndexSpec;

import brisavik.sms.webforms.MainActivity;

interface ISynchronisationClient {
    void initSDKSynchronisation(MainActivity mainActivity, UserAccount account, OrchestrationAPICallback apiCallback);

    void syncDown(String objectType,
                  String soupName, IndexSpec[] indexSpecs,
                  String[] fieldsToBeSynced, OrchestrationAPICallback apiCallback) throws InterruptedException;
}
