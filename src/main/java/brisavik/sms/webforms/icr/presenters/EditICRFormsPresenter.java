/*
 * Loads an incident-report form that was saved locally so it can be edited, and writes the user's
 * changes back. setSpinner fills the four pick-list spinners from locally stored pick-list values.
 * setUpView reads the form's template and its saved values, then pushes each section's visibility
 * flags and contents into the fragment. onSaveClick and onSubmitClick store any child record
 * arrays first, then the main record, and close the activity once that insert reports completion.
 * getInjuryClassificationOption turns a stored injury value into a spinner position, so it relies
 * on the "none" entry that getSpinner puts at the top of the injury list.
 */
package brisavik.sms.webforms.icr.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.models.ICRData;
import brisavik.sms.webforms.icr.models.ICRView;
import brisavik.sms.webforms.icr.models.RelatedInformationViewModel;
import brisavik.sms.webforms.icr.services.ICRTemplateSoupManager;
import brisavik.sms.webforms.icr.services.OnWorkFinishListener;
import brisavik.sms.webforms.icr.views.IEditICRFormsFragment;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;
import brisavik.sms.webforms.utils.HandlerDataPostListener;
import brisavik.sms.webforms.utils.Util;

public class EditICRFormsPresenter implements IEditICRFormsPresenter {

    /**
     * Used to show the loader dialogs, read string resources and look up pick lists, so it must be
     * able to show a dialog.
     */
    private Context context;
    private IEditICRFormsFragment iEditICRFormsFragment;
    /**
     * Option lists shared with the fragment's spinners. getSpinner clears and refills them on
     * every call, so repeated calls never stack up duplicate entries.
     */
    List<String> mInjuryList = new ArrayList<>();
    List<String> mProcessList = new ArrayList<>();
    List<String> mEnvironmentFactorList = new ArrayList<>();
    List<String> mHumanList = new ArrayList<>();


    public EditICRFormsPresenter(Context context, IEditICRFormsFragment iEditICRFormsFragment) {
        this.context = context;
        this.iEditICRFormsFragment = iEditICRFormsFragment;
    }

    /**
     * Runs synchronously on the calling thread: shows a loader, rebuilds the four option lists,
     * hands them to the fragment, calls the optional listener, then closes the loader.
     */
    private void getSpinner(OnWorkFinishListener onWorkFinish) {
        Dialog dialog;
        dialog = Util.setLoader(context);
        ICRTemplatePresenter.DataPostHandler handler = new ICRTemplatePresenter.DataPostHandler(new HandlerDataPostListener() {
            @Override
            public void postHandlerMessage() {
            }
        });
        mInjuryList.clear();
        mProcessList.clear();
        mEnvironmentFactorList.clear();
        mHumanList.clear();
        // The injury list alone starts with a "none" entry, so every real injury value sits one
        // position later than it does in the raw pick list; getInjuryClassificationOption adds 1
        // to match this.
        mInjuryList.add(context.getString(R.string.none));
        // get pick lists and set the spinner values
        mInjuryList.addAll(ICRTemplateSoupManager.getPickList(context, "WebformKPI__c", "Injury_Classification__c"));
        mProcessList.addAll(ICRTemplateSoupManager.getPickList(context, "WebformKPI__c", "Process_System_Factors__c"));
        mEnvironmentFactorList.addAll(ICRTemplateSoupManager.getPickList(context, "WebformKPI__c", "Environmental_Factors_Unsafe_Conditi__c"));
        mHumanList.addAll(ICRTemplateSoupManager.getPickList(context, "WebformKPI__c", "Human_Factors_Unsafe_Actions__c"));

        iEditICRFormsFragment.setUpInjurySpinner(mInjuryList);
        iEditICRFormsFragment.setUpProcessSpinner(mProcessList);
        iEditICRFormsFragment.setUpEnvironmentalFactors(mEnvironmentFactorList);
        iEditICRFormsFragment.setUpHumanFactors(mHumanList);

        // A null listener is allowed; only the callback is skipped and the loader is still
        // cancelled.
        if (onWorkFinish != null)
            onWorkFinish.onWorkFinish();
                    // Cancelled only after the fragment has its spinner data and the listener has
                    // run.
                    dialog.cancel();

    }

