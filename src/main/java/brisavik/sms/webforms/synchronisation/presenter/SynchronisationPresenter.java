/*
 * Runs a full download sync as a strict chain of stages. The SDK is set up first, then site, site
 * team, web form templates, ICR templates, POB templates, ICR editable data, descriptions, root
 * causes, recurrences, approvals, POB data, POB items, images and finally WebformKPI__c metadata.
 * Each success handler reports progress to the view and starts the next client, passing this
 * presenter as its callback. Each failure handler after SDK setup marks "Sync" as Incomplete in
 * shared preferences and reports an error, which ends the chain. Uploading local forms is separate
 * and runs on its own thread.
 */
package brisavik.sms.webforms.synchronisation.presenter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.smartsync.manager.MetadataSyncManager;
import com.salesforce.androidsdk.smartsync.model.Metadata;

import java.util.ArrayList;

import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.icr.services.ICRApprovalClient;
import brisavik.sms.webforms.icr.services.ICRApprovalSyncDownCallBack;
import brisavik.sms.webforms.icr.services.ICREditableDataClient;
import brisavik.sms.webforms.icr.services.ICREditableSyncDownCallBack;
import brisavik.sms.webforms.icr.services.ICRRecurrenceClient;
import brisavik.sms.webforms.icr.services.ICRRecurrenceSyncDownCallBack;
import brisavik.sms.webforms.icr.services.ICRRootCauseClient;
import brisavik.sms.webforms.icr.services.ICRRootCauseSyncDownCallBack;
import brisavik.sms.webforms.icr.services.ICRTemplateClient;
import brisavik.sms.webforms.icr.services.ICRTemplateSoupManager;
import brisavik.sms.webforms.icr.services.ICRTemplatesSyncDownCallBack;
import brisavik.sms.webforms.icr.services.ICRWebDescriptionClient;
import brisavik.sms.webforms.icr.services.ICRWebDescriptionSyncDownCallBack;
import brisavik.sms.webforms.metadata.services.IMetaDataErrorListener;
import brisavik.sms.webforms.metadata.services.MetadataRetriever;
import brisavik.sms.webforms.picture.models.PictureModel;
import brisavik.sms.webforms.picture.services.ImageRetriever;
import brisavik.sms.webforms.picture.services.PictureDownloadListener;
import brisavik.sms.webforms.pob.services.POBDataClient;
import brisavik.sms.webforms.pob.services.POBDataSyncDownCallBack;
import brisavik.sms.webforms.pob.services.POBItemClient;
import brisavik.sms.webforms.pob.services.POBItemsSyncDownCallBack;
import brisavik.sms.webforms.pob.services.POBTemplateClient;
import brisavik.sms.webforms.pob.services.POBTemplatesSyncDownCallBack;
import brisavik.sms.webforms.site.callbacks.SiteOrchestrationAPICallback;
import brisavik.sms.webforms.site.callbacks.SiteTeamOrchestrationAPICallback;
import brisavik.sms.webforms.site.services.SiteClient;
import brisavik.sms.webforms.site.services.SiteSoupManager;
import brisavik.sms.webforms.site.services.SiteTeamClient;
import brisavik.sms.webforms.synchronisation.view.ISynchronisationView;
import brisavik.sms.webforms.templates.services.TemplateClient;
import brisavik.sms.webforms.templates.services.TemplatesSyncDownCallBack;
import brisavik.sms.webforms.utils.Constants;

import timber.log.Timber;

/**
 * The presenter implements every stage callback so it can hand itself to each client. The order of
 * the chain is set only by which client each success handler calls next.
 */
