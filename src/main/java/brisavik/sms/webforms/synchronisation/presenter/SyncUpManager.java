/*
 * Uploads ICR and POB webform records saved on the device, with their child rows and signature
 * images, through blocking REST calls, and afterwards empties the local soups. Each stage reads
 * its pending rows through the template soup managers, picks create, update or delete from per-row
 * flags, sends one request per row and writes the server id or a cleared flag back into
 * SmartStore. Stages pass control on through listener callbacks, not return values, and the shared
 * finishedRecords counter decides when a phase is over. The view gets progress from 0 to 50 during
 * ICR and from 50 to 100 during POB, and failures through onSyncUpError.
 */
package brisavik.sms.webforms.synchronisation.presenter;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.icr.models.ICRApproval;
import brisavik.sms.webforms.icr.models.ICRData;
import brisavik.sms.webforms.icr.models.ICRRecurrence;
import brisavik.sms.webforms.icr.models.ICRRootCause;
import brisavik.sms.webforms.icr.models.ICRWebformDescription;
import brisavik.sms.webforms.icr.services.ICRTemplateSoupManager;
import brisavik.sms.webforms.icr.services.OnSignatureUpdateListener;
import brisavik.sms.webforms.icr.services.OnWorkFinishListener;
import brisavik.sms.webforms.pob.models.POBData;
import brisavik.sms.webforms.pob.models.POBItem;
import brisavik.sms.webforms.pob.services.POBTemplateSoupManager;
import brisavik.sms.webforms.synchronisation.view.ISynchronisationView;
import brisavik.sms.webforms.utils.Util;

import timber.log.Timber;

/**
 * Pushes offline ICR and POB webforms to the server in a strict chain: for each ICR record,
 * determine facts, then root causes, then recurrences, then approvals, then approval signatures.
 * After the last ICR record it runs the POB records the same way: items, then signatures.
 * clearSoups and onSyncUpEnd run after the last POB record, once every record has gone through.
 * Every request uses the blocking sendSync, so all of this must run off the UI thread.
 */
public class SyncUpManager {
    /**
     * Every request in every stage goes through this client's blocking sendSync, so each call
     * returns only once the server has answered or the request has failed.
     */
    RestClient client;
    /**
     * Supplies the user id written as OwnerId on each uploaded signature Attachment, and is passed
     * into the POB header payload builder.
     */
    UserAccount account;
    /**
     * Gets progress percentages, per-record completion, error and end notices. Reporting an error
     * does not stop the caller by itself; a stage stops only where the code returns after the
     * report.
     */
    ISynchronisationView iSynchronisationView;
    /**
     * Used only when building POB header payloads, for both the create and the update requests.
     */
    String site_id;
    /**
     * Handed to clearSoups when the POB phase ends.
     */
    SharedPreferences preferences;
    /**
     * Records of the running phase (ICR, then POB) whose whole chain has gone through. The next
     * phase, and in the POB phase the clearing of the soups, starts only once every record is
     * counted, so a record whose chain failed keeps its local data for the next sync.
     */
    private int finishedRecords;

    /**
     * Only stores its collaborators. No request is sent and nothing is read from the soups until
     * createNewWebFormICR is called.
     */
    public SyncUpManager(RestClient client, UserAccount account, ISynchronisationView iSynchronisationView, String site_id, SharedPreferences preferences) {
        this.client = client;
        this.account = account;
        this.iSynchronisationView = iSynchronisationView;
        this.site_id = site_id;
        this.preferences = preferences;
    }

    // sync up for ICR


