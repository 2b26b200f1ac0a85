/*
 * Registers a SmartStore soup, builds a SOQL query whose WHERE clause depends on the soup name,
 * and starts a SmartSync sync-down into that soup. Completion or failure is reported through
 * OrchestrationAPICallback. initSDKSynchronisation must run before syncDown, because it sets
 * smartStore and syncMgr, which syncDown dereferences. The current user's id is captured when the
 * client is constructed and is embedded in the account filters.
 */
package brisavik.sms.webforms.synchronisation.presenter;

import android.os.Looper;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.smartstore.store.IndexSpec;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;
import com.salesforce.androidsdk.smartsync.manager.SyncManager;
import com.salesforce.androidsdk.smartsync.target.SoqlSyncDownTarget;
import com.salesforce.androidsdk.smartsync.util.SOQLBuilder;
import com.salesforce.androidsdk.smartsync.util.SyncOptions;
import com.salesforce.androidsdk.smartsync.util.SyncState;

import java.io.IOException;

import org.json.JSONException;

import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.site.services.SiteSoupManager;

import timber.log.Timber;

public class SynchronisationClient implements ISynchronisationClient {

    /**
     * Null until initSDKSynchronisation assigns it; syncDown and its logging use it directly.
     */
    private SmartStore smartStore;
    private SyncManager syncMgr;
    private String site = "";
    /**
     * Read once at construction. A user change afterwards is not seen by queries built by this
     * instance.
     */
    private String userId = SmartSyncSDKManager.getInstance().getUserAccountManager().getCurrentUser().getUserId();

    public SynchronisationClient() {

    }

    /**
     * Initialise the client
     */
    @Override
    public void initSDKSynchronisation(MainActivity mainActivity, UserAccount account, OrchestrationAPICallback apiCallback) {
        smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        syncMgr = SyncManager.getInstance();
        // Success is reported immediately, on the caller's thread. A null callback is allowed
        // here, unlike in syncDown.
        if (null != apiCallback) apiCallback.onSucceeded();
    }

