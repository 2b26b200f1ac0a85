/*
 * Drives an incident-report form fragment. On construction it loads four picklists on a worker
 * thread and hands them to the fragment's spinners. setUpView turns the string flags of an ICRView
 * into booleans on a worker thread and then tells the fragment which section fields to configure.
 * In both cases the worker fills shared fields and then messages a DataPostHandler, whose callback
 * reads those fields on the thread that created the handler. Save and submit store child arrays
 * and the main record through ICRTemplateSoupManager, then finish the activity. Back pops the
 * fragment back stack.
 */
package brisavik.sms.webforms.icr.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.models.ICRView;
import brisavik.sms.webforms.icr.services.ICRTemplateSoupManager;
import brisavik.sms.webforms.icr.services.OnWorkFinishListener;
import brisavik.sms.webforms.icr.views.IICRTemplateFragment;
import brisavik.sms.webforms.utils.HandlerDataPostListener;
import brisavik.sms.webforms.utils.Util;

/**
 * Holds the fragment as its view and pushes all loaded data into it through the
 * IICRTemplateFragment setup methods.
 */
public class ICRTemplatePresenter implements IICRTemplatePresenter{
    private Context context;
    private IICRTemplateFragment iicrTemplateFragment;
    /**
     * One flag per form field, all false until setUpView's worker thread assigns them. The handler
     * callback reads them only after that thread has sent its message.
     */
    boolean employee_title,directSupervisorUnitManager,date_of_incident,time_of_incident,location_work_area,shift,days_into_trip,
            length_of_employment,previous_accident_record_including_date,injury_classification,investigation_team,details_of_injury,
            treatment_received,determine_facts,witness_name,witness_company,witness_contact_number,process_system_factors,
            environmental_factors_unsafe_condition,human_factors_unsafe_actions,root_cause,short_term_recurrence,long_term_recurrence,
            print_name_ds,signature_ds,date_ds,print_name_sal_gm,signature_sal_gm,date_sal_gm,print_name_gm,signature_gm,date_gm;

    /**
     * Picklist values written by getSpinner's worker thread and read by its handler callback. Only
     * the injury list gets a leading placeholder entry.
     */
    List<String> mInjuryList = new ArrayList<>();
    List<String> mProcessList = new ArrayList<>();
    List<String> mEnvironmentFactorList = new ArrayList<>();
    List<String> mHumanList = new ArrayList<>();

    public ICRTemplatePresenter(Context context, IICRTemplateFragment iicrTemplateFragment) {
        this.context = context;
        this.iicrTemplateFragment = iicrTemplateFragment;
        // Starting the load here means the spinners fill without any further call from the
        // fragment.
        getSpinner();
    }

    /**
     * Shows a loader, rebuilds the four lists off the calling thread, then has the handler pass
     * them to the fragment and dismiss the loader.
     */
    private void getSpinner() {
        final Dialog dialog = Util.setLoader(context);
        // The handler is created on the calling thread, so postHandlerMessage runs on that
        // thread's looper rather than on the worker thread below.
        final DataPostHandler dataPostHandler = new DataPostHandler(new HandlerDataPostListener() {
            @Override
            public void postHandlerMessage() {
                iicrTemplateFragment.setUpInjurySpinner(mInjuryList);
                iicrTemplateFragment.setUpProcessSpinner(mProcessList);
                iicrTemplateFragment.setUpEnvironmentalFactors(mEnvironmentFactorList);
                iicrTemplateFragment.setUpHumanFactors(mHumanList);
                dialog.cancel();
            }
        });
        Thread thread = new Thread() {
            public void run() {
                // Clearing first makes a repeated load replace the lists instead of appending
                // duplicates.
                mInjuryList.clear();
                mProcessList.clear();
                mEnvironmentFactorList.clear();
                mHumanList.clear();

                // The placeholder takes spinner position 0, so picklist values start at 1. For
                // example, three injury values give a list of size 4.
                mInjuryList.add(context.getString(R.string.none));
                // Each list comes from a field picklist of the WebformKPI__c object.
                mInjuryList.addAll(ICRTemplateSoupManager.getPickList(context,"WebformKPI__c","Injury_Classification__c"));
                mProcessList.addAll(ICRTemplateSoupManager.getPickList(context,"WebformKPI__c","Process_System_Factors__c"));
                mEnvironmentFactorList.addAll(ICRTemplateSoupManager.getPickList(context,"WebformKPI__c","Environmental_Factors_Unsafe_Conditi__c"));
                mHumanList.addAll(ICRTemplateSoupManager.getPickList(context,"WebformKPI__c","Human_Factors_Unsafe_Actions__c"));

                // Sent only after all four lists are filled, so the callback never sees a partial
                // set. The value 0 is ignored by DataPostHandler.
                dataPostHandler.sendEmptyMessage(0);
            }
        };
        thread.start();

    }