    @Override
    public void setSpinner(OnWorkFinishListener onWorkFinish) {
        getSpinner(onWorkFinish);
    }

    @Override
    public void setUpView(PendingWebFormsModel pendingWebFormsModel) {
         Dialog dialog;
         dialog = Util.setLoader(context);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (pendingWebFormsModel != null) {
                    // The template decides which fields are shown, and the form value holds what
                    // was saved for this pending form. They are looked up by template id and by
                    // form id.
                    ICRView icrView = ICRTemplateSoupManager.getICRTemplates(pendingWebFormsModel.getTemplate_id());
                    ICRData icrData = ICRTemplateSoupManager.getICRFormValue(pendingWebFormsModel.getId());
                    // With no template, no section is bound and only the loader is closed. When a
                    // template is found, the saved values are read with no null check.
                    if (icrView != null) {
                        boolean employeeJobTitle, directSupervisor;
                        // Each visibility flag is true only when the template field equals "true"
                        // with case ignored. For example "TRUE" gives true, while "yes" or an
                        // empty string gives false.
                        employeeJobTitle = (icrView.getEmployeeJobTitle().equalsIgnoreCase("true"));
                        directSupervisor = (icrView.getDirectSupervisorUnitManager().equalsIgnoreCase("true"));
                        iEditICRFormsFragment.setUpInformationView(employeeJobTitle, directSupervisor,
                                icrData.getEmployeeJobTitle(), icrData.getDirectSupervisorUnitManager(), icrData.getUnitNameNumber());


                        boolean dateOfIncident, timeOfIncident, area, shift, dayIntoTrip, lengthOfEmployment, injuryClassification, investigation, previousAccidentRecord;
                        dateOfIncident = (icrView.getDateOfIncident().equalsIgnoreCase("true"));
                        timeOfIncident = (icrView.getTimeOfIncident().equalsIgnoreCase("true"));
                        area = (icrView.getLocationWorkArea().equalsIgnoreCase("true"));
                        shift = (icrView.getShift().equalsIgnoreCase("true"));
                        dayIntoTrip = (icrView.getDaysIntoTrip().equalsIgnoreCase("true"));
                        lengthOfEmployment = (icrView.getLengthOfEmployment().equalsIgnoreCase("true"));
                        injuryClassification = (icrView.getInjuryClassification().equalsIgnoreCase("true"));
                        investigation = (icrView.getInvestigationTeam().equalsIgnoreCase("true"));
                        previousAccidentRecord = (icrView.getPreviousAccidentRecordIncludingDate().equalsIgnoreCase("true"));

                        RelatedInformationViewModel model = new RelatedInformationViewModel();
                      // A stored date in yyyy-MM-dd form is shown as dd/MM/yyyy. If
                      // convertDateFormat returns an empty string, the raw stored text is shown
                      // instead.
                      String dateOfIncidents = icrData.getDateOfIncident();
                         if(!Util.convertDateFormat(icrData.getDateOfIncident(), "yyyy-MM-dd", "dd/MM/yyyy").isEmpty()){
                             dateOfIncidents =  Util.convertDateFormat(icrData.getDateOfIncident(), "yyyy-MM-dd", "dd/MM/yyyy");
                             model.setDateOfIncident(dateOfIncidents);
                         }else{
                             model.setDateOfIncident(dateOfIncidents);
                         }   String timeOfIncidents = icrData.getTimeOfIncident();
                        // The time follows the same rule: the converted "dd/MM/yyyy HH:mm" text is
                        // used when non-empty, otherwise the stored value is kept unchanged.
                        if(!Util.convertFormat(icrData.getTimeOfIncident(), "dd/MM/yyyy HH:mm").isEmpty()){
                            timeOfIncidents =  Util.convertFormat(icrData.getTimeOfIncident(), "dd/MM/yyyy HH:mm");
                            model.setTimeOfIncident(timeOfIncidents);
                        }else{
                            model.setTimeOfIncident(timeOfIncidents);
                        }

                        model.setArea(icrData.getLocationWorkArea());
                        model.setDaysIntoTrip(icrData.getDaysIntoTrip());
                        // The injury classification is passed to the model as a spinner position,
                        // not as text. The raw stored value is also passed separately to
                        // setUpRelatedInformationView.
                        model.setInjuryClassification(getInjuryClassificationOption(icrData.getInjuryClassification()));
                        model.setShift(icrData.getSHIFT());
                        model.setLengthOfEmployment(icrData.getLengthOfEmployment());
                        model.setInvestigation(icrData.getInvestigationTeam());
                        model.setPreviousAccidentRecord(icrData.getPreviousAccidentRecordIncludingDate());

                        iEditICRFormsFragment.setUpRelatedInformationView(dateOfIncident, timeOfIncident, area, shift, dayIntoTrip,
                                lengthOfEmployment, injuryClassification, investigation, previousAccidentRecord, model, icrData.getInjuryClassification());

                        boolean detailsOfInjury, treatmentReceived;
                        detailsOfInjury = (icrView.getDetailsOfInjury().equalsIgnoreCase("true"));
                        treatmentReceived = (icrView.getTreatmentReceived().equalsIgnoreCase("true"));
                        iEditICRFormsFragment.setUpDescriptionOfIncident(detailsOfInjury, treatmentReceived, icrData.getDetailsOfInjury(), icrData.getTreatmentReceived());

                        boolean determineFacts;
                        determineFacts = (icrView.getDetermineFacts().equalsIgnoreCase("true"));

                        // Determine-facts rows are stored as separate child records, so they are
                        // loaded by the form's object id, not read from the form value itself.
                        iEditICRFormsFragment.setUpDetermineFactsView(determineFacts,
                                ICRTemplateSoupManager.getDetermineFacts(icrData.getObjectId()));

                        boolean witnessName, witnessCompany, ContactNumber;
                        witnessName = (icrView.getWitnessName().equalsIgnoreCase("true"));
                        witnessCompany = (icrView.getWitnessCompany().equalsIgnoreCase("true"));
                        ContactNumber = (icrView.getWitnessContactNumber().equalsIgnoreCase("true"));
                        iEditICRFormsFragment.setUpWitnessAccountView(witnessName, witnessCompany, ContactNumber,
                                icrData.getWitnessName(), icrData.getWitnessCompany(), icrData.getWitnessContactNumber());

                        boolean ProcessSystemFactors, EnvironmentalFactors, HumanFactors;
                        ProcessSystemFactors = (icrView.getProcessSystemFactors().equalsIgnoreCase("true"));
                        EnvironmentalFactors = (icrView.getEnvironmentalFactorsUnsafeCondition().equalsIgnoreCase("true"));
                        HumanFactors = (icrView.getHumanFactorsUnsafeActions().equalsIgnoreCase("true"));
                        iEditICRFormsFragment.setUpDetermineTheContributingView(ProcessSystemFactors, EnvironmentalFactors, HumanFactors,
                                icrData.getProcessSystemFactors(), icrData.getEnvironmentalFactorsUnsafeCondition(), icrData.getHumanFactorsUnsafeActions());

                        boolean ImmediateRootCause;
                        ImmediateRootCause = (icrView.getImmediateRootCause().equalsIgnoreCase("true"));
                        // Root-cause, recurrence and approval rows are likewise fetched by the
                        // same object id.
                        iEditICRFormsFragment.setUpRootCauseView(ImmediateRootCause, ICRTemplateSoupManager.getRootCause(icrData.getObjectId()));

                        boolean ShortTermRecurrence, LongTermRecurrence;
                        ShortTermRecurrence = (icrView.getShortTermRecurrence().equalsIgnoreCase("true"));
                        LongTermRecurrence = (icrView.getLongTermRecurrence().equalsIgnoreCase("true"));
                        iEditICRFormsFragment.setUpActionRecurrenceView(ShortTermRecurrence, LongTermRecurrence,
                                ICRTemplateSoupManager.getShortTermRecurrenceData(icrData.getObjectId()),
                                ICRTemplateSoupManager.getLongTermRecurrenceData(icrData.getObjectId()));

                        boolean printNameDS, signatureDS, dateDS, printNameGM, signatureGM, dateGM;
                        printNameDS = (icrView.getPrintNameDs().equalsIgnoreCase("true"));
                        signatureDS = (icrView.getSignatureDs().equalsIgnoreCase("true"));
                        dateDS = (icrView.getDateDs().equalsIgnoreCase("true"));
                        printNameGM = (icrView.getPrintNameGm().equalsIgnoreCase("true"));
                        signatureGM = (icrView.getSignatureGm().equalsIgnoreCase("true"));
                        dateGM = (icrView.getDateGm().equalsIgnoreCase("true"));
                        // Approval data is fetched twice: once for this section and again for the
                        // final upload section. Both sections read the same stored rows.
                        iEditICRFormsFragment.setUpRequiredApprovalView(printNameDS, signatureDS, dateDS, printNameGM, signatureGM, dateGM,
                                ICRTemplateSoupManager.getApprovalData(icrData.getObjectId()));

                        boolean printNameSalGm, signatureSalGm, dateSalGm;
                        printNameSalGm = (icrView.getPrintNameSalGm().equalsIgnoreCase("true"));
                        signatureSalGm = (icrView.getSignatureSalGm().equalsIgnoreCase("true"));
                        dateSalGm = (icrView.getDateSalGm().equalsIgnoreCase("true"));
                        iEditICRFormsFragment.setUpSalusUploadView(printNameSalGm, signatureSalGm, dateSalGm, ICRTemplateSoupManager.getApprovalData(icrData.getObjectId()));
                    }
                }
                // Runs on every path through the runnable, so the loader closes even when the
                // model or template is missing.
                dialog.cancel();

            }
        });

    }

    @Override
    public void onSaveClick(JSONObject o, Activity activity) {
        if (o.optJSONArray("DetermineFacts__c") != null)
            ICRTemplateSoupManager.insertICRDetermineFacts(o.optJSONArray("DetermineFacts__c"));
        if (o.optJSONArray("Immediate_Root_Cause__c") != null)
            ICRTemplateSoupManager.insertICRRootCause(o.optJSONArray("Immediate_Root_Cause__c"));
        if (o.optJSONArray("Icr_Recurrence") != null)
            ICRTemplateSoupManager.insertICRRecurrence(o.optJSONArray("Icr_Recurrence"));
        if (o.optJSONArray("Icr_Approval") != null)
            ICRTemplateSoupManager.insertICRApproval(o.optJSONArray("Icr_Approval"));
        // The activity is closed only from the insert's completion callback, so it stays open
        // until the main record's insert reports completion.
        ICRTemplateSoupManager.insertICRData(o, new OnWorkFinishListener() {
            @Override
            public void onWorkFinish() {
                activity.finish();
            }
        });

    }

    @Override
    public void onSubmitClick(JSONObject o, Activity activity) {
        if (o.optJSONArray("DetermineFacts__c") != null)
            ICRTemplateSoupManager.insertICRDetermineFacts(o.optJSONArray("DetermineFacts__c"));
        if (o.optJSONArray("Immediate_Root_Cause__c") != null)
            ICRTemplateSoupManager.insertICRRootCause(o.optJSONArray("Immediate_Root_Cause__c"));
        if (o.optJSONArray("Icr_Recurrence") != null)
            ICRTemplateSoupManager.insertICRRecurrence(o.optJSONArray("Icr_Recurrence"));
        if (o.optJSONArray("Icr_Approval") != null)
            ICRTemplateSoupManager.insertICRApproval(o.optJSONArray("Icr_Approval"));
        ICRTemplateSoupManager.insertICRData(o, new OnWorkFinishListener() {
            @Override
            public void onWorkFinish() {
                activity.finish();
            }
        });

    }

    @Override
    public void onBackClick(Activity activity) {
        // popBackStack is queued, not run at once. The transaction committed afterwards carries
        // only the fade transition and adds no fragment operation of its own.
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();

    }

    /**
     * Looks the value up in a fresh copy of the injury pick list and adds 1 for the leading "none"
     * entry. Example: for the pick list [A, B, C], the value "B" has index 1, which gives position
     * 2, and mInjuryList [none, A, B, C] holds "B" at index 2. A value that is missing or null
     * gives -1 + 1 = 0, which selects "none".
     */
    public int getInjuryClassificationOption(String value) {

        return ICRTemplateSoupManager.getPickList(context, "WebformKPI__c", "Injury_Classification__c").indexOf(value) + 1;
    }

}
