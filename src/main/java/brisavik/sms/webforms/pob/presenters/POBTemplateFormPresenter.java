/*
 * Presenter for a POB template form: it loads a stored record and its item rows from SmartStore
 * into one ordered list of POBBase entries for the fragment, edits that list for row additions and
 * deletions, and writes the form back to the soups on save. setDataForPobForm builds the list as
 * the header (POBInitialData), then the item rows, then signature data, then a footer. onAddRows
 * and onDeleteRows rely on that layout. onDeleteRows collects the ids of removed saved rows in
 * deletedItems, and onSaveClick later turns them into deletion markers, so deletions reach the
 * store only when save runs on the same presenter instance.
 */
package brisavik.sms.webforms.pob.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;

import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;
import com.salesforce.androidsdk.smartsync.util.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brisavik.sms.webforms.icr.services.OnWorkFinishListener;
import brisavik.sms.webforms.pob.models.FooterItem;
import brisavik.sms.webforms.pob.models.POBBase;
import brisavik.sms.webforms.pob.models.POBData;
import brisavik.sms.webforms.pob.models.POBInitialData;
import brisavik.sms.webforms.pob.models.POBItem;
import brisavik.sms.webforms.pob.models.POBItemTemp;
import brisavik.sms.webforms.pob.models.POBSignatureData;
import brisavik.sms.webforms.pob.models.POBUtils;
import brisavik.sms.webforms.pob.models.POBView;
import brisavik.sms.webforms.pob.services.POBTemplateSoupManager;
import brisavik.sms.webforms.pob.views.IPOBTemplateFormFragment;
import brisavik.sms.webforms.utils.Util;

public class POBTemplateFormPresenter implements IPOBTemplateFormPresenter {

    /**
     * View that receives every list this presenter builds (load, add row, delete row) and the
     * refreshed initial data.
     */
    private IPOBTemplateFormFragment iPobTemplateFormFragment;
    /**
     * Fetched once in the constructor; onSaveClick reads existing soup entries through it so that
     * updates start from the stored JSON rather than an empty object.
     */
    private SmartStore smartStore;
    private Context context;
    /**
     * Stays null until the first deletion of a row that has an id; it is filled by onDeleteRows
     * and read by onSaveClick.
     */
    private List<String> deletedItems;

    public POBTemplateFormPresenter(Context context, IPOBTemplateFormFragment iPobTemplateFormFragment) {
        this.iPobTemplateFormFragment = iPobTemplateFormFragment;
        this.context = context;
        smartStore = SmartSyncSDKManager.getInstance().getSmartStore();
    }