    @Override
    public void syncDown(String sObjectName, String soupName, IndexSpec[] indexSpecs, String[] fieldsToBeSynced, final OrchestrationAPICallback apiCallback) {
        // The soup is registered before the sync starts, so the sync-down has a soup to write
        // into.
        smartStore.registerSoup(soupName, indexSpecs);
        // SmartSync calls this listener with each state change of the sync. It ends up calling at
        // most one of onSucceeded or onFailed per state it sees.
        final SyncManager.SyncUpdateCallback syncUpdateCallback = new SyncManager.SyncUpdateCallback() {
            @Override
            public void onUpdate(SyncState sync) {
                // Gives the calling thread a Looper if it has none, so callback code that needs
                // one can run on it.
                if (Looper.myLooper() == null)
                    Looper.prepare();

                // Only a finished sync of type syncDown reaches onSucceeded. Running states
                // produce no callback, and neither does a finished state of another type.
                if (sync.isDone()) {
                    if (sync.getType().equals(SyncState.Type.syncDown)) {

                        try {
                            // Removes local records that the server query no longer returns.
                            // Errors here are swallowed, so the sync is still reported as
                            // successful.
                            syncMgr.cleanResyncGhosts(sync.getId());
                        } catch (JSONException | IOException e) {
                            // Do nothing
                        }

                        apiCallback.onSucceeded();
                    }
                } else if (sync.hasFailed()) {
                    // A failed sync reports code 0. Code 200 is used instead when no query could
                    // be built.
                    apiCallback.onFailed(0);
                }
            }

        };

        String soql = "";
        SyncOptions options;
        // LEAVE_IF_CHANGED keeps locally modified records from being overwritten by incoming
        // server values.
        options = SyncOptions.optionsForSyncDown(SyncState.MergeMode.LEAVE_IF_CHANGED);


        // Used only by the AccountTeam case: accounts on whose team the current user sits,
        // excluding those whose CRMUniqueCode__c is 'MockAccount'.
        String filteredAccountsSubQuery = "id IN(SELECT AccountId FROM AccountTeamMember WHERE UserId='" + userId + "') AND CRMUniqueCode__c!='MockAccount'";
        // Used only by the Account22 case: accounts owned by the current user, with the same
        // 'MockAccount' exclusion.
        String mockAccountFilter = "CRMUniqueCode__c!='MockAccount' And OwnerId='" + userId + "'";
        // The soup name alone selects the WHERE clause; sObjectName only supplies FROM, and
        // fieldsToBeSynced supplies the selected fields. An unmatched name leaves soql empty.
        switch (soupName) {
            case "Account22":
                String filter=mockAccountFilter;
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                 break;
            case "RecordType":
                site = SiteSoupManager.getSiteIdFromSoup();
                filter = "DeveloperName = 'CorrectiveActionsInspection'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;
            case "webformtemplate_soup":
                site = SiteSoupManager.getSiteIdFromSoup();
                // The site string is placed inside IN (...) exactly as SiteSoupManager returns it;
                // no quoting is added here. Only Finalized templates of the two listed record
                // types are selected.
                filter = "SiteVal__c In ("+site+") and Status__c='Finalized' " +
                        "and (RecordType__c='Incident Root Cause Analysis' or RecordType__c='Webform POB Spec')";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;
            case "icr_view_soup":

                site = SiteSoupManager.getSiteIdFromSoup();
                filter = "SiteVal__c In ("+site+") and Status__c='Finalized'and RecordType__c='Incident Root Cause Analysis'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;
            case "pob_view_soup":
                site = SiteSoupManager.getSiteIdFromSoup();
                filter = "SiteVal__c In ("+site+") and Status__c='Finalized'and RecordType__c='Webform POB Spec'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;

            case "icr_data_soup":
                site = SiteSoupManager.getSiteIdFromSoup();
                // Data soups take Editable records of a single record type at the current site.
                filter = "Site__c In ("+site+") and WebformStatus__c='Editable' and RecordType__c='Incident Root Cause Analysis'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;
            case "icr_description_soup":

                site = SiteSoupManager.getSiteIdFromSoup();
                // Child soups filter through the WebformKPI__r parent, so they follow the parent's
                // site and Editable status instead of fields of their own.
                filter = "WebformKPI__r.Site__c In ("+site+") and WebformKPI__r.WebformStatus__c='Editable'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;
            case "icr_root_cause_soup":

                site = SiteSoupManager.getSiteIdFromSoup();
                filter = "WebformKPI__r.Site__c In ("+site+") and WebformKPI__r.WebformStatus__c='Editable'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;
            case "icr_recurrence_soup":
                site = SiteSoupManager.getSiteIdFromSoup();
                filter = "WebformKPI__r.Site__c In ("+site+") and WebformKPI__r.WebformStatus__c='Editable'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;
            case "icr_approval_soup":
                site = SiteSoupManager.getSiteIdFromSoup();
                filter = "WebformKPI__r.Site__c In ("+site+") and WebformKPI__r.WebformStatus__c='Editable'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;

            case "pob_data_soup":
                site = SiteSoupManager.getSiteIdFromSoup();
                filter = "Site__c In ("+site+") and WebformStatus__c='Editable' and RecordType__c='Webform POB Spec'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;
            case "pob_item_soup":
                site = SiteSoupManager.getSiteIdFromSoup();
                // POB items filter through the WebformKPIValue__r parent instead, with the same
                // site and Editable conditions.
                filter = "WebformKPIValue__r.Site__c In ("+site+") and WebformKPIValue__r.WebformStatus__c='Editable'";
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filter).build();
                break;

            case "AccountTeam":
                soql = SOQLBuilder.getInstanceWithFields(fieldsToBeSynced).from(sObjectName).where(filteredAccountsSubQuery).build();
                break;
        }
        // An empty query means the soup name matched no case. No sync starts and the caller gets
        // onFailed(200).
        if (!soql.isEmpty()) {
            launchRequest(sObjectName, soql, options, soupName, syncUpdateCallback);
        } else {
            Timber.e("SynchronisationClient - IDsForRequest vide");
            apiCallback.onFailed(200);
        }
        // This is logged on both paths, right after launching. It does not mean the sync has
        // finished.
        Timber.d("succeed sync down : " + smartStore.getAllSoupNames().toString() + soql);
    }

    private void launchRequest(String sObjectName,
                               String soql, SyncOptions options, String soupName,
                               SyncManager.SyncUpdateCallback syncUpdateCallback) {
        Timber.d("Request " + sObjectName + " : " + soql);
        try {
            // A JSONException while building the target or starting the sync is only logged. In
            // that case the listener never fires, so the caller receives neither outcome.
            SoqlSyncDownTarget target = new SoqlSyncDownTarget(soql);
            // syncDown returns the initial SyncState, and the soup name logged here is read from
            // it.
            Timber.d("Synchronise Soup Name : %s", syncMgr.syncDown(target, options, soupName, syncUpdateCallback).getSoupName());
        } catch (JSONException e) {
            Timber.e(e, "JSONException occurred while parsing");
        }
    }

}