    public void createNewWebFormICR() {
        // Pending ICR records. Each record goes through exactly one of four branches: local
        // create, creation flag only, update, or nothing to send.
        List<ICRData> icrDataList = ICRTemplateSoupManager.getOfflineICRDataToUpload("");
        // A single SmartStore handle is shared by this loop and by the completion listeners it
        // creates, which write flags back into the same soup.
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        // An empty or null list skips the ICR phase and starts the POB phase at once, through the
        // else branch at the end.
        if (icrDataList != null && icrDataList.size() > 0) {
            for (int i = 0; i < icrDataList.size(); i++) {
                try {

                    // The same on every turn. It is both the divisor for progress and the target
                    // finishedRecords has to reach before the POB phase starts.
                    int totalSize = icrDataList.size();
                    // The stored soup entry of this record is read first, so its _soup_entry_id is
                    // known and the same entry can be updated in place after each request.
                    JSONObject jsonObject = ICRTemplateSoupManager.getObject("icr_data_soup", icrDataList.get(i).getObjectId());
                    // A missing entry or a missing _soup_entry_id throws JSONException, which the
                    // outer catch turns into an error report that ends the loop for all remaining
                    // records.
                    Long _soup_entry_id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);
                    // An object id containing local_ marks a record that so far exists only on the
                    // device. This test comes before the creation flag, so such a record is always
                    // created on the server first, whatever its flags.
                    if (icrDataList.get(i).getObjectId().contains("local_")) {
                        try {
                            // The header payload is built from the record by
                            // ICRData.getDataToUpload. ICR and POB headers both go to the
                            // WebformKPI__c object.
                            RestRequest createRequest = RestRequest.getRequestForCreate("v43.0", "WebformKPI__c", ICRData.getDataToUpload(icrDataList.get(i)));
                            // Blocks until the server answers, so the child stages below only
                            // start after the parent has its server id.
                            RestResponse response = client.sendSync(createRequest);
                            if (response.isSuccess()) {
                                JSONObject responseObject = response.asJSONObject();
                                // The new server id is taken from the id field of the create
                                // response and replaces the local id everywhere that follows.
                                String salesforceId = (String) responseObject.get("id");
                                Timber.d("salesforceId----" + salesforceId);
                                jsonObject.put("Id", salesforceId);
                                // The server id is saved into the record's soup entry right away,
                                // so it is kept even if a later child stage fails.
                                smartStore.update("icr_data_soup", jsonObject, _soup_entry_id);
                                // Must run before createDetermineFacts, because every child stage
                                // looks its rows up by the parent id it is given, which from here
                                // on is the server id.
                                ICRTemplateSoupManager.updateICRChildren(icrDataList.get(i).getObjectId(), salesforceId);
                                // Multiplies before the integer division, so with 3 records
                                // progress reads 16, 33 and 50.
                                iSynchronisationView.onSyncUpPercentage(50*(i+1)/totalSize);
                                // Effectively final copies of i and totalSize, because the
                                // anonymous listener below cannot capture the loop variable.
                                int pos=i;
                                int total=totalSize;
                                // The listener is called only if the whole chain for this record
                                // succeeds, down to the signature update of the last approval. If
                                // any stage fails, it reports the error and returns, and the
                                // listener is never called.
                                createDetermineFacts(salesforceId,new OnWorkFinishListener() {
                                    @Override
                                    public void onWorkFinish() {
                                        Timber.d("sync--WorkListener ---- fresh data complete");
                                        // pos is zero-based, so for the first of three records the
                                        // view gets 0 and 3.
                                        iSynchronisationView.onSyncUpICR(pos,total);
                                        try {
                                            // Clears the creation flag on the entry read before
                                            // the create, which already holds the server Id saved
                                            // above.
                                            jsonObject.put("__locally_created__", "false");
                                            smartStore.update("icr_data_soup", jsonObject, _soup_entry_id);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Only the callback of the last record starts the POB
                                        // phase, and only if every record got through. sendSync
                                        // blocks, so the callbacks of earlier records have
                                        // already run by then.
                                        if (++finishedRecords == total) {
                                            createNewWebFormPOB();
                                        }
                                    }
                                });
                            } else {
                                // A rejected create reports the error and returns, so later
                                // records in the list are not tried and the POB phase never starts
                                // in this run.
                                iSynchronisationView.onSyncUpError();
                                return;
                            }
                        } catch (IOException e) {
                            // A network failure is handled like a rejected response: the error is
                            // reported and the loop stops.
                            e.printStackTrace();
                            iSynchronisationView.onSyncUpError();
                            return;
                        } catch (JSONException e) {
                            // Raised when the id cannot be read from the response or cannot be
                            // written into the entry. This also stops every remaining record.
                            e.printStackTrace();
                            iSynchronisationView.onSyncUpError();
                            return;
                        }

                    } else if (icrDataList.get(i).getCreationStatus().equalsIgnoreCase("true")) {
                        int pos=i;
                        int total=totalSize;
                        createDetermineFacts(icrDataList.get(i).getObjectId(),new OnWorkFinishListener() {
                            @Override
                            public void onWorkFinish() {
                                Timber.d("sync--WorkListener ---- old data complete");
                                iSynchronisationView.onSyncUpICR(pos,total);
                                // In this branch progress is reported after the children finish,
                                // not before them as in the other two branches. With pos 1 of
                                // total 2, 50*2/2 gives 50.
                                iSynchronisationView.onSyncUpPercentage(50*(pos+1)/total);

                                try {
                                    jsonObject.put("__locally_created__", "false");
                                    smartStore.update("icr_data_soup", jsonObject, _soup_entry_id);
                                    // The increment is inside the try, so if the soup write fails
                                    // the record is not counted, and the POB phase cannot start
                                    // from this run.
                                    if (++finishedRecords == total) {
                                        createNewWebFormPOB();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // This branch reports a failed flag write as an error. The
                                    // create and update branches only log it.
                                    iSynchronisationView.onSyncUpError();
                                }

                            }
                        });

                    } else if (icrDataList.get(i).getUpdatingStatus().equalsIgnoreCase("true")) {

                        // The update request targets the record's existing server id, with the
                        // same payload builder as the create branch.
                        try {
                            RestRequest updateRequest = RestRequest.getRequestForUpdate("v43.0", "WebformKPI__c",
                                    icrDataList.get(i).getObjectId(), ICRData.getDataToUpload(icrDataList.get(i)));
                            // Only the success flag is checked. The response body of an update is
                            // not read, because the id is already known.
                            if (client.sendSync(updateRequest).isSuccess()) {
                                iSynchronisationView.onSyncUpPercentage(50*(i+1)/totalSize);
                                int pos=i;
                                int total=totalSize;
                                createDetermineFacts(icrDataList.get(i).getObjectId(),new OnWorkFinishListener() {

                                    @Override
                                    public void onWorkFinish() {
                                        Timber.d("sync--WorkListener ---- fresh data complete");
                                        iSynchronisationView.onSyncUpICR(pos,total);
                                        try {
                                            // Clears the update flag here, not the creation flag,
                                            // since the record already existed on the server.
                                            jsonObject.put("__locally_updated__", "false");
                                            smartStore.update("icr_data_soup", jsonObject, _soup_entry_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (++finishedRecords == total) {
                                            createNewWebFormPOB();

                                        }
                                    }
                                });
                            } else {
                                // A rejected update stops the loop and reports the error, just as
                                // a rejected create does.
                                iSynchronisationView.onSyncUpError();
                                return;
                            }

                        } catch (IOException e) {
                            // Only IOException is caught at this level. A JSONException from this
                            // branch reaches the outer catch and ends the loop the same way.
                            e.printStackTrace();
                            iSynchronisationView.onSyncUpError();
                            return;
                        }
                    } else {
                        // A record with no flag set needs no request, but it is still counted
                        // toward totalSize. Without this, any unflagged record would keep the
                        // counter below the target, and the POB phase would never start.
                        if (++finishedRecords == totalSize) {
                            createNewWebFormPOB();
                        }

                    }
                } catch (JSONException e) {
                    // Any JSONException not caught closer in, such as a failed soup lookup,
                    // reports the error and leaves the loop, so the remaining records are not
                    // tried.
                    e.printStackTrace();
                    iSynchronisationView.onSyncUpError();
                    return;
                }
            }
        } else {
            // With nothing to upload for ICR, control passes straight to POB, and progress starts
            // in the 50 to 100 range.
            createNewWebFormPOB();

        }
    }

    /**
     * First child stage of an ICR record. It pushes each description row of parent_id and, after
     * the last row succeeds, hands the same listener on to createRootCause.
     */
    private void createDetermineFacts(String parent_id, OnWorkFinishListener workFinishListener) {
        // Rows are looked up by the id handed down from the header, which is the server id once
        // the header exists on the server.
        List<ICRWebformDescription> determineFacts = ICRTemplateSoupManager.getDetermineFacts(parent_id);
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        // With no rows, the else branch moves on to the root cause stage, so the chain never
        // stalls on an empty stage.
        if (determineFacts != null && determineFacts.size() > 0) {
            for (int i = 0; i < determineFacts.size(); i++) {
                try {
                JSONObject jsonObject = ICRTemplateSoupManager.getObject("icr_description_soup", determineFacts.get(i).getObjectId());
                Long _soup_entry_id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);
                // One map serves both the create and the update request. It carries the text and
                // the link to the parent header.
                Map<String, Object> value = new HashMap<>();
                value.put("DetermineFacts__c", determineFacts.get(i).getDetermineFacts());
                value.put("WebformKPI__c", parent_id);
                int totalSize = determineFacts.size();
                // The flags are tested in the order create, update, delete. A row with several
                // flags set takes only the first matching branch, and here getStatus is the create
                // flag.
                if (determineFacts.get(i).getStatus().equalsIgnoreCase("true")) {
                    RestRequest createRequest = RestRequest.getRequestForCreate("v43.0", "ICRWebformDescription__c", value);
                    RestResponse response = client.sendSync(createRequest);
                    if (response.isSuccess()) {
                        JSONObject responseObject = response.asJSONObject();
                        String salesforceId = (String) responseObject.get("id");
                        Timber.d("salesforceId----" + salesforceId);
                        jsonObject.put("Id", salesforceId);
                        jsonObject.put("__locally_created__", "false");
                        smartStore.update("icr_description_soup", jsonObject, _soup_entry_id);
                        // Only the last row moves on to the next stage. Every earlier failure
                        // returns, so reaching this test on the last row means all earlier rows
                        // succeeded.
                        if (i == totalSize - 1) {
                            createRootCause(parent_id, workFinishListener);
                        }
                    } else {
                        // Returning here skips every later stage for this parent. Its listener is
                        // never called, and its record is not counted toward the phase total.
                        iSynchronisationView.onSyncUpError();
                        return;
                    }

                } else if (determineFacts.get(i).getUpdateStatus().equalsIgnoreCase("true")) {
                    RestRequest updateRequest = RestRequest.getRequestForUpdate("v43.0", "ICRWebformDescription__c",
                            determineFacts.get(i).getObjectId(), value);
                    if (client.sendSync(updateRequest).isSuccess()) {
                        jsonObject.put("__locally_updated__", "false");
                        smartStore.update("icr_description_soup", jsonObject, _soup_entry_id);
                        if (i == totalSize - 1) {
                            createRootCause(parent_id, workFinishListener);
                        }
                    } else {
                        iSynchronisationView.onSyncUpError();
                        return;
                    }
                } else if (determineFacts.get(i).getDeleteStatus().equalsIgnoreCase("true")) {
                    // Removes the row on the server by its server id.
                    RestRequest deleteRequest = RestRequest.getRequestForDelete("v43.0", "ICRWebformDescription__c", determineFacts.get(i).getObjectId());
                    if (client.sendSync(deleteRequest).isSuccess()) {
                        // The local row is removed only after the server confirms the delete, so a
                        // failed delete leaves the row flagged for the next sync.
                        smartStore.delete("icr_description_soup", _soup_entry_id);
                        if (i == totalSize - 1) {
                            createRootCause(parent_id, workFinishListener);
                        }
                    } else {
                        iSynchronisationView.onSyncUpError();
                        return;
                    }
                } else {
                    // An unflagged row sends nothing, but if it is last it still starts the next
                    // stage.
                    if (i == totalSize - 1) {
                        createRootCause(parent_id, workFinishListener);
                    }
                }
            } catch(Exception e){
                // Any exception here, including a missing soup entry, reports the error and ends
                // this parent's chain.
                e.printStackTrace();
                iSynchronisationView.onSyncUpError();
                return;
            }
            }
        } else {
            // Nothing to push at this stage, so the chain goes on to root causes at once.
            createRootCause(parent_id, workFinishListener);
        }
    }

    /**
     * Second child stage. It follows the same create, update and delete pattern as
     * createDetermineFacts for the root cause rows, and passes the listener on to
     * createRecurrence.
     */
    private void createRootCause(String parent_id, OnWorkFinishListener workFinishListener) {
        List<ICRRootCause> rootCause = ICRTemplateSoupManager.getRootCause(parent_id);
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (rootCause != null && rootCause.size() > 0) {
            for (int i = 0; i < rootCause.size(); i++) {
                try {
                JSONObject jsonObject = ICRTemplateSoupManager.getObject("icr_root_cause_soup", rootCause.get(i).getObjectId());
                Long _soup_entry_id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);
                int totalSize = rootCause.size();

                // Each root cause is sent as its question and answer, together with the link to
                // the parent header.
                Map<String, Object> value = new HashMap<>();
                value.put("Question__c", rootCause.get(i).getQUESTION());
                value.put("Answer__c", rootCause.get(i).getANSWER());
                value.put("WebformKPI__c", parent_id);

                // getStatus is the create flag, and getUpdatingStatus the update flag. For these
                // rows the update getter is named differently from the description stage.
                if (rootCause.get(i).getStatus().equalsIgnoreCase("true")) {
                    RestRequest createRequest = RestRequest.getRequestForCreate("v43.0", "Webform_Immediate_Root_Cause__c", value);
                    RestResponse response = client.sendSync(createRequest);
                    if (response.isSuccess()) {
                        JSONObject responseObject = response.asJSONObject();
                        String salesforceId = (String) responseObject.get("id");
                        Timber.d("salesforceId----" + salesforceId);
                        jsonObject.put("Id", salesforceId);
                        jsonObject.put("__locally_created__", "false");
                        smartStore.update("icr_root_cause_soup", jsonObject, _soup_entry_id);
                        // The stage moves on only once, after the last row. Each earlier failure
                        // returns before this point.
                        if (i == totalSize - 1) {
                            createRecurrence(parent_id, workFinishListener);
                        }
                    } else {
                        iSynchronisationView.onSyncUpError();
                        return;
                    }

                } else if (rootCause.get(i).getUpdatingStatus().equalsIgnoreCase("true")) {
                    RestRequest updateRequest = RestRequest.getRequestForUpdate("v43.0", "Webform_Immediate_Root_Cause__c", rootCause.get(i).getObjectId(), value);
                    if (client.sendSync(updateRequest).isSuccess()) {
                        jsonObject.put("__locally_updated__", "false");
                        smartStore.update("icr_root_cause_soup", jsonObject, _soup_entry_id);
                        if (i == totalSize - 1) {
                            createRecurrence(parent_id, workFinishListener);
                        }
                    } else {
                        iSynchronisationView.onSyncUpError();
                        return;
                    }
                } else if (rootCause.get(i).getDeleteStatus().equalsIgnoreCase("true")) {
                    RestRequest deleteRequest = RestRequest.getRequestForDelete("v43.0", "Webform_Immediate_Root_Cause__c", rootCause.get(i).getObjectId());
                    if (client.sendSync(deleteRequest).isSuccess()) {
                        // The local copy is deleted only after the server delete succeeds.
                        smartStore.delete("icr_root_cause_soup", _soup_entry_id);
                        if (i == totalSize - 1) {
                            createRecurrence(parent_id, workFinishListener);
                        }
                    } else {
                        iSynchronisationView.onSyncUpError();
                        return;
                    }
                } else {
                    // An unflagged last row still moves the chain on to recurrences.
                    if (i == totalSize - 1) {
                        createRecurrence(parent_id, workFinishListener);
                    }
                }

            }catch(Exception e){
                // Any exception while handling a row reports the error and stops this parent's
                // chain.
                e.printStackTrace();
                iSynchronisationView.onSyncUpError();
                return;
            }
        }
        } else {
            // No root cause rows, so the recurrence stage starts at once.
            createRecurrence(parent_id, workFinishListener);
        }
    }

    /**
     * Third child stage. Short-term and long-term recurrence rows are merged into one list and
     * pushed in that order, and the last row hands the listener on to createApproval.
     */
    private void createRecurrence(String parent_id, OnWorkFinishListener workFinishListener) {
        List<ICRRecurrence> recurrenceData = new ArrayList<>();
        // Short-term rows are added first. So when long-term rows exist, the row that triggers the
        // next stage is the last long-term one.
        recurrenceData.addAll(ICRTemplateSoupManager.getShortTermRecurrenceData(parent_id));
        recurrenceData.addAll(ICRTemplateSoupManager.getLongTermRecurrenceData(parent_id));

        // Both getters have to return a list, because addAll is called on their results directly.
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (recurrenceData != null && recurrenceData.size() > 0) {
            for (int i = 0; i < recurrenceData.size(); i++) {
                try {
                Map<String, Object> value = new HashMap<>();
                    value.put("Task__c", recurrenceData.get(i).getTASK());
                    value.put("Responsibility__c", recurrenceData.get(i).getRESPONSIBILITY());
                    // A due date is sent only when it is not empty, after
                    // Util.convertToYYMMDDFormat converts it. An empty date leaves the field out
                    // of the payload instead of sending a blank value.
                    if (!recurrenceData.get(i).getDueDate().equals("")) {
                        value.put("Due_Date__c", Util.convertToYYMMDDFormat(recurrenceData.get(i).getDueDate()));
                    }
                    value.put("Status__c", recurrenceData.get(i).getSTATUS());
                    value.put("LongRecCount__c", recurrenceData.get(i).getLongRecCount());
                    value.put("Immediate_Remedial_Actions__c", recurrenceData.get(i).getImmediateRemedialActions());
                    value.put("Record_Type__c", recurrenceData.get(i).getRecordType());
                    value.put("WebformKPI__c", parent_id);

                // The soup entry is read after the payload is built. A failed lookup still ends up
                // in the catch below, before any request is sent.
                JSONObject jsonObject = ICRTemplateSoupManager.getObject("icr_recurrence_soup", recurrenceData.get(i).getObjectId());
                Long _soup_entry_id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);
                int totalSize = recurrenceData.size();

                // getStatus is the create flag here as well. A created row gets its server Id and
                // a cleared creation flag in the same soup write.
                if (recurrenceData.get(i).getStatus().equalsIgnoreCase("true")) {
                    RestRequest createRequest = RestRequest.getRequestForCreate("v43.0", "WebformRecurrence__c", value);
                    RestResponse response = client.sendSync(createRequest);
                    if (response.isSuccess()) {
                        JSONObject responseObject = response.asJSONObject();
                        String salesforceId = (String) responseObject.get("id");
                        Timber.d("salesforceId----" + salesforceId);
                        jsonObject.put("Id", salesforceId);
                        jsonObject.put("__locally_created__", "false");
                        smartStore.update("icr_recurrence_soup", jsonObject, _soup_entry_id);
                        // After the last recurrence row, control moves on to approvals, which is
                        // the only stage with a signature step.
                        if (i == totalSize - 1) {
                            createApproval(parent_id, workFinishListener);
                        }
                    } else {
                        iSynchronisationView.onSyncUpError();
                        return;
                    }

                } else if (recurrenceData.get(i).getUpdatingStatus().equalsIgnoreCase("true")) {
                    RestRequest updateRequest = RestRequest.getRequestForUpdate("v43.0", "WebformRecurrence__c", recurrenceData.get(i).getObjectId(), value);
                    if (client.sendSync(updateRequest).isSuccess()) {
                        jsonObject.put("__locally_updated__", "false");
                        smartStore.update("icr_recurrence_soup", jsonObject, _soup_entry_id);
                        if (i == totalSize - 1) {
                            createApproval(parent_id, workFinishListener);
                        }
                    } else {
                        iSynchronisationView.onSyncUpError();
                        return;
                    }
                } else if (recurrenceData.get(i).getDeleteStatus().equalsIgnoreCase("true")) {
                    RestRequest deleteRequest = RestRequest.getRequestForDelete("v43.0", "WebformRecurrence__c", recurrenceData.get(i).getObjectId());
                    if (client.sendSync(deleteRequest).isSuccess()) {
                        // The local row is removed only after the server delete has succeeded.
                        smartStore.delete("icr_recurrence_soup", _soup_entry_id);
                        if (i == totalSize - 1) {
                            createApproval(parent_id, workFinishListener);
                        }
                    } else {
                        iSynchronisationView.onSyncUpError();
                        return;
                    }
                } else {
                    // An unflagged last row still starts the approval stage.
                    if (i == totalSize - 1) {
                        createApproval(parent_id, workFinishListener);
                    }
                }

            }catch(Exception e){
                // Any exception reports the error and returns, so this parent never reaches the
                // approval stage.
                e.printStackTrace();
                iSynchronisationView.onSyncUpError();
                return;
            }
        }
        } else {
            // No recurrence rows, so the approval stage starts at once.
            createApproval(parent_id, workFinishListener);
        }
    }