    @Override
    public void setUpView(final ICRView icrView) {
        // The loader stays up until the callback below cancels it, after every section has been
        // configured.
        final Dialog dialog = Util.setLoader(context);
        final DataPostHandler dataPostHandler = new DataPostHandler(new HandlerDataPostListener() {
            @Override
            public void postHandlerMessage() {
                // Each fragment section receives only the flags for its own fields. The approval
                // call gets the ds flags followed by the gm flags, and the sal gm flags go to the
                // upload view separately.
                iicrTemplateFragment.setUpInformationView(employee_title, directSupervisorUnitManager);
                iicrTemplateFragment.setUpRelatedInformationView(date_of_incident,time_of_incident,location_work_area,shift,days_into_trip,length_of_employment
                        ,injury_classification,investigation_team,previous_accident_record_including_date);
                iicrTemplateFragment.setUpDescriptionOfIncident(details_of_injury,treatment_received);
                iicrTemplateFragment.setUpDetermineFactsView(determine_facts);
                iicrTemplateFragment.setUpWitnessAccountView(witness_name,witness_company,witness_contact_number);
                iicrTemplateFragment.setUpDetermineTheContributingView(process_system_factors,environmental_factors_unsafe_condition,human_factors_unsafe_actions);
                iicrTemplateFragment.setUpRootCauseView(root_cause);
                iicrTemplateFragment.setUpActionRecurrenceView(short_term_recurrence,long_term_recurrence);
                iicrTemplateFragment.setUpRequiredApprovalView(print_name_ds,signature_ds,date_ds,print_name_gm,signature_gm,date_gm);
                iicrTemplateFragment.setUpSalusUploadView(print_name_sal_gm,signature_sal_gm,date_sal_gm);
                dialog.cancel();
            }
        });

        Thread thread = new Thread(){
            @Override
            public void run() {
                // With a null ICRView, no flags are read; the message is still sent, so the flags
                // stay false and the loader is cancelled.
                if (icrView!=null){
                    // The comparison ignores case, so "TRUE" also sets the flag, while "false", an
                    // empty string or any other text leaves it false.
                    employee_title = icrView.getEmployeeJobTitle().equalsIgnoreCase("true");
                    directSupervisorUnitManager = icrView.getDirectSupervisorUnitManager().equalsIgnoreCase("true");
                    date_of_incident = icrView.getDateOfIncident().equalsIgnoreCase("true");
                    time_of_incident = icrView.getTimeOfIncident().equalsIgnoreCase("true");
                    location_work_area = icrView.getLocationWorkArea().equalsIgnoreCase("true");
                    shift= icrView.getShift().equalsIgnoreCase("true");
                    days_into_trip= icrView.getDaysIntoTrip().equalsIgnoreCase("true");
                    length_of_employment= icrView.getLengthOfEmployment().equalsIgnoreCase("true");

                    injury_classification= icrView.getInjuryClassification().equalsIgnoreCase("true");
                    investigation_team= icrView.getInvestigationTeam().equalsIgnoreCase("true");
                    previous_accident_record_including_date= icrView.getPreviousAccidentRecordIncludingDate().equalsIgnoreCase("true");

                    details_of_injury = icrView.getDetailsOfInjury().equalsIgnoreCase("true");
                    treatment_received = icrView.getTreatmentReceived().equalsIgnoreCase("true");
                    determine_facts = icrView.getDetermineFacts().equalsIgnoreCase("true");

                    witness_name = icrView.getWitnessName().equalsIgnoreCase("true");
                    witness_company = icrView.getWitnessCompany().equalsIgnoreCase("true");
                    witness_contact_number = icrView.getWitnessContactNumber().equalsIgnoreCase("true");

                    process_system_factors = icrView.getProcessSystemFactors().equalsIgnoreCase("true");
                    environmental_factors_unsafe_condition = icrView.getEnvironmentalFactorsUnsafeCondition().equalsIgnoreCase("true");
                    human_factors_unsafe_actions = icrView.getHumanFactorsUnsafeActions().equalsIgnoreCase("true");

                    root_cause = icrView.getImmediateRootCause().equalsIgnoreCase("true");

                    short_term_recurrence = icrView.getShortTermRecurrence().equalsIgnoreCase("true");
                    long_term_recurrence = icrView.getLongTermRecurrence().equalsIgnoreCase("true");

                    print_name_ds = icrView.getPrintNameDs().equalsIgnoreCase("true");
                    signature_ds = icrView.getSignatureDs().equalsIgnoreCase("true");
                    date_ds = icrView.getDateDs().equalsIgnoreCase("true");

                    print_name_gm = icrView.getPrintNameGm().equalsIgnoreCase("true");
                    signature_gm= icrView.getSignatureGm().equalsIgnoreCase("true");
                    date_gm = icrView.getDateGm().equalsIgnoreCase("true");

                    print_name_sal_gm = icrView.getPrintNameSalGm().equalsIgnoreCase("true");
                    signature_sal_gm = icrView.getSignatureSalGm().equalsIgnoreCase("true");
                    date_sal_gm = icrView.getDateSalGm().equalsIgnoreCase("true");
                }
                // Sent after every flag is assigned, so the callback reads a complete set.
                dataPostHandler.sendEmptyMessage(0);

            }
        };
        thread.start();

    }