public class SynchronisationPresenter implements ISynchronisationPresenter, SiteOrchestrationAPICallback,
        SiteTeamOrchestrationAPICallback, TemplatesSyncDownCallBack, ICRTemplatesSyncDownCallBack,
        POBTemplatesSyncDownCallBack, ICREditableSyncDownCallBack, ICRWebDescriptionSyncDownCallBack,
        ICRRootCauseSyncDownCallBack, ICRRecurrenceSyncDownCallBack, ICRApprovalSyncDownCallBack,
        PictureDownloadListener, POBDataSyncDownCallBack, POBItemsSyncDownCallBack {
    private MainActivity activity;
    private RestClient restClient;
    private UserAccount curAccount;
    private ISynchronisationView iSynchronisationView;
    /**
     * One instance is shared by every client built in the constructor, and it also performs the
     * SDK setup in onSynchronisationStart.
     */
    private SynchronisationClient synchronisationClient;
    private SiteClient siteClient;
    private SiteTeamClient siteTeamClient;
    private TemplateClient templateClient;
    private ICRTemplateClient icrTemplateClient;
    private POBTemplateClient pobTemplateClient;
    private ICREditableDataClient icrEditableDataClient;
    /**
     * Taken from the SDK singleton when the presenter is built, and used only once the image stage
     * succeeds.
     */
    private MetadataSyncManager metadataSyncManager;
    private ICRWebDescriptionClient icrWebDescriptionClient;
    private ICRRootCauseClient icrRootCauseClient;
    private ICRRecurrenceClient icrRecurrenceClient;
    private ICRApprovalClient icrApprovalClient;
    /**
     * Created only when POB items succeed, because the image IDs are read from approval and POB
     * data that earlier stages stored.
     */
    private ImageRetriever imageRetriever;
    private POBItemClient pobItemClient;
    private POBDataClient pobDataClient;
    /**
     * Created in onSuccess, after images are downloaded, to fetch the WebformKPI__c metadata.
     */
    private MetadataRetriever metadataRetriever;

    /**
     * Builds every client but starts no network work. Nothing runs until onSynchronisationStart is
     * called.
     */
    public SynchronisationPresenter(RestClient restClient, UserAccount curAccount, MainActivity activity, ISynchronisationView iSynchronisationView) {
        this.curAccount = curAccount;
        this.restClient = restClient;
        this.activity = activity;
        this.iSynchronisationView = iSynchronisationView;
        synchronisationClient = new SynchronisationClient();
        siteClient = new SiteClient(synchronisationClient);
        siteTeamClient = new SiteTeamClient(synchronisationClient);
        templateClient = new TemplateClient(synchronisationClient);
        icrTemplateClient = new ICRTemplateClient(synchronisationClient);
        pobTemplateClient = new POBTemplateClient(synchronisationClient);
        icrEditableDataClient = new ICREditableDataClient(synchronisationClient);
        metadataSyncManager = MetadataSyncManager.getInstance();
        icrWebDescriptionClient = new ICRWebDescriptionClient(synchronisationClient);
        icrRootCauseClient = new ICRRootCauseClient(synchronisationClient);
        icrRecurrenceClient = new ICRRecurrenceClient(synchronisationClient);
        icrApprovalClient = new ICRApprovalClient(synchronisationClient);
        pobItemClient = new POBItemClient(synchronisationClient);
        pobDataClient = new POBDataClient(synchronisationClient);
    }

    @Override
    public void onSynchronisationStart() {
        // The chain's first stage. If SDK setup succeeds, the site download starts.
        synchronisationClient.initSDKSynchronisation(activity, curAccount, new OrchestrationAPICallback() {
            @Override
            public void onSucceeded() {
                // When curAccount is null, setup success does nothing more: no stage starts, no
                // progress is shown and no error is raised.
                if (curAccount != null) {
                    siteClient.syncSiteDown(SynchronisationPresenter.this);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // Unlike the later stage failures, this path does not write the Incomplete status
                // to preferences.
                iSynchronisationView.onSynchronisationError();
            }
        });
    }

    /**
     * Uses the client, activity and account passed in rather than the fields. The activity
     * parameter hides the activity field inside this method.
     */
    @Override
    public void onDataUpdateToSF(final RestClient client, final Activity activity, final UserAccount account, final String site_id, final SharedPreferences pref) {

        // Uploads the locally created web forms on a background thread
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Upload runs off the calling thread. An exception from building the manager or
                // from the upload is printed and reported to the view as an upload error.
                SyncUpManager syncUps = null;
                try {
                    // If building the manager throws, the outer catch handles it. The inner catch
                    // handles failures of the upload itself. Both report onSyncUpError from the
                    // worker thread.
                    syncUps = new SyncUpManager(client, account, iSynchronisationView, site_id, pref);

                    try {
                        syncUps.createNewWebFormICR();
                    } catch (Exception e) {
                        e.printStackTrace();
                        iSynchronisationView.onSyncUpError();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    iSynchronisationView.onSyncUpError();
                }
            }
        });
        // The thread is not joined, so this method returns before the upload finishes, and any
        // result reaches the view asynchronously.
        t.start();
    }

    @Override
    public void backToHome() {
        //make sure you go to the homescreen
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Pops the top back-stack entry to leave the sync screen. The transaction committed after
        // it holds no fragment operations and only sets the fade transition.
        fragmentManager.popBackStack();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public void onSucceededSite() {
        // Progress values rise along the chain: 30, 55, 60, 65, 72, 75, 78, 82, 85, 90, 95 and 97,
        // then 99 when the metadata arrives. The site team stage sends no percentage.
        iSynchronisationView.onSyncDownPercentage(30);
        // Site team download starts only after sites succeed, since it runs inside the site
        // success callback.
        siteTeamClient.syncSiteTeamDown(this);
    }

    @Override
    public void onFailedSite(int errorCode) {
        // This is the shared failure pattern. The Incomplete status is saved as a string under
        // "Sync" with apply, which writes asynchronously, and then the view is notified. No next
        // stage starts, so the sync stops here.
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededSiteTeam() {
        // Site children are written into the soup before "Account22" is counted, so the count
        // shown to the view includes them.
        SiteSoupManager.setSiteChildrentoSoup();
        iSynchronisationView.onSiteSync(SoupManager.getDataCount("Account22"));
        // Templates follow site team. Their success handler then moves progress straight from 30
        // to 55.
        templateClient.syncTemplatesDown(this);
    }

    @Override
    public void onFailedSiteTeam(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededTemplates() {
        iSynchronisationView.onSyncDownPercentage(55);
        // The template count comes from the soup as it is after this stage, not from the callback,
        // which carries no data.
        iSynchronisationView.onWebFormTemplatesSync(SoupManager.getDataCount("webformtemplate_soup"));
        icrTemplateClient.syncICRTemplateDown(this);
    }

    @Override
    public void onFailedTemplates(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededICRTemplates() {
        iSynchronisationView.onSyncDownPercentage(60);
        iSynchronisationView.onICRTemplateSync(SoupManager.getDataCount("icr_view_soup"));
        // POB templates follow ICR templates. Each stage begins only inside the previous stage's
        // success callback, so no two stages overlap.
        pobTemplateClient.syncPobTemplateDown(this);
    }

    @Override
    public void onFailedICRTemplates(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededPOBTemplates() {
        iSynchronisationView.onSyncDownPercentage(65);
        iSynchronisationView.onPOBTemplateSync(SoupManager.getDataCount("pob_view_soup"));
        // Although the method name mentions templates, this call on the editable data client
        // starts the ICR editable data stage, whose handlers are onSucceededICREditable and
        // onFailedICREditable.
        icrEditableDataClient.syncICRTemplateDown(this);
    }

    @Override
    public void onFailedPOBTemplates(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededICREditable() {
        iSynchronisationView.onSyncDownPercentage(72);
        // For this stage and the later data stages, the soup count is only logged and is not shown
        // in the view.
        Timber.d("data--" + SoupManager.getDataCount("icr_data_soup"));
        icrWebDescriptionClient.syncICRWebDescriptionDown(this);
    }

    @Override
    public void onFailedICREditable(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededICRDescription() {
        iSynchronisationView.onSyncDownPercentage(75);
        Timber.d("data--" + SoupManager.getDataCount("icr_description_soup"));
        icrRootCauseClient.syncICRRootCauseDown(this);
    }

    @Override
    public void onFailedICRDescription(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededICRRootCause() {
        iSynchronisationView.onSyncDownPercentage(78);
        Timber.d("data--" + SoupManager.getDataCount("icr_root_cause_soup"));
        icrRecurrenceClient.syncICRRecurrenceDown(this);
    }

    @Override
    public void onFailedICRRootCause(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }


    @Override
    public void onSucceededICRRecurrence() {
        iSynchronisationView.onSyncDownPercentage(82);
        Timber.d("data--" + SoupManager.getDataCount("icr_recurrence_soup"));
        // Approvals are followed by POB data, not images. Images come only after POB data and POB
        // items.
        icrApprovalClient.syncICRApprovalDown(this);
    }

    @Override
    public void onFailedICRRecurrence(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededICRApproval() {
        iSynchronisationView.onSyncDownPercentage(85);
        Timber.d("data--" + SoupManager.getDataCount("icr_approval_soup"));
        pobDataClient.syncPobDataDown(this);
    }

    @Override
    public void onFailedICRApproval(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    /**
     * Called by the image retriever once the download finishes, with the downloaded picture
     * models. Their paths are written back into the approval and POB records before the metadata
     * request.
     */
    @Override
    public void onSuccess(ArrayList<PictureModel> data) {
        iSynchronisationView.onSyncDownPercentage(97);
        Timber.d( "Image counter---data--" + data.size());
        ICRTemplateSoupManager.updateImagePathInApprovalAndPOB(data);

        metadataRetriever = new MetadataRetriever("WebformKPI__c", metadataSyncManager);

        // The sync is reported complete only from the metadata success callback. A metadata
        // failure goes through the error listener below instead.
        metadataRetriever.getMetadata(new MetadataSyncManager.MetadataSyncCallback() {
            @Override
            public void onSyncComplete(Metadata metadata) {
                Timber.d("metadata----" + metadata.getFields());
                // The field list is stored through the retriever before the view is told the sync
                // has ended at 99.
                metadataRetriever.onMetadataRetrieved("WebformKPI__c", metadata.getFields());
                iSynchronisationView.onSynchronisationEnd(99);
            }
        }, new IMetaDataErrorListener() {
            @Override
            public void metaDataSyncError() {
                // A metadata failure is handled like a stage failure: the Incomplete status is
                // saved and the view is told of the error.
                activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
                iSynchronisationView.onSynchronisationError();
            }
        });
    }

    @Override
    public synchronized void onEveryPictureDownload(int successcounter, int counter) {
        iSynchronisationView.onImageSync(successcounter, counter);
    }

    @Override
    public void onError() {
        // Handled the same way as a stage failure, with the Incomplete status saved and the view
        // told of the error. No later stage runs.
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededPOBData() {
        iSynchronisationView.onSyncDownPercentage(90);
        Timber.d("data--" + SoupManager.getDataCount("pob_data_soup"));
        // POB items follow POB data. Their success starts the image download, which is the last
        // stage before metadata.
        pobItemClient.syncPobItemDown(this);
    }

    @Override
    public void onFailedPOBData(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }

    @Override
    public void onSucceededPOBItems() {
        iSynchronisationView.onSyncDownPercentage(95);
        Timber.d("data--" + SoupManager.getDataCount("pob_item_soup"));
        // The retriever is built with the image IDs collected from the approval and POB data, and
        // it reports back to this presenter through onEveryPictureDownload, then onSuccess or
        // onError.
        imageRetriever = new ImageRetriever(ICRTemplateSoupManager.getImageIdFromApprovalAndPOB());
        imageRetriever.retrieveImageFromServer(restClient, this);
    }

    @Override
    public void onFailedPOBItems(int errorCode) {
        activity.getSharedPreference().edit().putString("Sync", String.valueOf(Constants.SyncStatus.Incomplete)).apply();
        iSynchronisationView.onSynchronisationError();
    }
}