    /**
     * Last child stage. Every approval goes through sendICRSignatureToSF, changed or not, because
     * a signature may still be waiting even when the row itself has no flag. The parent's listener
     * fires only from the signature callback of the last approval.
     */
    private void createApproval(String parent_id, OnWorkFinishListener workFinishListener) {
        List<ICRApproval> approvalsData = ICRTemplateSoupManager.getApprovalData(parent_id);
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        int i = 0;
        if (approvalsData != null && approvalsData.size() > 0) {
            // Fixed before the loop. The listeners capture it, and only the callback whose
            // position is totalSize minus one notifies the parent.
            int totalSize = approvalsData.size();
            for (i = 0; i < approvalsData.size(); i++) {
                try{
                    JSONObject jsonObject = ICRTemplateSoupManager.getObject("icr_approval_soup", approvalsData.get(i).getObjectId());
                    Long _soup_entry_id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);

                    Map<String, Object> value = new HashMap<>();
                    // Each of the three dates is sent only when it is not empty, and after
                    // conversion to the server format. Empty dates are left out of the payload.
                    if (!approvalsData.get(i).getConcurrenceDateDs().equals("")) {
                        value.put("Concurrence_Date_DS__c", Util.convertToYYMMDDFormat(approvalsData.get(i).getConcurrenceDateDs()));
                    }
                    if (!approvalsData.get(i).getConcurrenceDateGm().equals("")) {
                        value.put("Concurrence_Date_GM__c", Util.convertToYYMMDDFormat(approvalsData.get(i).getConcurrenceDateGm()));
                    }
                    // The signature fields carry whatever the approval holds at this point.
                    // updateApprovalWithSignature sends them again after any pending images have
                    // been uploaded.
                    value.put("Concurrence_Print_Name_DS__c", approvalsData.get(i).getConcurrencePrintNameDs());
                    value.put("Concurrence_Print_Name_GM__c", approvalsData.get(i).getConcurrencePrintNameGm());
                    value.put("Concurrence_Signature_DS__c", approvalsData.get(i).getConcurrenceSignatureDs());
                    value.put("Concurrence_Signature_GM__c", approvalsData.get(i).getConcurrenceSignatureGm());
                    if (!approvalsData.get(i).getDate().equals("")) {
                        value.put("Date__c", Util.convertToYYMMDDFormat(approvalsData.get(i).getDate()));
                    }
                    value.put("Print_Name__c", approvalsData.get(i).getPrintName());
                    value.put("Signature__c", approvalsData.get(i).getSignature());
                    value.put("WebformKPI__c", parent_id);

                    // Captured by the anonymous listeners below, which need an effectively final
                    // value.
                    int finalI = i;
                    // For approvals the create flag comes from getLocallyCreated, not from
                    // getStatus as in the earlier stages.
                    if (approvalsData.get(i).getLocallyCreated().equalsIgnoreCase("true")) {
                        RestRequest createRequest = RestRequest.getRequestForCreate("v43.0", "WebformICRApproval__c", value);
                        RestResponse response = client.sendSync(createRequest);
                        if (response.isSuccess()) {
                            JSONObject responseObject = response.asJSONObject();
                            String salesforceId = (String) responseObject.get("id");
                            Timber.d("salesforceId----" + salesforceId);
                            jsonObject.put("Id", salesforceId);
                            jsonObject.put("WebformKPI__c", parent_id);
                            // The new Id and parent link are saved before sendICRSignatureToSF
                            // runs, because that method reloads this approval by the id it is
                            // given. __locally_created__ is cleared only once the signatures are
                            // through.
                            jsonObject.put("__local__", "false");
                            smartStore.update("icr_approval_soup", jsonObject, _soup_entry_id);

                            // The listener runs only after every pending signature of this
                            // approval has been uploaded and the approval update has succeeded.
                            sendICRSignatureToSF(salesforceId, new OnSignatureUpdateListener() {
                                int pos = finalI;
                                int total = totalSize;

                                @Override
                                public void onSignatureUpdate() {
                                    try {
                                        // Re-read, so the attachment ids and blanked coordinates
                                        // the signature step stored are kept.
                                        JSONObject stored = smartStore.retrieve("icr_approval_soup", _soup_entry_id).getJSONObject(0);
                                        // Clears the creation flag on the re-read entry and writes
                                        // it back, so the signature step's changes are kept.
                                        stored.put("__locally_created__", "false");
                                        smartStore.update("icr_approval_soup", stored, _soup_entry_id);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Only the callback of the last approval notifies the parent.
                                    // With three approvals, pos 2 of total 3 does.
                                    if (pos == total - 1) {
                                        Timber.d("sync--WorkListener signature complete for -work done" + pos);
                                        //if callback was sent by determine facts
                                        if (workFinishListener != null) {
                                            // This starts the per-record completion in
                                            // createNewWebFormICR: the record's flag is cleared
                                            // there and it is counted toward the phase total.
                                            workFinishListener.onWorkFinish();
                                        }
                                    }
                                }
                            });
                        } else {
                            iSynchronisationView.onSyncUpError();
                            return;
                        }

                    } else if (approvalsData.get(i).getUpdatingStatus().equalsIgnoreCase("true")) {
                        // The update goes to the approval's existing server id, with the same
                        // payload as a create.
                        RestRequest updateRequest = RestRequest.getRequestForUpdate("v43.0", "WebformICRApproval__c", approvalsData.get(i).getObjectId(), value);
                        if (client.sendSync(updateRequest).isSuccess()) {
                            // The signature step runs only after the update has succeeded.
                            sendICRSignatureToSF(approvalsData.get(i).getObjectId(), new OnSignatureUpdateListener() {
                                int pos = finalI;
                                int total = totalSize;

                                @Override
                                public void onSignatureUpdate() {
                                    try {
                                        JSONObject stored = smartStore.retrieve("icr_approval_soup", _soup_entry_id).getJSONObject(0);
                                        // Clears the update flag on the re-read entry, which keeps
                                        // the attachment ids stored by the signature step.
                                        stored.put("__locally_updated__", "false");
                                        smartStore.update("icr_approval_soup", stored, _soup_entry_id);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (pos == total - 1) {
                                        Timber.d("sync--WorkListener signature complete for -work done" + pos);
                                        //if callback was sent by determine facts
                                        if (workFinishListener != null) {
                                            workFinishListener.onWorkFinish();
                                        }
                                    }
                                }
                            });
                        } else {
                            iSynchronisationView.onSyncUpError();
                            return;
                        }
                    } else {
                        // An unflagged approval still goes through the signature step, but its
                        // callback changes no flag.
                        sendICRSignatureToSF(approvalsData.get(i).getObjectId(), new OnSignatureUpdateListener() {
                            int pos = finalI;
                            int total = totalSize;

                            @Override
                            public void onSignatureUpdate() {
                                if (pos == total - 1) {
                                    Timber.d("sync--WorkListener signature complete for -work done" + pos);
                                    //if callback was sent by determine facts
                                    if (workFinishListener != null) {
                                        workFinishListener.onWorkFinish();
                                    }

                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any exception while handling an approval reports the error and returns.
                    // Later approvals are skipped, and the parent listener is never called.
                    e.printStackTrace();
                    iSynchronisationView.onSyncUpError();
                    return;
                }

            }
        } else {
            // No approvals, so the parent's work is complete as soon as the recurrence stage is
            // done.
            if (workFinishListener != null) {
                workFinishListener.onWorkFinish();
            }
        }
    }

    /**
     * Empties every listed soup that exists, then calls MainActivity.cleanFolder. Being static, it
     * can be called without a manager instance.
     */
    public static void clearSoups(SharedPreferences preferences) {
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        // The reference soups are cleared along with the ICR and POB soups, so after a sync every
        // soup in the list is empty, not only the uploaded ones.
        List<String> soupList = new ArrayList<>();
        soupList.add("Account22");
        soupList.add("AccountTeam");
        soupList.add("RecordType");

        /*ICR TABLES*/
        soupList.add("icr_view_soup");
        soupList.add("webformtemplate_soup");
        soupList.add("icr_data_soup");
        soupList.add("icr_approval_soup");
        soupList.add("icr_recurrence_soup");
        soupList.add("icr_root_cause_soup");
        soupList.add("icr_description_soup");

        /*POB TABLES*/
        soupList.add("pob_data_soup");
        soupList.add("pob_item_soup");

        for (String name : soupList) {
            // Soups that do not exist are skipped instead of being passed to clearSoup.
            if (smartStore.hasSoup(name)) {
                smartStore.clearSoup(name);

            }
        }
        // Runs after the soups are cleared, whatever the outcome of each clearSoup call.
        MainActivity.cleanFolder();
    }


    /**
     * Uploads each pending signature image of one approval as an Attachment, stores each returned
     * id in the approval's soup entry, and then calls updateApprovalWithSignature with the same
     * listener.
     */
    private void sendICRSignatureToSF(String parent_id, OnSignatureUpdateListener signatureUpdateListener) {
        // The approval is looked up by the id it was given. If none is found, no signatures are
        // collected and the method goes straight to the update step.
        ICRApproval approvalData = ICRTemplateSoupManager.getSpecificApprovalData(parent_id);
        List<Map<String, Object>> signatureValueList = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (approvalData != null) {
            // A signature is pending only when both its Eid value, which is used as the image file
            // path, and its coordinates are non-empty. Coordinates are blanked after an upload, so
            // an uploaded signature is not sent a second time.
            if (!approvalData.getConcurrenceSignatureDsEid().equals("") && !approvalData.getConcurrenceSignatureDsCoordinates().equals("")) {
                // The Key tag tells the loop below which field receives the returned Attachment
                // id.
                signatureValueList.add(createImageHashMap(approvalData.getConcurrenceSignatureDsEid(), approvalData.getObjectId(), "DS"));
            }
            if (!approvalData.getConcurrenceSignatureGmEid().equals("") && !approvalData.getConcurrenceSignatureGmCoordinates().equals("")) {
                signatureValueList.add(createImageHashMap(approvalData.getConcurrenceSignatureGmEid(), approvalData.getObjectId(), "GM"));
            }

            if (!approvalData.getSignatureEid().equals("") && !approvalData.getSignatureCoordinates().equals("")) {
                // The approval's own signature is tagged Salus.
                signatureValueList.add(createImageHashMap(approvalData.getSignatureEid(), approvalData.getObjectId(), "Salus"));
            }
            // createImageHashMap returns null for a file it cannot read, and those entries are
            // removed here. If all of them are null, the list is empty and only the update step
            // runs.
            signatureValueList.removeAll(Collections.singleton(null));
        }

        if (signatureValueList != null && signatureValueList.size() > 0) {
            for (int i = 0; i < signatureValueList.size(); i++) {
                try {
                    // The soup entry is read again on each turn, so each write builds on the id
                    // stored for the previous signature.
                    JSONObject jsonObject = ICRTemplateSoupManager.getObject("icr_approval_soup", approvalData.getObjectId());
                    Long _soup_entry_id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);
                    int totalSize = signatureValueList.size();

                    Map<String, Object> value = signatureValueList.get(i);
                    // The payload map is changed in place, and Key is taken out before the request
                    // is built.
                    String key = value.get("Key").toString();
                    value.remove("Key");
                    RestRequest createRequest = RestRequest.getRequestForCreate("v43.0", "Attachment", value);
                    RestResponse response = client.sendSync(createRequest);
                    if (response.isSuccess()) {
                        JSONObject responseObject = response.asJSONObject();
                        String image_Id = (String) responseObject.get("id");
                        Timber.d("image_Id----" + image_Id);
                        // The three keys map onto the three signature fields. Each stored id
                        // replaces the old value, and the matching coordinates are cleared.
                        if (key.equalsIgnoreCase("DS")) {
                            jsonObject.put("Concurrence_Signature_DS__c", image_Id);
                            jsonObject.put("Concurrence_Signature_DS_Coordinates", "");

                        } else if (key.equalsIgnoreCase("GM")) {
                            jsonObject.put("Concurrence_Signature_GM__c", image_Id);
                            jsonObject.put("Concurrence_Signature_GM_Coordinates", "");

                        } else if (key.equalsIgnoreCase("Salus")) {
                            jsonObject.put("Signature__c", image_Id);
                            jsonObject.put("Signature_Coordinates", "");

                        }
                        smartStore.update("icr_approval_soup", jsonObject, _soup_entry_id);
                        // The update step follows only the last upload. Any earlier failure
                        // returns without it, so the listener is never called.
                        if (i == totalSize - 1) {
                            updateApprovalWithSignature(parent_id, signatureUpdateListener);
                        }

                    } else {
                        // A rejected upload reports the error and returns. Signatures uploaded
                        // before it keep their stored ids and blanked coordinates.
                        iSynchronisationView.onSyncUpError();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iSynchronisationView.onSyncUpError();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    iSynchronisationView.onSyncUpError();
                    return;
                }
            }
        } else {
            // No pending images, but the approval's signature fields are still sent to the server.
            updateApprovalWithSignature(parent_id, signatureUpdateListener);
        }
    }

    /**
     * Reloads the approval so that the attachment ids saved by sendICRSignatureToSF are sent. All
     * three signature fields are always sent, including empty ones. The listener is called only on
     * success, so a failure here ends the chain for this parent.
     */
    private void updateApprovalWithSignature(String parent_id, OnSignatureUpdateListener signatureUpdateListener) {
        // Reads the approval fresh, so the three fields hold the attachment ids written by
        // sendICRSignatureToSF.
        ICRApproval approvalData = ICRTemplateSoupManager.getSpecificApprovalData(parent_id);
        if (approvalData != null) {
            Map<String, Object> value = new HashMap<>();
            try {

                value.put("Concurrence_Signature_DS__c", approvalData.getConcurrenceSignatureDs());
                value.put("Concurrence_Signature_GM__c", approvalData.getConcurrenceSignatureGm());
                value.put("Signature__c", approvalData.getSignature());


                RestRequest updateRequest = RestRequest.getRequestForUpdate("v43.0", "WebformICRApproval__c", approvalData.getObjectId(), value);
                if (client.sendSync(updateRequest).isSuccess()) {
                    if (signatureUpdateListener != null) {
                        Timber.d("sync--WorkListener signature complete for -work done for approval update");
                        signatureUpdateListener.onSignatureUpdate();
                    }

                } else {
                    iSynchronisationView.onSyncUpError();
                }
            } catch (IOException e) {
                e.printStackTrace();
                iSynchronisationView.onSyncUpError();
            }
        } else {
            // No approval found for the id: the listener runs at once, so the chain goes on
            // without a request.
            if (signatureUpdateListener != null) {
                signatureUpdateListener.onSignatureUpdate();
            }
        }


    }

    /**
     * Builds an Attachment payload for one signature file. The image is re-encoded as JPEG at
     * quality 50 and sent Base64 in Body. The file name becomes Name, and the current user becomes
     * OwnerId. Key is not a server field; the caller removes it. Returns null when the file cannot
     * be read as an image.
     */
    private Map<String, Object> createImageHashMap(String signaturePath, String objectId, String key) {
        Bitmap bitmap = null;
        try {
            // If the file cannot be read, decodeFile gives null: there is no image to send, so
            // no payload is built and the caller leaves this signature out.
            bitmap = BitmapFactory.decodeFile(signaturePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] byteImage_photo;
        // The image is written to memory only, and the file on disk is left as it is.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byteImage_photo = baos.toByteArray();
        //generate base64 string of image
        String encodedImage = Base64.encodeToString(byteImage_photo, Base64.DEFAULT);

        Map<String, Object> value = new HashMap<>();
        value.put("ContentType", "image/jpeg");
        // Only the last part of the path is used as the Attachment name.
        value.put("Name", new File(signaturePath).getName());
        // ParentId attaches the image to the approval or POB record whose id is passed in.
        value.put("ParentId", objectId);
        value.put("OwnerId", account.getUserId());
        value.put("Body", encodedImage);
        value.put("Key", key);
        return value;
    }

    // sync up for POB


    public void createNewWebFormPOB() {
        // Pending POB records. Each one goes through the same four branches as an ICR record:
        // local create, creation flag only, update, or nothing to send.
        List<POBData> pobDataList = POBTemplateSoupManager.getOfflinePOBDataToUpload("");
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        // Resets the counter that the ICR phase left at its own total, so POB records are counted
        // from zero against their own total.
        finishedRecords = 0;
        if (pobDataList != null && pobDataList.size() > 0) {
            for (int i = 0; i < pobDataList.size(); i++) {
                try {
                    int totalSize = pobDataList.size();

                    // The generic getObject lookup of the ICR soup manager is used for the POB
                    // soup as well.
                    JSONObject jsonObject = ICRTemplateSoupManager.getObject("pob_data_soup", pobDataList.get(i).getObjectId());
                    Long _soup_entry_id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);
                    // A record with a local id is created on the server before anything else is
                    // done, whatever its flags.
                    if (pobDataList.get(i).getObjectId().contains("local_")) {
                        try {
                            // The POB header payload also carries the site id and the account,
                            // unlike the ICR payload.
                            RestRequest createRequest = RestRequest.getRequestForCreate("v43.0", "WebformKPI__c", POBData.getPOBDataToUpload(pobDataList.get(i), site_id, account));
                            RestResponse response = client.sendSync(createRequest);
                            if (response.isSuccess()) {
                                JSONObject responseObject = response.asJSONObject();
                                String salesforceId = (String) responseObject.get("id");
                                Timber.d("salesforceId----" + salesforceId);
                                jsonObject.put("Id", salesforceId);
                                smartStore.update("pob_data_soup", jsonObject, _soup_entry_id);
                                // Must run before createPOBItems, which looks items up by the
                                // server id given to it.
                                POBTemplateSoupManager.updateParentIdInChild(pobDataList.get(i).getObjectId(), salesforceId);

                                // Same integer arithmetic as the ICR phase, shifted by 50. With 4
                                // records it gives 62, 75, 87 and 100.
                                iSynchronisationView.onSyncUpPercentage(50*(i+1)/totalSize+50);
                                int pos=i;
                                int total=totalSize;
                                createPOBItems(salesforceId,new OnWorkFinishListener() {
                                    @Override
                                    public void onWorkFinish() {
                                        Timber.d("sync--WorkListener ---- fresh data complete");
                                        // Per-record completion for POB, reported with the same
                                        // zero-based position as for ICR.
                                        iSynchronisationView.onSyncUpPOB(pos,total);
                                        try {
                                            // Re-read, so the attachment ids and blanked
                                            // coordinates the signature step stored are kept.
                                            JSONObject stored = smartStore.retrieve("pob_data_soup", _soup_entry_id).getJSONObject(0);
                                            stored.put("__locally_created__", "false");
                                            smartStore.update("pob_data_soup", stored, _soup_entry_id);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The last record ends the whole sync once every record
                                        // got through: local data is cleared and 99% is shown
                                        // before onSyncUpEnd.
                                        if (++finishedRecords == total) {
                                            clearSoups(preferences);
                                            iSynchronisationView.onSyncUpPercentage(99);
                                            iSynchronisationView.onSyncUpEnd();
                                        }
                                    }
                                });

                            } else {
                                // A rejected header create stops the loop, so the soups are not
                                // cleared and onSyncUpEnd is never sent in this run.
                                iSynchronisationView.onSyncUpError();
                                return;
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                            iSynchronisationView.onSyncUpError();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iSynchronisationView.onSyncUpError();
                            return;
                        }


                    } else if (pobDataList.get(i).getCreationStatus().equalsIgnoreCase("true")) {
                        // The record already has a server id, so no header request is sent here
                        // and only the items and signatures are pushed.
                        int pos=i;
                        int total=totalSize;
                        createPOBItems(pobDataList.get(i).getObjectId(),  new OnWorkFinishListener() {
                            @Override
                            public void onWorkFinish() {
                                Timber.d("sync--WorkListener ---- old data complete");
                                iSynchronisationView.onSyncUpPOB(pos,total);
                                // Reported after the items finish. With pos 0 of total 2,
                                // 50*1/2+50 gives 75.
                                iSynchronisationView.onSyncUpPercentage(50*(pos+1)/total+50);

                                try {
                                    JSONObject stored = smartStore.retrieve("pob_data_soup", _soup_entry_id).getJSONObject(0);
                                    stored.put("__locally_created__", "false");
                                    smartStore.update("pob_data_soup", stored, _soup_entry_id);
                                    // The increment is inside the try, so a failed soup write
                                    // keeps the sync from ending and the local data is not
                                    // cleared.
                                    if (++finishedRecords == total) {
                                        clearSoups(preferences);
                                        iSynchronisationView.onSyncUpPercentage(99);
                                        iSynchronisationView.onSyncUpEnd();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Here a failed flag write is reported as an error. The other
                                    // two branches only log it.
                                    iSynchronisationView.onSyncUpError();
                                }

                            }
                        });


                    } else if (pobDataList.get(i).getUpdatingStatus().equalsIgnoreCase("true")) {

                        try {
                            // The update request goes to the existing server id, with the same
                            // payload builder as the create.
                            RestRequest updateRequest = RestRequest.getRequestForUpdate("v43.0", "WebformKPI__c",
                                    pobDataList.get(i).getObjectId(), POBData.getPOBDataToUpload(pobDataList.get(i), site_id, account));
                            if (client.sendSync(updateRequest).isSuccess()) {
                                iSynchronisationView.onSyncUpPercentage(50*(i+1)/totalSize+50);
                                int pos=i;
                                int total=totalSize;
                                createPOBItems(pobDataList.get(i).getObjectId(), new OnWorkFinishListener() {
                                    @Override
                                    public void onWorkFinish() {
                                        Timber.d("sync--WorkListener ---- fresh data complete");
                                        iSynchronisationView.onSyncUpPOB(pos,total);
                                        try {
                                            JSONObject stored = smartStore.retrieve("pob_data_soup", _soup_entry_id).getJSONObject(0);
                                            // Clears the update flag on the re-read entry.
                                            stored.put("__locally_updated__", "false");
                                            smartStore.update("pob_data_soup", stored, _soup_entry_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (++finishedRecords == total) {
                                            clearSoups(preferences);
                                            iSynchronisationView.onSyncUpPercentage(99);
                                            iSynchronisationView.onSyncUpEnd();
                                        }
                                    }
                                });

                            } else {
                                // A rejected update stops the loop, so the sync does not end and
                                // the soups are kept.
                                iSynchronisationView.onSyncUpError();
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            iSynchronisationView.onSyncUpError();
                            return;
                        }

                    } else {
                        // An unflagged record needs no request but is still counted. If it is the
                        // last one counted, the sync ends here.
                        if (++finishedRecords == totalSize) {
                            clearSoups(preferences);
                            iSynchronisationView.onSyncUpPercentage(99);
                            iSynchronisationView.onSyncUpEnd();
                        }
                    }

                } catch (JSONException e) {
                    // A failed soup lookup or _soup_entry_id read reports the error and stops the
                    // loop, so the soups are kept for a later attempt.
                    e.printStackTrace();
                    iSynchronisationView.onSyncUpError();
                    return;
                }

            }


        } else {
            // Nothing to upload for POB, so the soups are cleared and the sync ends right away.
            clearSoups(preferences);
            iSynchronisationView.onSyncUpPercentage(99);
            iSynchronisationView.onSyncUpEnd();
        }


    }

    /**
     * POB child stage. Each item is created, deleted or updated, and after every item, flagged or
     * not, the record's signature step runs. Only the signature callback of the last item finishes
     * the parent.
     */
    private void createPOBItems(String parent_id, OnWorkFinishListener workFinishListener) {
        List<POBItem> pobItems = POBTemplateSoupManager.getPOBItems(parent_id);
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (pobItems != null && pobItems.size() > 0) {
            for (int i = 0; i < pobItems.size(); i++) {
                try {
                    // The item's soup entry is read first, so the create and update branches can
                    // write the server Id and clear the flags in place.
                    JSONObject jsonObject = ICRTemplateSoupManager.getObject("pob_item_soup", pobItems.get(i).getObjectId());
                    Long _soup_entry_id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);

                    int totalSize = pobItems.size();
                    if (pobItems.get(i).getCreationStatus().equalsIgnoreCase("true")) {
                        // The second argument of getPOBItemToUpload is false for a create and true
                        // for an update.
                        RestRequest createRequest = RestRequest.getRequestForCreate("v43.0", "WebformItem__c", POBItem.getPOBItemToUpload(pobItems.get(i), false));
                        RestResponse response = client.sendSync(createRequest);
                        if (response.isSuccess()) {
                            JSONObject responseObject = response.asJSONObject();
                            String salesforceId = (String) responseObject.get("id");
                            Timber.d("salesforceId----" + salesforceId);
                            jsonObject.put("Id", salesforceId);
                            jsonObject.put("__locally_created__", "false");
                            smartStore.update("pob_item_soup", jsonObject, _soup_entry_id);
                            int pos = i;
                            int total = totalSize;
                            // The signature step looks up the POB record by the item's webform KPI
                            // value. When several items share that value, the first pass blanks
                            // the coordinates, so later passes send only the header update.
                            sendPOBSignatureToSF(pobItems.get(i).getWebformKpiValue(), new OnSignatureUpdateListener() {

                                @Override
                                public void onSignatureUpdate() {
                                    // Only the last item, and only when a listener was given,
                                    // finishes the parent.
                                    if (pos == total - 1 && workFinishListener != null) {
                                        workFinishListener.onWorkFinish();
                                    }
                                }
                            });

                        } else {
                            iSynchronisationView.onSyncUpError();
                            return;
                        }

                    } else if (pobItems.get(i).getDeleteStatus().equalsIgnoreCase("true")) {
                        // Checked before the update flag, which every save sets on the stored rows.
                        RestRequest deleteRequest = RestRequest.getRequestForDelete("v43.0", "WebformItem__c", pobItems.get(i).getObjectId());
                        // The item is removed on the server first, and the local row only after
                        // the server confirms.
                        if (client.sendSync(deleteRequest).isSuccess()) {
                            smartStore.delete("pob_item_soup", _soup_entry_id);
                            int pos = i;
                            int total = totalSize;
                            sendPOBSignatureToSF(pobItems.get(i).getWebformKpiValue(), new OnSignatureUpdateListener() {

                                @Override
                                public void onSignatureUpdate() {
                                    if (pos == total - 1 && workFinishListener != null) {
                                        workFinishListener.onWorkFinish();
                                    }
                                }
                            });
                        } else {
                            iSynchronisationView.onSyncUpError();
                            return;
                        }
                    } else if (pobItems.get(i).getUpdatingStatus().equalsIgnoreCase("true")) {
                        RestRequest updateRequest = RestRequest.getRequestForUpdate("v43.0", "WebformItem__c",
                                pobItems.get(i).getObjectId(), POBItem.getPOBItemToUpload(pobItems.get(i), true)
                        );
                        if (client.sendSync(updateRequest).isSuccess()) {
                            try {
                                // A failed soup write here is only logged. The item still goes on
                                // to the signature step.
                                jsonObject.put("__locally_updated__", "false");
                                smartStore.update("pob_item_soup", jsonObject, _soup_entry_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            int pos = i;
                            int total = totalSize;
                            sendPOBSignatureToSF(pobItems.get(i).getWebformKpiValue(), new OnSignatureUpdateListener() {

                                @Override
                                public void onSignatureUpdate() {
                                    if (pos == total-1 && workFinishListener != null) {
                                        workFinishListener.onWorkFinish();
                                    }

                                }
                            });
                        } else {
                            iSynchronisationView.onSyncUpError();
                            return;
                        }
                    } else {
                        // An unflagged item sends nothing itself, but still runs the signature
                        // step, so the last item can finish the parent.
                        int pos = i;
                        int total = totalSize;
                        sendPOBSignatureToSF(pobItems.get(i).getWebformKpiValue(), new OnSignatureUpdateListener() {

                            @Override
                            public void onSignatureUpdate() {
                                if (pos == total-1 && workFinishListener != null) {
                                    workFinishListener.onWorkFinish();
                                }

                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception while handling an item reports the error and returns, so the
                    // parent is never finished and the soups are kept.
                    e.printStackTrace();
                    iSynchronisationView.onSyncUpError();
                    return;
                }
            }
        } else {
            // No items, so the parent finishes at once without a signature step.
            if (workFinishListener != null) {
                workFinishListener.onWorkFinish();
            }
        }
    }

    /**
     * Same pattern as sendICRSignatureToSF for the two POB signatures. A signature is uploaded
     * only while both its path and coordinates are non-empty, and its coordinates are blanked once
     * the Attachment id is stored. It ends in updatePOBWithSignature.
     */
    private void sendPOBSignatureToSF(String parent_id, OnSignatureUpdateListener onSignatureUpdateListener) {
        // If no POB data is found, no images are collected, and updatePOBWithSignature then calls
        // the listener without sending anything.
        POBData pobData = POBTemplateSoupManager.getSpecificPOBData(parent_id);
        List<Map<String, Object>> signatureValueList = new ArrayList<>();
        SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
        if (pobData != null) {
            if (!pobData.getBrisavikSmSignaturePath().equals("") && !pobData.getBrisavikSmSignatureCoordinates().equals("")) {
                // SM and CR tag the two signatures, and decide which field gets the returned
                // Attachment id.
                signatureValueList.add(createImageHashMap(pobData.getBrisavikSmSignaturePath(), pobData.getObjectId(), "SM"));
            }
            if (!pobData.getBrisavikClientSignaturePath().equals("") && !pobData.getBrisavikClientSignatureCoordinates().equals("")) {
                signatureValueList.add(createImageHashMap(pobData.getBrisavikClientSignaturePath(), pobData.getObjectId(), "CR"));
            }
            // Payloads for images that could not be read are dropped. If none remain, only the
            // header update runs.
            signatureValueList.removeAll(Collections.singleton(null));
        }

        if (signatureValueList != null && signatureValueList.size() > 0) {
            for (int i = 0; i < signatureValueList.size(); i++) {
                try {
                    // Re-read on each turn, so the second upload's write keeps the id stored by
                    // the first.
                    JSONObject jsonObject = ICRTemplateSoupManager.getObject("pob_data_soup", pobData.getObjectId());
                    Long _soup_entry_id = jsonObject.getLong(SmartStore.SOUP_ENTRY_ID);
                    int totalSize = signatureValueList.size();

                    Map<String, Object> value = signatureValueList.get(i);
                    String key = value.get("Key").toString();
                    // Key is taken out of the payload map in place, so it is not sent.
                    value.remove("Key");
                    RestRequest createRequest = RestRequest.getRequestForCreate("v43.0", "Attachment", value);
                    RestResponse response = client.sendSync(createRequest);
                    if (response.isSuccess()) {
                        JSONObject responseObject = response.asJSONObject();
                        String image_Id = (String) responseObject.get("id");
                        Timber.d("image_Id----" + image_Id);
                        if (key.equalsIgnoreCase("SM")) {
                            jsonObject.put("Brisavik_SM_Signature__c", image_Id);
                            jsonObject.put("Brisavik_SM_Signature_coordinates", "");
                        } else if (key.equalsIgnoreCase("CR")) {
                            jsonObject.put("BrisavikClientSignature__c", image_Id);
                            jsonObject.put("BrisavikClientSignature_coordinates", "");
                        }

                        smartStore.update("pob_data_soup", jsonObject, _soup_entry_id);
                        if (i == totalSize - 1) {
                           // The header update follows only after the last upload has succeeded.
                           updatePOBWithSignature(parent_id,onSignatureUpdateListener);
                        }
                    } else {
                        // A rejected upload returns without the update step, so the listener is
                        // not called and the chain for this record stops.
                        iSynchronisationView.onSyncUpError();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iSynchronisationView.onSyncUpError();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    iSynchronisationView.onSyncUpError();
                    return;
                }
            }

        } else {
            // No pending images, but the two signature fields are still sent with the header
            // update.
            updatePOBWithSignature(parent_id, onSignatureUpdateListener);
        }


    }

    /**
     * Sends both POB signature fields, as now stored, in an update of the header record. The
     * listener runs only when that update succeeds.
     */
    private void updatePOBWithSignature(String parent_id, OnSignatureUpdateListener onSignatureUpdateListener) {
        // Read fresh, so the fields hold the Attachment ids stored by sendPOBSignatureToSF.
        POBData pobData = POBTemplateSoupManager.getSpecificPOBData(parent_id);
        if(pobData!=null) {
            Map<String, Object> value = new HashMap<>();
            try{
            value.put("Brisavik_SM_Signature__c", pobData.getBrisavikSmSignature());
            value.put("BrisavikClientSignature__c", pobData.getBrisavikClientSignature());

            // Goes to the same WebformKPI__c object as the POB header create and update.
            RestRequest updateRequest = RestRequest.getRequestForUpdate("v43.0", "WebformKPI__c", pobData.getObjectId(), value);
            if (client.sendSync(updateRequest).isSuccess()) {
                if (onSignatureUpdateListener != null) {
                    Timber.d("sync--WorkListener signature complete for -work done for approval update");
                    onSignatureUpdateListener.onSignatureUpdate();
                }
            } else {
                // A rejected update reports the error without calling the listener, so the parent
                // never finishes.
                iSynchronisationView.onSyncUpError();
            }}catch (IOException e) {
                e.printStackTrace();
                iSynchronisationView.onSyncUpError();
            }
        }else{
            // No POB data found, so the listener runs at once and the item chain goes on.
            if (onSignatureUpdateListener != null) {
                onSignatureUpdateListener.onSignatureUpdate();
            }
        }
    }
}