    @Override
    public void onBackClick(Activity mActivity) {
        // popBackStack only queues the pop, and the fade transition is set on a separate
        // transaction that is committed afterwards.
        FragmentManager fm = mActivity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fm.popBackStack();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public void setInitialData(POBInitialData initialData) {
        // Only forwards the data to the fragment; no soup access happens here.
        iPobTemplateFormFragment.getFreshInitialData(initialData);
    }

    @Override
    public void setDataForPobForm(final POBView pobView, final String objectId, final POBInitialData pobInitial) {
        // The loader is created before the work is posted and cancelled at the end of the posted
        // Runnable, after the fragment has received the list.
        final Dialog dialog = Util.setLoader(context);
        // A Handler built with no Looper argument binds to the current thread's Looper, so the
        // loading runs after the current call returns but still on that same thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<POBBase> pobBases = new ArrayList<>();

                ArrayList<POBItem> pobItem = POBTemplateSoupManager.getPOBItem(objectId);
                POBData pobData = POBTemplateSoupManager.getPOBData(objectId);
                // When the soup holds a data record for objectId, the header is rebuilt from it
                // and the pobInitial argument is ignored; otherwise pobInitial is used as the
                // header unchanged.
                if(pobData != null) {
                    POBInitialData pobInitialData = new POBInitialData();
                    pobInitialData.setId(objectId);
                    pobInitialData.setTemplateName(pobData.getTemplateName());
                    pobInitialData.setSite_id(pobData.getSITE());
                    // The site name from the record is preferred, with the locally held site name
                    // used only when it is null.
                    if(pobData.getSiteName() != null) {
                        pobInitialData.setAccount(pobData.getSiteName());
                    } else {
                        pobInitialData.setAccount(pobData.getSiteNameFromLocal());
                    }

                    pobInitialData.setEntityName(pobData.getEntityName());
                    pobInitialData.setClient(pobData.getCLIENT());
                    pobInitialData.setPeriodEnding(pobData.getPeriodEnding());
                    pobInitialData.setRecordType(pobData.getTYPE());
                    pobInitialData.setTemplateId(pobData.getTemplateId());
                    pobInitialData.setName(pobData.getNAME());
                    pobBases.add(pobInitialData);
                } else {
                    pobBases.add(pobInitial);
                }

                // Rows are added right after the header, so the first row sits at index 1, which
                // is the position onAddRows inserts at.
                if (pobItem != null && pobItem.size() > 0) {
                    for (POBItem item : pobItem) {
                        // Rows whose delete status is the string "true" are left out of the form.
                        // If every stored row has that status, the list gets no row at all,
                        // because the blank-row fallback below runs only when the soup returns no
                        // items.
                        if (!item.getDeleteStatus().equals("true")) {
                            POBItemTemp itemTemp = new POBItemTemp();
                            itemTemp.setID(item.getID());
                            itemTemp.setBREAKFAST_POB(item.getBreakfastPob());
                            itemTemp.setTOTAL_POB_INCLUDING_BRISAVIK_STAFF(item.getTotalPobIncludingStaff());
                            itemTemp.setCATER_CREW_AS_CONTRACT(item.getCaterCrewAsContract());
                            itemTemp.setCATERCREW_POB(item.getCatercrewPob());
                            itemTemp.setCOUNTRY(item.getCOUNTRY());
                            itemTemp.setCURRENCY_ISO_CODE(item.getCurrencyIsoCode());
                            itemTemp.setDATE(item.getDATE());
                            itemTemp.setDINNER_POB(item.getDinnerPob());
                            itemTemp.setEXTRA_BREAKFAST_POB(item.getExtraBreakfastPob());
                            itemTemp.setEXTRA_DINNER_POB(item.getExtraDinnerPob());
                            itemTemp.setEXTRA_LUNCH_POB(item.getExtraLunchPob());
                            itemTemp.setEXTRA_MIDNIGHT_MEAL_POB(item.getExtraMidnightMealPob());
                            itemTemp.setEXTRA_PILOT_POB(item.getExtraPilotPob());
                            itemTemp.setEXTRA_SNACKS_POB(item.getExtraSnacksPob());
                            itemTemp.setID(item.getID());
                            itemTemp.setLAST_MODIFIED_BY_DATE(item.getLastModifiedByDate());
                            itemTemp.setLAST_MODIFIED_BY_ID(item.getLastModifiedById());
                            itemTemp.setLAST_REFERENCED_DATE(item.getLastReferencedDate());
                            itemTemp.setLAST_VIEWED_DATE(item.getLastViewedDate());
                            itemTemp.setLUNCH_POB(item.getLunchPob());
                            itemTemp.setDINNER_POB(item.getDinnerPob());
                            itemTemp.setMIDNIGHT_MEAL_POB(item.getMidnightMealPob());
                            itemTemp.setNUMBER_OF_BEDS_POB(item.getNumberOfBedsPob());
                            itemTemp.setPOS1(item.getPOS1());
                            itemTemp.setPOS2(item.getPOS2());
                            itemTemp.setPOS3(item.getPOS3());
                            itemTemp.setPOS4(item.getPOS4());
                            itemTemp.setPOS5(item.getPOS5());
                            itemTemp.setROW_COUNT(item.getRowCount());
                            itemTemp.setSITE(item.getSITE());
                            itemTemp.setSTATUS(item.getSTATUS());
                            itemTemp.setSYSTEM_MOD_STAMP(item.getSystemModStamp());
                            itemTemp.setTEMPLATE_NAME(item.getTemplateName());
                            itemTemp.setTOTAL_CONTRACTORS_STAFF(item.getTotalContractorsStaff());
                            itemTemp.setTOTAL_DAILY_POB(item.getTotalDailyPob());
                            itemTemp.setTOTAL_EXTRA_MEAL_POB(item.getTotalExtraMealPob());
                            itemTemp.setTOTAL_POB_CHARGEABLE(item.getTotalPobChargeable());
                            itemTemp.setTOTAL_POB_INCLUDING_STAFF(item.getTotalPobIncludingStaff());
                            itemTemp.setVARIANCE_CONTRACT(item.getVarianceContract());
                            itemTemp.setWEBFORM_KPI_VALUE(item.getWebformKpiValue());
                            itemTemp.setWEBFORM_TEMPLATE(item.getWebformTemplate());
                            pobBases.add(itemTemp);
                        }
                    }
                } else {
                    // With no stored items, one blank row is shown so the form opens with a row to
                    // fill in.
                    pobBases.add(POBUtils.setBlankData());
                }

                // Signature fields follow the rows. A new form gets an empty POBSignatureData, so
                // onSaveClick always finds a signature entry to read from.
                if(pobData != null) {
                    POBSignatureData signatureData = new POBSignatureData();
                    signatureData.setSignatureIdClientRepresentative(pobData.getBrisavikClientSignature());
                    signatureData.setSignatureCoordinatesClientRepresentative(pobData.getBrisavikClientSignatureCoordinates());
                    signatureData.setSignaturePathClientRepresentative(pobData.getBrisavikClientSignaturePath());
                    signatureData.setSignatureIdBrisavikSiteManager(pobData.getBrisavikSmSignature());
                    signatureData.setSignaturePathBrisavikSiteManager(pobData.getBrisavikSmSignaturePath());
                    signatureData.setSignatureCoordinatesBrisavikSiteManager(pobData.getBrisavikSmSignatureCoordinates());
                    pobBases.add(signatureData);
                } else {
                    pobBases.add(new POBSignatureData());
                }
                if(pobData != null) {
                    FooterItem footerItem = new FooterItem();
                    // A record with status "Completed" gets a footer with save turned off.
                    // onSaveClick maps this flag back: true is stored as "Editable" and false as
                    // "Completed".
                    if(pobData.getWebformStatus().equals("Completed")) {
                        footerItem.setSave(false);
                    } else {
                        footerItem.setSave(true);
                    }
                    pobBases.add(footerItem);
                } else {
                    FooterItem footerItem = new FooterItem();
                    footerItem.setSave(true);
                    pobBases.add(footerItem);
                }


                // The list order here (header, rows, signature, footer) is the layout that the row
                // add, delete and save logic depends on.
                iPobTemplateFormFragment.getDataForPobForm(pobView, pobBases);
                dialog.cancel();
            }
        });

    }

    @Override
    public void onAddRows(ArrayList<POBBase> items) {
        // The fragment's list is copied and the changed copy is handed back, so the caller's list
        // is never modified here.
        ArrayList<POBBase> pobBases = new ArrayList<>();
        if(items != null && items.size() > 0) {
            pobBases.addAll(items);
        }
        // Inserting at index 1 puts the new blank row just below the header, for example [header,
        // rowA, sig, footer] becomes [header, blank, rowA, sig, footer]. The list must hold at
        // least one entry, or add(1, …) throws IndexOutOfBoundsException.
        pobBases.add(1, POBUtils.setBlankData());
        // The fragment gets the full new list, not just the added row.
        iPobTemplateFormFragment.addRow(pobBases);
    }

    @Override
    public void onDeleteRows(ArrayList<POBBase> items, int index) {
        ArrayList<POBBase> pobBases = new ArrayList<>();
        if(items != null && items.size() > 0) {
            pobBases.addAll(items);
        }
        // The guard only requires more than one entry. Index is not checked here, so the caller
        // must pass a position inside the list or remove throws IndexOutOfBoundsException.
        if(pobBases.size() > 1) {
            pobBases.remove(index);
            // Keep ids of rows removed earlier so all of them are deleted on save
            if (deletedItems == null) {
                deletedItems = new ArrayList<String>();
            }
            // The id is read from the caller's list, which is still unmodified. The entry at index
            // must be a POBItemTemp, or this cast throws ClassCastException. A blank row added
            // here and never saved has no id, so there is nothing to delete.
            POBItemTemp item = (POBItemTemp)items.get(index);
            if (item.getID() != null && !item.getID().equals("")) {
                deletedItems.add(item.getID());
            }
        }

        // The fragment receives the copy even when nothing was removed, so it always redraws from
        // the list returned here.
        iPobTemplateFormFragment.deleteRow(pobBases);
    }

    @Override
    public void onSaveClick(Activity mActivity, POBInitialData pobInitialData, List<POBBase> pobBases, POBSignatureData pobSignatureData, FooterItem footerItem) {
        // objectId ends up holding either the existing record id or a freshly generated offline
        // id. Each saved item stores it as its parent link.
        String objectId = "";
        JSONArray arrJson = new JSONArray();
        JSONObject jsonData = new JSONObject();
        try {
            // An existing record is read back from pob_data_soup by its "Id" field and flagged as
            // locally updated, so stored fields not set below are kept. A record without an id
            // gets a new offline id and is flagged as locally created.
            if(pobInitialData != null && pobInitialData.getId() != null && !pobInitialData.getId().equals("")) {
                objectId = pobInitialData.getId();
                long soupElementId = smartStore.lookupSoupEntryId("pob_data_soup",
                        "Id", objectId);
                JSONArray  result = smartStore.retrieve("pob_data_soup", soupElementId);
                // The retrieve returns an array for the single looked-up entry id, and its first
                // element is the stored record.
                jsonData = result.getJSONObject(0);
                jsonData.put("__locally_updated__", true);
            } else {
                objectId = brisavik.sms.webforms.pob.helper.POBUtils.getPOBParentIDOffline();
                jsonData.put("Id", objectId);
                jsonData.put("__locally_created__", true);
            }
            Calendar cal = Calendar.getInstance();
            // These puts overwrite the loaded values, so the header and signature entries in the
            // form replace what the record held.
            jsonData.put("Name", pobInitialData.getName());
            jsonData.put("Site__c", pobInitialData.getSite_id());
            jsonData.put("Site__r.Name", pobInitialData.getAccount());
            jsonData.put("RecordType__c", pobInitialData.getRecordType());
            jsonData.put("TemplateId__c", pobInitialData.getTemplateId());
            jsonData.put("Client__c", pobInitialData.getClient());
            jsonData.put("Entity_name__c", pobInitialData.getEntityName());
            jsonData.put("Period_Ending__c", pobInitialData.getPeriodEnding());
            jsonData.put("TemplateName__c", pobInitialData.getTemplateName());
            jsonData.put("WebformTemplate__c", pobInitialData.getTemplateId());
            jsonData.put("Brisavik_SM_Signature__c", pobSignatureData.getSignatureIdBrisavikSiteManager());
            jsonData.put("Brisavik_SM_Signature_Path", pobSignatureData.getSignaturePathBrisavikSiteManager());
            jsonData.put("Brisavik_SM_Signature_coordinates", pobSignatureData.getSignatureCoordinatesBrisavikSiteManager());
            jsonData.put("BrisavikClientSignature__c", pobSignatureData.getSignatureIdClientRepresentative());
            jsonData.put("BrisavikClientSignature_coordinates", pobSignatureData.getSignatureCoordinatesClientRepresentative());
            jsonData.put("BrisavikClientSignature_Path", pobSignatureData.getSignaturePathClientRepresentative());
            // The cast is needed to call toPattern(), which gives the target pattern for the
            // timestamp conversion.
            SimpleDateFormat sdf = (SimpleDateFormat) Constants.TIMESTAMP_FORMAT;
            // The current time is written as day/month/year hour:minute without zero padding and
            // with the month shifted from Calendar's zero-based index. Day 5, month index 2 and
            // hour 9, minute 7 give "5/3/<year> 9:7", which is parsed with "dd/MM/yyyy HH:mm" and
            // reformatted to the SmartSync timestamp pattern. Seconds are always dropped.
            jsonData.put("LastModifiedDate", Util.convertDateFormat(cal.get(Calendar.DAY_OF_MONTH)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.YEAR)+" "+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE), "dd/MM/yyyy HH:mm", sdf.toPattern()));
            // The footer's save flag decides whether the record stays editable or is marked
            // completed, the reverse of the mapping in setDataForPobForm.
            if (footerItem.isSave()) {
                jsonData.put("WebformStatus__c", "Editable");
            } else {
                jsonData.put("WebformStatus__c", "Completed");
            }

        } catch (JSONException e) {
            // A JSON error is only printed, and saving goes on with whatever fields were already
            // put.
            e.printStackTrace();
        }

        // Only POBItemTemp entries become item records. The header, signature and footer entries
        // are skipped by the instanceof test.
        for (int i = 0; i < pobBases.size(); i++) {
            if(pobBases.get(i) instanceof POBItemTemp) {
                POBItemTemp pobItemTemp = (POBItemTemp) pobBases.get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Rows with an id are loaded from pob_item_soup and flagged as updated. Rows
                    // without one are new and get an offline id.
                    if (pobItemTemp.getID() != null && !pobItemTemp.getID().equals("")) {

                        long soupElementId = smartStore.lookupSoupEntryId("pob_item_soup",
                                "Id", pobItemTemp.getID());
                        JSONArray  result = smartStore.retrieve("pob_item_soup", soupElementId);
                        jsonObject = result.getJSONObject(0);
                        jsonObject.put("__locally_updated__", true);

                    } else {
                        // The offline id is built from i, the row's position in the whole list
                        // including the header, so in [header, blank, sig, footer] the new row
                        // gets its id from index 1.
                        jsonObject.put("Id", brisavik.sms.webforms.pob.helper.POBUtils.getPObItemIdOffline(i));
                        jsonObject.put("__locally_created__", true);
                    }
                    jsonObject.put("POBDateFlag__c", pobItemTemp.isDateVisible());
                    jsonObject.put("Breakfast_POB__c", pobItemTemp.getBREAKFAST_POB());
                    jsonObject.put("CaterCrewPOB__c", pobItemTemp.getCATERCREW_POB());
                    jsonObject.put("Catering_Crew_as_per_contract__c", pobItemTemp.getCATER_CREW_AS_CONTRACT());
                    jsonObject.put("Date__c", pobItemTemp.getDATE());
                    jsonObject.put("Dinner_POB__c", pobItemTemp.getDINNER_POB());
                    jsonObject.put("Extra_breakfast_POB__c", pobItemTemp.getEXTRA_BREAKFAST_POB());
                    jsonObject.put("Extra_dinner_POB__c", pobItemTemp.getEXTRA_DINNER_POB());
                    jsonObject.put("Extra_lunch_POB__c", pobItemTemp.getEXTRA_LUNCH_POB());
                    jsonObject.put("Extra_Midnight_Meal_POB__c", pobItemTemp.getEXTRA_MIDNIGHT_MEAL_POB());
                    jsonObject.put("Extra_Pilot_POB__c", pobItemTemp.getEXTRA_PILOT_POB());
                    jsonObject.put("Extra_Snacks_POB__c", pobItemTemp.getEXTRA_SNACKS_POB());
                    jsonObject.put("Lunch_POB__c", pobItemTemp.getLUNCH_POB());
                    jsonObject.put("Midnight_Meal_POB__c", pobItemTemp.getMIDNIGHT_MEAL_POB());
                    jsonObject.put("Number_of_Beds_POB__c", pobItemTemp.getNUMBER_OF_BEDS_POB());
                    jsonObject.put("Pos1__c", pobItemTemp.getPOS1());
                    jsonObject.put("Pos2__c", pobItemTemp.getPOS2());
                    jsonObject.put("Pos3__c", pobItemTemp.getPOS3());
                    jsonObject.put("Pos4__c", pobItemTemp.getPOS4());
                    jsonObject.put("Pos5__c", pobItemTemp.getPOS5());
                    jsonObject.put("RowCount__c", pobItemTemp.getROW_COUNT());
                    jsonObject.put("Total_Extra_Meal_POB__c", pobItemTemp.getTOTAL_EXTRA_MEAL_POB());
                    jsonObject.put("Total_Daily_POB__c", pobItemTemp.getTOTAL_DAILY_POB());
                    jsonObject.put("TotalPOBChargeable__c", pobItemTemp.getTOTAL_POB_CHARGEABLE());
                    jsonObject.put("Total_POB_Including_Staff__c", pobItemTemp.getTOTAL_POB_INCLUDING_BRISAVIK_STAFF());
                    jsonObject.put("Total_Contractors_Staff__c", pobItemTemp.getTOTAL_CONTRACTORS_STAFF());
                    jsonObject.put("Variance_vs_contract__c", pobItemTemp.getVARIANCE_CONTRACT());
                    // Every item, new or updated, is linked to the parent through objectId, so
                    // rows created along with a new record point to its offline id.
                    jsonObject.put("WebformKPIValue__c", objectId);
                    arrJson.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Deletion markers carry only the id and the locally-deleted flag, and they are sent in
        // the same array as the saved rows.
        if(deletedItems != null && deletedItems.size() > 0) {
            for (int i = 0; i < deletedItems.size(); i++) {
                try {
                    JSONObject deleteObject = new JSONObject();
                    deleteObject.put("Id", deletedItems.get(i));
                    deleteObject.put("__locally_deleted__", true);
                    arrJson.put(deleteObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Items are handed over before the parent data. The activity is finished only from the
        // callback passed to insertPobData, not after the item insert.
        POBTemplateSoupManager.insertPobItem(arrJson);
        POBTemplateSoupManager.insertPobData(jsonData, new OnWorkFinishListener() {
            @Override
            public void onWorkFinish() {
                mActivity.finish();
            }
        });

    }

}