    @Override
    public void onSaveClick(final JSONObject jsonObject, final Activity activity) {
        final Dialog dialog = Util.setLoader(context);
        // A Handler built with no arguments is bound to the current thread's looper, so the
        // runnable runs later on this same thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // optJSONArray returns null when a key is missing or holds a non-array, so each
                // child collection is written only when present as an array.
                if (jsonObject.optJSONArray("DetermineFacts__c")!=null){
                    ICRTemplateSoupManager.insertICRDetermineFacts(jsonObject.optJSONArray("DetermineFacts__c"));

                }

                if (jsonObject.optJSONArray("Immediate_Root_Cause__c")!=null){
                    ICRTemplateSoupManager.insertICRRootCause(jsonObject.optJSONArray("Immediate_Root_Cause__c"));

                }
                if (jsonObject.optJSONArray("Icr_Recurrence")!=null){
                    ICRTemplateSoupManager.insertICRRecurrence(jsonObject.optJSONArray("Icr_Recurrence"));

                }
                if (jsonObject.optJSONArray("Icr_Approval")!=null){
                    ICRTemplateSoupManager.insertICRApproval(jsonObject.optJSONArray("Icr_Approval"));

                }
                // The main record is inserted after the child arrays. The activity is finished
                // only when insertICRData reports completion through the listener.
                ICRTemplateSoupManager.insertICRData(jsonObject, new OnWorkFinishListener() {
                    @Override
                    public void onWorkFinish() {
                        activity.finish();
                    }
                });

                // Cancelled right after insertICRData returns.
                dialog.cancel();


            }
        });
    }

    @Override
    public void onSubmitClick(final JSONObject jsonObject, final Activity activity) {
        final Dialog dialog = Util.setLoader(context);
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (jsonObject.optJSONArray("DetermineFacts__c")!=null){
                    ICRTemplateSoupManager.insertICRDetermineFacts(jsonObject.optJSONArray("DetermineFacts__c"));

                }

                if (jsonObject.optJSONArray("Immediate_Root_Cause__c")!=null){
                    ICRTemplateSoupManager.insertICRRootCause(jsonObject.optJSONArray("Immediate_Root_Cause__c"));

                }
                if (jsonObject.optJSONArray("Icr_Recurrence")!=null){
                    ICRTemplateSoupManager.insertICRRecurrence(jsonObject.optJSONArray("Icr_Recurrence"));

                }
                if (jsonObject.optJSONArray("Icr_Approval")!=null){
                    ICRTemplateSoupManager.insertICRApproval(jsonObject.optJSONArray("Icr_Approval"));

                }
                ICRTemplateSoupManager.insertICRData(jsonObject, new OnWorkFinishListener() {
                    @Override
                    public void onWorkFinish() {
                        activity.finish();
                    }
                });

                dialog.cancel();


            }
        });
    }

    @Override
    public void onBackClick(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        manager.popBackStack();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }

    /**
     * Declared static so it keeps no reference to the presenter. It holds only the listener it is
     * given.
     */
    static class DataPostHandler extends Handler {
        private HandlerDataPostListener handlerDataPostListener;

        public DataPostHandler(HandlerDataPostListener handlerDataPostListener) {
            this.handlerDataPostListener = handlerDataPostListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message triggers the callback, whatever its what value.
            handlerDataPostListener.postHandlerMessage();
        }
    }
}
