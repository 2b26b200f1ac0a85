/*
 * Shows a stored incident report web form for editing and turns the edited form back into JSON for
 * the presenter to save or submit. onActivityCreated inflates the form stub into FormView and sets
 * every date label to the current day. It then asks EditICRFormsPresenter to load spinner data and
 * afterwards call setUpView; the setUp callbacks of IEditICRFormsFragment toggle sections and fill
 * fields, repeating rows and signatures. Fact, root-cause, short-term and long-term action rows
 * are inflated into LinearLayouts, each tagged with its stored object id, and removed stored rows
 * are collected as deletions. Save and submit both go through prepareJsonFromForm, which merges
 * the view contents into the entry from icr_data_soup and nests arrays built from the child soups.
 * Signature results arrive as sticky SignatureData events, handled by onMessage while the fragment
 * is started.
 */
package brisavik.sms.webforms.icr.views;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.dialog.ISpinnerSelection;
import brisavik.sms.webforms.icr.dialog.MultipleSpinnerDialog;
import brisavik.sms.webforms.icr.helper.ICRUtils;
import brisavik.sms.webforms.icr.models.ICRApproval;
import brisavik.sms.webforms.icr.models.ICRRecurrence;
import brisavik.sms.webforms.icr.models.ICRRootCause;
import brisavik.sms.webforms.icr.models.ICRWebformDescription;
import brisavik.sms.webforms.icr.models.MultiselectionModel;
import brisavik.sms.webforms.icr.models.RelatedInformationViewModel;
import brisavik.sms.webforms.icr.presenters.EditICRFormsPresenter;
import brisavik.sms.webforms.icr.presenters.IEditICRFormsPresenter;
import brisavik.sms.webforms.icr.services.OnWorkFinishListener;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.signature.model.SignatureData;
import brisavik.sms.webforms.signature.view.SignatureFragment;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;
import brisavik.sms.webforms.utils.BaseFragment;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.OnDateSetListener;
import brisavik.sms.webforms.utils.OnTimeSelectListener;
import brisavik.sms.webforms.utils.PicUtils;
import brisavik.sms.webforms.utils.Util;

public class EditICRFormsFragment extends BaseFragment implements IEditICRFormsFragment {
    private IEditICRFormsPresenter editICRFormsPresenter;
    private PendingWebFormsModel pendingWebFormsModel;
    private SmartStore smartStore;
    /**
     * site_id comes from the arguments and is written unchanged as Site__c on every save.
     */
    private String site_id, stickyEvent;

    /**
     * Each date group below holds a year, a Calendar month index from 0 to 11 and a day. The
     * labels show the month plus one, and the pickers open at these values. A picker callback or a
     * parsed stored value updates them together with the label.
     */
    private int mYear, mMonth, mDay, hour, day_toi, month_toi;
    private int year_toi, minute_toi, gm_year, gm_month, gm_day;
    private int salus_year, salus_month, salus_day;
    private Button btn_done, btn_back;
    /**
     * Option lists for the three multi-select factor fields. The setUp callbacks for process,
     * environment and human factors append to them, and MultipleSpinnerDialog is handed these same
     * list objects each time it opens.
     */
    private List<MultiselectionModel> mProcesList, mEnvironmentList, mHumanFactorList;
    /**
     * Captured once in onActivityCreated for the default dates, then replaced with the current
     * time by each prepareJsonFromForm call. Due-date pickers tapped on an empty label start from
     * whatever instant it holds at that moment.
     */
    private Calendar c;
    /**
     * Holds the views of the inflated stub. It is null until onActivityCreated, so no setUp
     * callback or listener may touch it earlier.
     */
    private FormView formView;
    /**
     * True when opened from the submitted list; it only hides the fl_save frame.
     */
    private boolean fromSubmittedList = false;
    private View rootView;
    /**
     * Scratch arrays for the due-date pickers: the day, month and year parts of the tapped label,
     * split on '/', replaced on each tap.
     */
    private String[] date_shortTerm = new String[3];
    private String[] date_longTerm = new String[3];

    /**
     * Object ids of stored rows removed on screen. They are only ever added to, and every save
     * sends them all as deletions.
     */
    private List<String> mInitialDetermineFactsDelete, mInitialRootCauseDelete, mInitialRecurrenceDelete;
    /**
     * One-element scratch lists passed to the attach methods by the add buttons. Each add click
     * clears and refills its list, so it only ever carries the single blank row being appended.
     */
    private List<ICRWebformDescription> mInitialDetermineFacts;
    private List<ICRRootCause> mInitialRootCause;
    private List<ICRRecurrence> mInitialRecurrence;
    private int doi_year, doi_day, doi_month;
    private int due_date_year, due_date_day, due_date_month;
    /**
     * The host activity, set when the view is created, so a fragment the system re-creates has
     * it too.
     */
    private OptionView mOptionView;


    /**
     * Passes the model, site id and flag in the arguments Bundle under data_view, site_id and
     * fromSubmitted. onCreateView reads them back under the same keys, so renaming a key on one
     * side alone leaves the matching field unset.
     */
    public static Fragment newInstance(PendingWebFormsModel pendingWebFormsModel, String site_id, OptionView optionView,
                                       boolean fromSubmittedList) {
        // onCreateView takes mOptionView from the host activity again.
        Bundle args = new Bundle();
        EditICRFormsFragment fragment = new EditICRFormsFragment();
        fragment.mOptionView = optionView;
        args.putSerializable("data_view", pendingWebFormsModel);
        args.putString("site_id", site_id);
        args.putBoolean("fromSubmitted", fromSubmittedList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the form shell without attaching it, binds the fragment's own ButterKnife fields,
     * and reads the arguments. The form body lives in a ViewStub and is bound later by FormView,
     * since the stub's views do not exist until onActivityCreated inflates it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_icr, container, false);
        // The back button belongs to the activity's header, not this layout, so it is looked up
        // through the window's decor view. setUpHeader looks it up again before attaching its
        // listener.
        btn_back = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_back);
        unbinder = ButterKnife.bind(this, rootView);
        // Every host of this fragment is an OptionView; taken here, so a fragment the system
        // re-creates has its own activity.
        mOptionView = (OptionView) getActivity();
        if (getArguments() != null) {
            site_id = getArguments().getString("site_id");
            pendingWebFormsModel = (PendingWebFormsModel) getArguments().getSerializable("data_view");
            fromSubmittedList = getArguments().getBoolean("fromSubmitted");
        }


        return rootView;
    }

    /**
     * Builds the rest of the screen once the activity exists. Order matters: the stub must be
     * inflated and FormView bound before the lists, presenter and listeners that use it. The lists
     * must also exist before presenter callbacks append to them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A ViewStub replaces itself in its parent when inflated, so it can be found and inflated
        // only once for each inflated rootView.
        View dynamicInflaterView = ((ViewStub) rootView.findViewById(R.id.stub_icr_inflate)).inflate();
        formView = new FormView(dynamicInflaterView);
        mInitialDetermineFacts = new ArrayList<>();
        mInitialRootCause = new ArrayList<>();
        mInitialRecurrence = new ArrayList<>();
        mInitialDetermineFactsDelete = new ArrayList<>();
        mInitialRootCauseDelete = new ArrayList<>();
        mInitialRecurrenceDelete = new ArrayList<>();
        mProcesList = new ArrayList<>();
        mEnvironmentList = new ArrayList<>();
        mHumanFactorList = new ArrayList<>();
        // The presenter gets this fragment as its IEditICRFormsFragment, so the setUp methods
        // below are its way back into the view.
        editICRFormsPresenter = new EditICRFormsPresenter(getActivity(), this);
        // Needs formView and the three option lists, all created just above.
        onSpinnerDataSelect();

        // setUpView is passed the record only after setSpinner reports back through the listener,
        // so the spinner and option data are in place before stored values are applied.
        editICRFormsPresenter.setSpinner(new OnWorkFinishListener() {
            @Override
            public void onWorkFinish() {
                editICRFormsPresenter.setUpView(pendingWebFormsModel);
            }
        });


        // The store is read only when the form is saved or submitted, by prepareJsonFromForm and
        // the get*Data methods.
        smartStore = SmartSyncSDKManager.getInstance().getSmartStore();

        // Every default date below and the due-date fallbacks use this instant; the last-modified
        // stamp reads c again when the record is built.
        c = Calendar.getInstance();
        doi_year = c.get(Calendar.YEAR);
        doi_month = c.get(Calendar.MONTH);
        doi_day = c.get(Calendar.DAY_OF_MONTH);

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        gm_year = c.get(Calendar.YEAR);
        gm_month = c.get(Calendar.MONTH);
        gm_day = c.get(Calendar.DAY_OF_MONTH);

        day_toi = c.get(Calendar.DAY_OF_MONTH);
        month_toi = c.get(Calendar.MONTH);
        year_toi = c.get(Calendar.YEAR);

        salus_year = c.get(Calendar.YEAR);
        salus_month = c.get(Calendar.MONTH);
        salus_day = c.get(Calendar.DAY_OF_MONTH);

        due_date_year = c.get(Calendar.YEAR);
        due_date_month = c.get(Calendar.MONTH);
        due_date_day = c.get(Calendar.DAY_OF_MONTH);

        hour = c.get(Calendar.HOUR_OF_DAY);
        minute_toi = c.get(Calendar.MINUTE);

        // Labels use d/M/yyyy with no zero padding and the month index plus one. For example, a
        // day of 5 and a month index of 2 show as 5/3/ followed by the year.
        formView.tv_doi_.setText(doi_day + "/" + (doi_month + 1) + "/" + doi_year);
        // The time label adds a space and H:m, also unpadded, so hour 9 and minute 5 show as 9:5.
        // setUpRelatedInformationView splits a stored time of incident on '/', then ' ', then ':'
        // to recover these five fields.
        formView.tv_toi_.setText(day_toi + "/" + (month_toi + 1) + "/" + year_toi + " " + hour + ":" + minute_toi);
        formView.tv_date_.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
        formView.tv_gm_date_.setText(gm_day + "/" + (gm_month + 1) + "/" + gm_year);
        formView.tv_salus_gm_date_.setText(salus_day + "/" + (salus_month + 1) + "/" + salus_year);

        // Needs pendingWebFormsModel and editICRFormsPresenter, both set by this point.
        setUpHeader();

        int color = getResources().getColor(R.color.btn_fail_select);
        String text_unit = getString(R.string.text_unit);
        SpannableString spanString = new SpannableString(text_unit);
        // Only the last character of text_unit is coloured, because the span runs from length
        // minus one to length; a text of length 5 colours index 4 alone.
        spanString.setSpan(new ForegroundColorSpan(color), (text_unit.length() - 1), text_unit.length(), 0);
        formView.tv_unit.setText(spanString);


        // Only the save frame is toggled; the submit button and every field keep the state the
        // layout gives them.
        if (fromSubmittedList) {
            formView.fl_save.setVisibility(View.GONE);
        } else {
            formView.fl_save.setVisibility(View.VISIBLE);
        }

        // One placeholder with empty path and coordinates is shared by all three signature views.
        // Later code replaces a view's tag with a new SignatureData instead of changing this
        // object, so the three never affect one another. A signature left on the placeholder is
        // saved by getApprovalData with the placeholder's empty path and coordinates.
        SignatureData signatureData = new SignatureData();
        signatureData.setmPath("");
        signatureData.setCoordinates("");

        formView.iv_signature.setTag(signatureData);
        formView.iv_gm_signature.setTag(signatureData);
        formView.iv_salus_gm_signature.setTag(signatureData);
        // Opens SignatureFragment in the activity's rl_fragment_container with the current path
        // and the supervisor key. onMessage later matches that same key to decide which image to
        // update.
        formView.iv_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formView.iv_signature.getTag() != null) {

                    SignatureData mSignatureData = (SignatureData) formView.iv_signature.getTag();
                    Util.addFragment(SignatureFragment.
                            newInstance(new ArrayList<>(), "", mSignatureData.getmPath(),
                                    Constants.SignatureKeys.SuperVisor_Signature.toString()), "Signature", getActivity(), R.id.rl_fragment_container);
                }
            }
        });
        // Same as the supervisor image, but with the general-manager key, so the result lands on
        // iv_gm_signature.
        formView.iv_gm_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formView.iv_gm_signature.getTag() != null) {

                    SignatureData mSignatureData = (SignatureData) formView.iv_gm_signature.getTag();
                    Util.addFragment(SignatureFragment.
                            newInstance(new ArrayList<>(), "", mSignatureData.getmPath(),
                                    Constants.SignatureKeys.GeneralManager_Signature.toString()), "Signature", getActivity(), R.id.rl_fragment_container);
                }
            }
        });
        // Same again with the Salus key, so the result lands on iv_salus_gm_signature.
        formView.iv_salus_gm_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formView.iv_salus_gm_signature.getTag() != null) {

                    SignatureData mSignatureData = (SignatureData) formView.iv_salus_gm_signature.getTag();
                    Util.addFragment(SignatureFragment.
                            newInstance(new ArrayList<>(), "", mSignatureData.getmPath(),
                                    Constants.SignatureKeys.Salus_Signature.toString()), "Signature", getActivity(), R.id.rl_fragment_container);
                }
            }
        });

    }

    /**
     * Each flag shows or hides a label and its field together. The values are set whatever the
     * flags say, and prepareJsonFromForm reads every field, so a hidden field still saves the text
     * it was given here.
     */
    @Override
    public void setUpInformationView(boolean EMPLOYEE_JOB_TITLE, boolean DIRECT_SUPERVISOR_MANAGER, String employeeJobTitle, String directManager, String unit) {
        // et_unit has no flag here and stays visible, as it is the field save and submit require.
        formView.tv_employee_title.setVisibility(EMPLOYEE_JOB_TITLE ? View.VISIBLE : View.GONE);
        formView.et_employee_title.setVisibility(EMPLOYEE_JOB_TITLE ? View.VISIBLE : View.GONE);

        formView.tv_direct_manager.setVisibility(DIRECT_SUPERVISOR_MANAGER ? View.VISIBLE : View.GONE);
        formView.et_direct_manager.setVisibility(DIRECT_SUPERVISOR_MANAGER ? View.VISIBLE : View.GONE);


        formView.et_employee_title.setText(employeeJobTitle);
        formView.et_direct_manager.setText(directManager);
        formView.et_unit.setText(unit);

    }

    /**
     * Toggles the nine specific-information fields, hides the whole section when all flags are
     * false, and loads the stored values. Date and time of incident also refresh the picker
     * fields, so the pickers open at the stored moment instead of today.
     */
    @Override
    public void setUpRelatedInformationView(boolean DATE_OF_INCIDENT__C, boolean TIME_OF_INCIDENT__C, boolean LOCATION_WORK_AREA__C,
                                            boolean SHIFT__C, boolean DAYS_INTO_TRIP__C, boolean LENGTH_OF_EMPLOYMENT__C, boolean INJURY_CLASSIFICATION__C,
                                            boolean INVESTIGATIONTEAM__C, boolean PREVIOUS_ACCIDENT_RECORD__C,
                                            RelatedInformationViewModel relatedInformationViewModel, String injuryClassification) {

        String [] date;
        String [] yearAndTime;
        String[] time ;

        formView.tv_doi.setVisibility(DATE_OF_INCIDENT__C ? View.VISIBLE : View.GONE);
        formView.tv_doi_.setVisibility(DATE_OF_INCIDENT__C ? View.VISIBLE : View.GONE);

        formView.tv_toi.setVisibility(TIME_OF_INCIDENT__C ? View.VISIBLE : View.GONE);
        formView.tv_toi_.setVisibility(TIME_OF_INCIDENT__C ? View.VISIBLE : View.GONE);

        formView.tv_area.setVisibility(LOCATION_WORK_AREA__C ? View.VISIBLE : View.GONE);
        formView.et_area.setVisibility(LOCATION_WORK_AREA__C ? View.VISIBLE : View.GONE);

        formView.tv_shift.setVisibility(SHIFT__C ? View.VISIBLE : View.GONE);
        formView.et_shift.setVisibility(SHIFT__C ? View.VISIBLE : View.GONE);

        formView.tv_dit.setVisibility(DAYS_INTO_TRIP__C ? View.VISIBLE : View.GONE);
        formView.et_dit.setVisibility(DAYS_INTO_TRIP__C ? View.VISIBLE : View.GONE);

        formView.tv_loe.setVisibility(LENGTH_OF_EMPLOYMENT__C ? View.VISIBLE : View.GONE);
        formView.et_loe.setVisibility(LENGTH_OF_EMPLOYMENT__C ? View.VISIBLE : View.GONE);

        formView.tv_injury.setVisibility(INJURY_CLASSIFICATION__C ? View.VISIBLE : View.GONE);
        formView.sp_injury.setVisibility(INJURY_CLASSIFICATION__C ? View.VISIBLE : View.GONE);


        formView.tv_investigation_team.setVisibility(INVESTIGATIONTEAM__C ? View.VISIBLE : View.GONE);
        formView.et_investigation_team.setVisibility(INVESTIGATIONTEAM__C ? View.VISIBLE : View.GONE);

        formView.tv_prev_acc_report.setVisibility(PREVIOUS_ACCIDENT_RECORD__C ? View.VISIBLE : View.GONE);
        formView.et_prev_acc_report.setVisibility(PREVIOUS_ACCIDENT_RECORD__C ? View.VISIBLE : View.GONE);

        if (!DATE_OF_INCIDENT__C && !TIME_OF_INCIDENT__C && !LOCATION_WORK_AREA__C && !DAYS_INTO_TRIP__C &&
                !LENGTH_OF_EMPLOYMENT__C && !PREVIOUS_ACCIDENT_RECORD__C
                && !INJURY_CLASSIFICATION__C && !INVESTIGATIONTEAM__C && !SHIFT__C)
            formView.rl_specific_information.setVisibility(View.GONE);
        else
            formView.rl_specific_information.setVisibility(View.VISIBLE);



        // The stored date must be d/M/yyyy with three '/'-separated parts; a day part 12 and month
        // part 3 give doi_day 12 and doi_month 2. An empty value keeps today's picker fields.
        if (!relatedInformationViewModel.getDateOfIncident().isEmpty()) {
            date = relatedInformationViewModel.getDateOfIncident().split("/");

            doi_day = Integer.valueOf(date[0]);
            doi_month = Integer.valueOf(date[1]) - 1;
            doi_year = Integer.valueOf(date[2]);

        }

        // The label is set even when the value is empty. That replaces the default date shown by
        // onActivityCreated with an empty label while the picker fields still hold today.
        formView.tv_doi_.setText(relatedInformationViewModel.getDateOfIncident());

        if (!relatedInformationViewModel.getTimeOfIncident().isEmpty()) {
            // Traced on 4/11/ followed by a year, a space and 14:30: the '/' split gives 4, 11 and
            // the year-and-time part. That part splits on ' ' into the year and 14:30, which
            // splits on ':' into hour 14 and minute 30, and the month index becomes 10.
            date = relatedInformationViewModel.getTimeOfIncident().split("/");
            day_toi = Integer.valueOf(date[0]);
            month_toi = Integer.valueOf(date[1]) - 1;
            yearAndTime = date[2].split(" ");
            year_toi = Integer.valueOf(yearAndTime[0]);

            time = yearAndTime[1].split(":");
            hour = Integer.valueOf(time[0]);
            minute_toi = Integer.valueOf(time[1]);

        }
        formView.tv_toi_.setText(relatedInformationViewModel.getTimeOfIncident());


        formView.et_area.setText(relatedInformationViewModel.getArea());
        formView.et_shift.setText(relatedInformationViewModel.getShift());
        formView.et_dit.setText(relatedInformationViewModel.getDaysIntoTrip());
        formView.et_loe.setText(relatedInformationViewModel.getLengthOfEmployment());
        // The index comes from the model. The tag is set to injuryClassification because
        // prepareJsonFromForm reads the injury from the tag, not from the selected item.
        formView.sp_injury.setSelection(relatedInformationViewModel.getInjuryClassification());
        formView.sp_injury.setTag(injuryClassification);

        formView.et_investigation_team.setText(relatedInformationViewModel.getInvestigation());
        formView.et_prev_acc_report.setText(relatedInformationViewModel.getPreviousAccidentRecord());
    }

    @Override
    public void setUpDetermineFactsView(boolean DETERMINEFACTS__C, List<ICRWebformDescription> determineFactsList) {
        formView.rl_determine_facts.setVisibility(DETERMINEFACTS__C ? View.VISIBLE : View.GONE);
        formView.ll_determine_views.setVisibility(DETERMINEFACTS__C ? View.VISIBLE : View.GONE);
        attachDetermineFacts(determineFactsList);

    }

    @Override
    public void setUpDescriptionOfIncident(boolean DETAILS_OF_INJURY__C, boolean TREATMENTRECEIVED__C, String details_Of_Injury, String treatmentReceived) {
        formView.tv_injury_details.setVisibility(DETAILS_OF_INJURY__C ? View.VISIBLE : View.GONE);
        formView.et_injury_details.setVisibility(DETAILS_OF_INJURY__C ? View.VISIBLE : View.GONE);

        formView.tv_treatment_received.setVisibility(TREATMENTRECEIVED__C ? View.VISIBLE : View.GONE);
        formView.et_treatment_received.setVisibility(TREATMENTRECEIVED__C ? View.VISIBLE : View.GONE);

        if (!DETAILS_OF_INJURY__C && !TREATMENTRECEIVED__C)
            formView.rl_description_of_incident.setVisibility(View.GONE);
        else
            formView.rl_description_of_incident.setVisibility(View.VISIBLE);

        formView.et_injury_details.setText(details_Of_Injury);
        formView.et_treatment_received.setText(treatmentReceived);

    }

    @Override
    public void setUpWitnessAccountView(boolean WITNESS_NAME__C, boolean WITNESS_COMPANY__C, boolean WITNESS_CONTACT_NUMBER__C, String witnessName, String witnessCompany, String witnessContactNumber) {

        formView.tv_witness_name.setVisibility(WITNESS_NAME__C ? View.VISIBLE : View.GONE);
        formView.et_witness_name.setVisibility(WITNESS_NAME__C ? View.VISIBLE : View.GONE);

        formView.tv_witness_company.setVisibility(WITNESS_COMPANY__C ? View.VISIBLE : View.GONE);
        formView.et_witness_company.setVisibility(WITNESS_COMPANY__C ? View.VISIBLE : View.GONE);

        formView.tv_witness_contact_number.setVisibility(WITNESS_CONTACT_NUMBER__C ? View.VISIBLE : View.GONE);
        formView.et_witness_contact_number.setVisibility(WITNESS_CONTACT_NUMBER__C ? View.VISIBLE : View.GONE);

        if (!WITNESS_NAME__C && !WITNESS_COMPANY__C && !WITNESS_CONTACT_NUMBER__C)
            formView.rl_witness_of_account.setVisibility(View.GONE);
        else
            formView.rl_witness_of_account.setVisibility(View.VISIBLE);

        formView.et_witness_name.setText(witnessName);
        formView.et_witness_company.setText(witnessCompany);
        formView.et_witness_contact_number.setText(witnessContactNumber);

    }

    /**
     * Toggles the three factor pickers and fills their labels. An empty stored value shows the
     * text_select placeholder, which prepareJsonFromForm treats as no value.
     */
    @Override
    public void setUpDetermineTheContributingView(boolean PROCESS_SYSTEM_FACTORS__C, boolean ENVIRONMENTAL_FACTORS_UNSAFE_CONDITI__C,
                                                  boolean HUMAN_FACTORS_UNSAFE_ACTIONS__C, String process, String enviroment, String humanfactors) {

        formView.tv_process.setVisibility(PROCESS_SYSTEM_FACTORS__C ? View.VISIBLE : View.GONE);
        formView.tv_process_.setVisibility(PROCESS_SYSTEM_FACTORS__C ? View.VISIBLE : View.GONE);

        formView.tv_environment_factors.setVisibility(ENVIRONMENTAL_FACTORS_UNSAFE_CONDITI__C ? View.VISIBLE : View.GONE);
        formView.tv_environment_factors_.setVisibility(ENVIRONMENTAL_FACTORS_UNSAFE_CONDITI__C ? View.VISIBLE : View.GONE);

        formView.tv_human_factors.setVisibility(HUMAN_FACTORS_UNSAFE_ACTIONS__C ? View.VISIBLE : View.GONE);
        formView.tv_human_factors_.setVisibility(HUMAN_FACTORS_UNSAFE_ACTIONS__C ? View.VISIBLE : View.GONE);

        if (!PROCESS_SYSTEM_FACTORS__C && !ENVIRONMENTAL_FACTORS_UNSAFE_CONDITI__C && !HUMAN_FACTORS_UNSAFE_ACTIONS__C)
            formView.rl_determine_the_contribution.setVisibility(View.GONE);
        else
            formView.rl_determine_the_contribution.setVisibility(View.VISIBLE);

        // Stored multi-selections are ';'-separated; the views show them ','-separated
        if (!process.equals("")) {
            // A stored value of a;b shows as a,b, and a value without ';' is shown unchanged.
            String spinnerItem = process.contains(";") ? process.replace(";",",") : process;
            formView.tv_process_.setText(spinnerItem);

        } else {
            formView.tv_process_.setText(getString(R.string.text_select));

        }


        if (!enviroment.equals("")) {
            String spinnerItem = enviroment.contains(";") ? enviroment.replace(";",",") : enviroment;
            formView.tv_environment_factors_.setText(spinnerItem);

        } else {
            formView.tv_environment_factors_.setText(getString(R.string.text_select));

        }

        if (!humanfactors.equals("")) {
            String spinnerItem = humanfactors.contains(";") ? humanfactors.replace(";",",") : humanfactors;

            formView.tv_human_factors_.setText(spinnerItem);

        } else {
            formView.tv_human_factors_.setText(getString(R.string.text_select));

        }


    }

    @Override
    public void setUpRootCauseView(boolean ROOTCAUSE__C, List<ICRRootCause> mRootCauseList) {
        formView.rl_root_cause.setVisibility(ROOTCAUSE__C ? View.VISIBLE : View.GONE);
        formView.ll_root_cause.setVisibility(ROOTCAUSE__C ? View.VISIBLE : View.GONE);
        attachRootCause(mRootCauseList);
    }

    @Override
    public void setUpActionRecurrenceView(boolean showShortActionsList, boolean showLongActionsList, List<ICRRecurrence> shortTermList, List<ICRRecurrence> longTermList) {
        formView.tv_short_term.setVisibility(showShortActionsList ? View.VISIBLE : View.GONE);
        formView.ll_short_task.setVisibility(showShortActionsList ? View.VISIBLE : View.GONE);

        formView.tv_long_term.setVisibility(showLongActionsList ? View.VISIBLE : View.GONE);
        formView.ll_long_task.setVisibility(showLongActionsList ? View.VISIBLE : View.GONE);

        if (!showShortActionsList && !showLongActionsList)
            formView.rl_recurrence.setVisibility(View.GONE);
        else
            formView.rl_recurrence.setVisibility(View.VISIBLE);

        attachShortTermRecurrence(shortTermList);
        attachLongTermRecurrence(longTermList);

    }

    /**
     * Toggles the supervisor and general-manager approval blocks. Each block's title and heading
     * stay visible if any of its three flags is true, and rl_concurrences hides only when all six
     * are false. Stored values come from the first approval alone.
     */
    @Override
    public void setUpRequiredApprovalView(boolean CONCURRENCE_PRINT_NAME__C, boolean CONCURRENCE_SIGNATURE__C, boolean CONCURRENCE_DATE__C,
                                          boolean GENERALMANAGER_PRINTNAME__C, boolean GENERALMANAGER_SIGNATURE__C, boolean GENERALMANAGER_DATE__C,
                                          List<ICRApproval> approvalList) {

        formView.tv_print_name.setVisibility(CONCURRENCE_PRINT_NAME__C ? View.VISIBLE : View.GONE);
        formView.et_print_name.setVisibility(CONCURRENCE_PRINT_NAME__C ? View.VISIBLE : View.GONE);

        formView.tv_signature.setVisibility(CONCURRENCE_SIGNATURE__C ? View.VISIBLE : View.GONE);
        formView.iv_signature.setVisibility(CONCURRENCE_SIGNATURE__C ? View.VISIBLE : View.GONE);

        formView.tv_date.setVisibility(CONCURRENCE_DATE__C ? View.VISIBLE : View.GONE);
        formView.tv_date_.setVisibility(CONCURRENCE_DATE__C ? View.VISIBLE : View.GONE);

        if (!CONCURRENCE_PRINT_NAME__C && !CONCURRENCE_SIGNATURE__C && !CONCURRENCE_DATE__C) {
            formView.tv_title.setVisibility(View.GONE);
            formView.tv_manager.setVisibility(View.GONE);
        } else {
            formView.tv_title.setVisibility(View.VISIBLE);
            formView.tv_manager.setVisibility(View.VISIBLE);
        }
        formView.tv_gm_print_name.setVisibility(GENERALMANAGER_PRINTNAME__C ? View.VISIBLE : View.GONE);
        formView.et_gm_print_name.setVisibility(GENERALMANAGER_PRINTNAME__C ? View.VISIBLE : View.GONE);

        formView.tv_gm_signature.setVisibility(GENERALMANAGER_SIGNATURE__C ? View.VISIBLE : View.GONE);
        formView.iv_gm_signature.setVisibility(GENERALMANAGER_SIGNATURE__C ? View.VISIBLE : View.GONE);

        formView.tv_gm_date.setVisibility(GENERALMANAGER_DATE__C ? View.VISIBLE : View.GONE);
        formView.tv_gm_date_.setVisibility(GENERALMANAGER_DATE__C ? View.VISIBLE : View.GONE);

        if (!GENERALMANAGER_PRINTNAME__C && !GENERALMANAGER_SIGNATURE__C && !GENERALMANAGER_DATE__C) {
            formView.tv_gm_title.setVisibility(View.GONE);
            formView.tv_general_manager.setVisibility(View.GONE);
        } else {
            formView.tv_gm_title.setVisibility(View.VISIBLE);
            formView.tv_general_manager.setVisibility(View.VISIBLE);
        }

        if (!CONCURRENCE_PRINT_NAME__C && !CONCURRENCE_SIGNATURE__C && !CONCURRENCE_DATE__C && !GENERALMANAGER_PRINTNAME__C
                && !GENERALMANAGER_SIGNATURE__C && !GENERALMANAGER_DATE__C) {
            formView.rl_concurrences.setVisibility(View.GONE);
        } else {
            formView.rl_concurrences.setVisibility(View.VISIBLE);
        }

        // The object id stored in et_print_name's tag is how getApprovalData finds the stored
        // approval to update. With an empty list the tag stays unset, and each save then builds an
        // approval with a new offline id.
        if (approvalList.size()>0){
            formView.et_print_name.setTag(approvalList.get(0).getObjectId());
            formView.et_print_name.setText(approvalList.get(0).getConcurrencePrintNameDs());
            // A non-empty path replaces the shared placeholder tag with this view's own
            // SignatureData. A later save then writes back the same path and coordinates unless a
            // new signature replaces them.
            if (!approvalList.get(0).getConcurrenceSignatureDsEid().equals("")) {
                SignatureData mDs = new SignatureData();
                mDs.setmPath(approvalList.get(0).getConcurrenceSignatureDsEid());
                mDs.setCoordinates(approvalList.get(0).getConcurrenceSignatureDsCoordinates());

                formView.iv_signature.setTag(mDs);
                formView.iv_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                formView.iv_signature.setImageBitmap(PicUtils.decodeBitmap(getActivity(),
                        PicUtils.uriFromFile(getActivity(), new File(approvalList.get(0).getConcurrenceSignatureDsEid())), 2));
            }
            // Stored dates are yyyy-MM-dd and shown as dd/MM/yyyy. When the conversion yields an
            // empty string, the raw stored text is shown and the picker fields keep today.
            // Otherwise the parts refresh the picker fields with the month reduced by one, so 07
            // becomes index 6.
            String date = Util.convertDateFormat(approvalList.get(0).getConcurrenceDateDs(), "yyyy-MM-dd", "dd/MM/yyyy");
            if (!date.isEmpty()){
                String[] dateParts = date.split("/");
                mYear = Integer.valueOf(dateParts[2]);
                mDay = Integer.valueOf(dateParts[0]);
                mMonth = Integer.valueOf(dateParts[1]) - 1;
                formView.tv_date_.setText(date);
            }else
                formView.tv_date_.setText(approvalList.get(0).getConcurrenceDateDs());

            formView.et_gm_print_name.setText(approvalList.get(0).getConcurrencePrintNameGm());

            if (!approvalList.get(0).getConcurrenceSignatureGmEid().equals("")) {

                SignatureData mGm = new SignatureData();
                mGm.setmPath(approvalList.get(0).getConcurrenceSignatureGmEid());
                mGm.setCoordinates(approvalList.get(0).getConcurrenceSignatureGmCoordinates());

                formView.iv_gm_signature.setTag(mGm);
                formView.iv_gm_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                formView.iv_gm_signature.setImageBitmap(PicUtils.decodeBitmap(getActivity(),
                        PicUtils.uriFromFile(getActivity(), new File(approvalList.get(0).getConcurrenceSignatureGmEid())), 2));
            }
            // Same conversion and fallback for the general-manager date, feeding the gm_ picker
            // fields.
            String dateGM = Util.convertDateFormat(approvalList.get(0).getConcurrenceDateGm(), "yyyy-MM-dd", "dd/MM/yyyy");
            if (!dateGM.isEmpty()){
                String[] dateParts = dateGM.split("/");
                gm_day = Integer.valueOf(dateParts[0]);
                gm_month = Integer.valueOf(dateParts[1]) - 1;
                gm_year = Integer.valueOf(dateParts[2]);

                formView.tv_gm_date_.setText(dateGM);
            }else
                formView.tv_gm_date_.setText(approvalList.get(0).getConcurrenceDateGm());
        }
    }

    /**
     * The Salus block has three flags and hides when all are false. Its values come from the first
     * approval only, the same approval whose Print_Name__c, Signature_ and Date__c keys
     * getApprovalData writes back.
     */
    @Override
    public void setUpSalusUploadView(boolean showPrintName, boolean showSignature, boolean showDate, List<ICRApproval> approvalList) {

        formView.tv_salus_gm_print_name.setVisibility(showPrintName ? View.VISIBLE : View.GONE);
        formView.et_salus_gm_print_name.setVisibility(showPrintName ? View.VISIBLE : View.GONE);

        formView.tv_salus_gm_signature.setVisibility(showSignature ? View.VISIBLE : View.GONE);
        formView.iv_salus_gm_signature.setVisibility(showSignature ? View.VISIBLE : View.GONE);

        formView.tv_salus_gm_date.setVisibility(showDate ? View.VISIBLE : View.GONE);
        formView.tv_salus_gm_date_.setVisibility(showDate ? View.VISIBLE : View.GONE);

        if (!showDate && !showPrintName && !showSignature) {
            formView.rl_salus.setVisibility(View.GONE);
        } else {
            formView.rl_salus.setVisibility(View.VISIBLE);
        }

        if (approvalList.size()>0){
            formView.et_salus_gm_print_name.setText(approvalList.get(0).getPrintName());
            if (!approvalList.get(0).getSignatureEid().equals("")) {
                SignatureData mSalus = new SignatureData();
                mSalus.setmPath(approvalList.get(0).getSignatureEid());
                mSalus.setCoordinates(approvalList.get(0).getSignatureCoordinates());

                formView.iv_salus_gm_signature.setTag(mSalus);
                formView.iv_salus_gm_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                formView.iv_salus_gm_signature.setImageBitmap(PicUtils.decodeBitmap(getActivity(),
                        PicUtils.uriFromFile(getActivity(), new File(approvalList.get(0).getSignatureEid())), 2));
            }
            // Same yyyy-MM-dd to dd/MM/yyyy conversion and fallback as the approval dates, feeding
            // the salus_ picker fields.
            String salusDate = Util.convertDateFormat(approvalList.get(0).getDate(), "yyyy-MM-dd", "dd/MM/yyyy");
            if (!salusDate.isEmpty()){
                String[] dateParts = salusDate.split("/");

            salus_day = Integer.valueOf(dateParts[0]);
            salus_month = Integer.valueOf(dateParts[1]) - 1;
            salus_year = Integer.valueOf(dateParts[2]);

            formView.tv_salus_gm_date_.setText(salusDate);
            }else
                formView.tv_salus_gm_date_.setText(approvalList.get(0).getDate());
        }
    }

    /**
     * Fills the injury spinner and tags it with the first item. prepareJsonFromForm saves the tag,
     * not the selection, so the tag is also set by the item listener and by
     * setUpRelatedInformationView. A null or empty list leaves the spinner and its tag untouched.
     */
    @Override
    public void setUpInjurySpinner(List<String> InjuryList) {

        if (InjuryList != null && InjuryList.size() > 0) {
            ArrayAdapter<String> injuryAdapter = new ArrayAdapter<>(getActivity(),
                    R.layout.view_spinner, InjuryList);
            injuryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            formView.sp_injury.setAdapter(injuryAdapter);
            // The second argument false selects the first item without animation.
            formView.sp_injury.setSelection(0, false);
            formView.sp_injury.setTag(formView.sp_injury.getAdapter().getItem(0));

        }

    }

    /**
     * Turns each process name into an unselected MultiselectionModel, appends it to mProcesList,
     * and resets the label to the placeholder. Nothing is cleared first, so a second call adds the
     * names again.
     */
    @Override
    public void setUpProcessSpinner(List<String> processList) {
        if (processList != null && processList.size()>0){

            for (int i = 0; i < processList.size(); i++) {

                MultiselectionModel mPro = new MultiselectionModel();
                mPro.setName(processList.get(i));
                mPro.setSelected(false);

                mProcesList.add(mPro);
            }

            formView.tv_process_.setText(getString(R.string.text_select));
            formView.tv_process_.setSelected(true);

        }
    }

    /**
     * Same as setUpProcessSpinner, for mEnvironmentList and its label.
     */
    @Override
    public void setUpEnvironmentalFactors(List<String> environmentalFactors) {
        if (environmentalFactors != null && environmentalFactors.size()>0) {
            for (int i = 0; i < environmentalFactors.size(); i++) {

                MultiselectionModel mEnviro = new MultiselectionModel();
                mEnviro.setName(environmentalFactors.get(i));
                mEnviro.setSelected(false);


                mEnvironmentList.add(mEnviro);
            }

            formView.tv_environment_factors_.setText(getString(R.string.text_select));
            formView.tv_environment_factors_.setSelected(true);

        }
    }

    /**
     * Same as setUpProcessSpinner, for mHumanFactorList and its label.
     */
    @Override
    public void setUpHumanFactors(List<String> humanFactors) {
        if (humanFactors != null && humanFactors.size()>0) {
            for (int i = 0; i < humanFactors.size(); i++) {

                MultiselectionModel mHuman = new MultiselectionModel();
                mHuman.setName(humanFactors.get(i));
                mHuman.setSelected(false);

                mHumanFactorList.add(mHuman);
            }

            formView.tv_human_factors_.setText(getString(R.string.text_select));
            formView.tv_human_factors_.setSelected(true);

        }

    }


    /**
     * Holds the views of the inflated stub, bound in the constructor. It is an inner class, so its
     * click handlers read and write the fragment's date fields and reach the presenter directly.
     */
    public class FormView {
        /*Spinner*/
        @BindView(R.id.sp_injury)
        Spinner sp_injury;

        /*TextView*/
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_gm_date)
        TextView tv_gm_date;
        @BindView(R.id.tv_salus_gm_date)
        TextView tv_salus_gm_date;

        @BindView(R.id.tv_gm_date_)
        TextView tv_gm_date_;
        @BindView(R.id.tv_salus_gm_date_)
        TextView tv_salus_gm_date_;

        @BindView(R.id.iv_gm_signature)
        ImageView iv_gm_signature;
        @BindView(R.id.iv_salus_gm_signature)
        ImageView iv_salus_gm_signature;

        @BindView(R.id.tv_date_)
        TextView tv_date_;
        @BindView(R.id.tv_doi_)
        TextView tv_doi_;
        @BindView(R.id.tv_toi_)
        TextView tv_toi_;
        @BindView(R.id.iv_signature)
        ImageView iv_signature;
        @BindView(R.id.et_witness_contact_number)
        EditText et_witness_contact_number;

        /*EditText*/
        @BindView(R.id.et_employee_title)
        EditText et_employee_title;
        @BindView(R.id.et_direct_manager)
        EditText et_direct_manager;
        @BindView(R.id.et_unit)
        EditText et_unit;
        @BindView(R.id.et_area)
        EditText et_area;
        @BindView(R.id.et_shift)
        EditText et_shift;
        @BindView(R.id.et_dit)
        EditText et_dit;
        @BindView(R.id.et_loe)
        EditText et_loe;

        @BindView(R.id.tv_employee_title)
        TextView tv_employee_title;
        @BindView(R.id.tv_direct_manager)
        TextView tv_direct_manager;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_doi)
        TextView tv_doi;

        @BindView(R.id.et_investigation_team)
        EditText et_investigation_team;
        @BindView(R.id.et_prev_acc_report)
        EditText et_prev_acc_report;
        @BindView(R.id.tv_area)
        TextView tv_area;
        @BindView(R.id.tv_shift)
        TextView tv_shift;
        @BindView(R.id.tv_dit)
        TextView tv_dit;
        @BindView(R.id.tv_loe)
        TextView tv_loe;
        @BindView(R.id.tv_injury)
        TextView tv_injury;
        @BindView(R.id.tv_investigation_team)
        TextView tv_investigation_team;
        @BindView(R.id.tv_prev_acc_report)
        TextView tv_prev_acc_report;
        /*Button*/
        @BindView(R.id.btn_icr_submit)
        Button btn_icr_submit;
        @BindView(R.id.tv_toi)
        TextView tv_toi;
        @BindView(R.id.btn_icr_save)
        Button btn_icr_save;

        /*Relative Layout*/
        @BindView(R.id.rl_specific_information)
        RelativeLayout rl_specific_information;
        @BindView(R.id.rl_determine_facts)
        RelativeLayout rl_determine_facts;
        @BindView(R.id.rl_description_of_incident)
        RelativeLayout rl_description_of_incident;
        @BindView(R.id.rl_witness_of_account)
        RelativeLayout rl_witness_of_account;
        @BindView(R.id.rl_determine_the_contribution)
        RelativeLayout rl_determine_the_contribution;
        @BindView(R.id.rl_root_cause)
        RelativeLayout rl_root_cause;
        @BindView(R.id.rl_recurrence)
        RelativeLayout rl_recurrence;
        @BindView(R.id.rl_concurrences)
        RelativeLayout rl_concurrences;
        @BindView(R.id.rl_salus)
        RelativeLayout rl_salus;
        @BindView(R.id.fl_save)
        FrameLayout fl_save;

        @BindView(R.id.tv_witness_name)
        TextView tv_witness_name;
        @BindView(R.id.tv_witness_company)
        TextView tv_witness_company;
        @BindView(R.id.tv_witness_contact_number)
        TextView tv_witness_contact_number;
        @BindView(R.id.tv_process)
        TextView tv_process;
        @BindView(R.id.tv_environment_factors)
        TextView tv_environment_factors;
        @BindView(R.id.tv_human_factors)
        TextView tv_human_factors;
        @BindView(R.id.tv_print_name)
        TextView tv_print_name;
        @BindView(R.id.tv_gm_print_name)
        TextView tv_gm_print_name;

        @BindView(R.id.tv_salus_gm_print_name)
        TextView tv_salus_gm_print_name;
        @BindView(R.id.tv_signature)
        TextView tv_signature;
        @BindView(R.id.tv_gm_signature)
        TextView tv_gm_signature;
        @BindView(R.id.tv_short_term)
        TextView tv_short_term;
        @BindView(R.id.tv_long_term)
        TextView tv_long_term;
        @BindView(R.id.tv_manager)
        TextView tv_manager;
        @BindView(R.id.tv_general_manager)
        TextView tv_general_manager;
        @BindView(R.id.tv_salus_general_manager)
        TextView tv_salus_general_manager;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_gm_title)
        TextView tv_gm_title;
        @BindView(R.id.tv_salus_gm_title)
        TextView tv_salus_gm_title;
        @BindView(R.id.tv_salus_desc)
        TextView tv_salus_desc;

        @BindView(R.id.tv_salus_gm_signature)
        TextView tv_salus_gm_signature;

        @BindView(R.id.tv_injury_details)
        TextView tv_injury_details;
        @BindView(R.id.tv_treatment_received)
        TextView tv_treatment_received;
        @BindView(R.id.et_witness_name)
        EditText et_witness_name;
        @BindView(R.id.et_witness_company)
        EditText et_witness_company;
        @BindView(R.id.et_injury_details)
        EditText et_injury_details;
        @BindView(R.id.et_treatment_received)
        EditText et_treatment_received;
        @BindView(R.id.et_print_name)
        EditText et_print_name;
        @BindView(R.id.et_gm_print_name)
        EditText et_gm_print_name;
        @BindView(R.id.et_salus_gm_print_name)
        EditText et_salus_gm_print_name;
        @BindView(R.id.ll_determine_views)
        LinearLayout ll_determine_views;
        @BindView(R.id.ll_root_cause)
        LinearLayout ll_root_cause;
        @BindView(R.id.ll_short_task)
        LinearLayout ll_short_task;
        @BindView(R.id.ll_long_task)
        LinearLayout ll_long_task;

        @BindView(R.id.tv_process_)
        TextView tv_process_;
        @BindView(R.id.tv_environment_factors_)
        TextView tv_environment_factors_;
        @BindView(R.id.tv_human_factors_)
        TextView tv_human_factors_;



        public FormView(View dynamicInflaterView) {
            ButterKnife.bind(this, dynamicInflaterView);
        }

        /**
         * Opens the picker at the doi_ fields. The callback writes the chosen date to the label as
         * d/M/yyyy and stores it back, so the next opening starts at the chosen date.
         */
        @OnClick(R.id.tv_doi_)
        public void openDateOfIncident() {
            Util.openDatePicker(getActivity(), new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    tv_doi_.setText(day + "/" + (month + 1) + "/" + year);
                    doi_year = year;
                    doi_day = day;
                    doi_month = month;
                }
            }, doi_year, doi_month, doi_day);
        }

        @OnClick(R.id.tv_toi_)
        public void openTimeOfIncident() {

            // Util.openTimePicker takes the date and the time together and returns all five values
            // through onTimeSet.
            Util.openTimePicker(getActivity(), day_toi, month_toi, year_toi,
                    hour, minute_toi, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSet(int day, int month, int year, int hour, int minute) {
                            tv_toi_.setText(day + "/" + (month + 1) + "/" + year + " " + hour + ":" + minute);
                            day_toi = day;
                            month_toi = month;
                            year_toi = year;
                            // The callback's hour parameter hides the field, so the field needs
                            // the outer-class qualifier; a plain hour = hour would only assign the
                            // parameter to itself.
                            EditICRFormsFragment.this.hour = hour;
                            minute_toi = minute;
                        }
                    });
        }

        /**
         * Supervisor approval date picker, backed by mYear, mMonth and mDay in the same way as the
         * incident date.
         */
        @OnClick(R.id.tv_date_)
        public void openApprovalDate() {

            Util.openDatePicker(getActivity(), new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {


                    tv_date_.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    mYear = year;
                    mDay = dayOfMonth;
                    mMonth = month;
                }
            }, mYear, mMonth, mDay);
        }

        /**
         * General-manager approval date picker, backed by the gm_ fields.
         */
        @OnClick(R.id.tv_gm_date_)
        public void openGeneralManagerApprovalDate() {

            Util.openDatePicker(getActivity(), new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {


                    tv_gm_date_.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    gm_year = year;
                    gm_day = dayOfMonth;
                    gm_month = month;
                }
            }, gm_year, gm_month, gm_day);
        }

        /**
         * Salus approval date picker, backed by the salus_ fields.
         */
        @OnClick(R.id.tv_salus_gm_date_)
        public void openSalusGMApprovalDate() {
            Util.openDatePicker(getActivity(), new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                    tv_salus_gm_date_.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    salus_year = year;
                    salus_day = dayOfMonth;
                    salus_month = month;
                }
            }, salus_year, salus_month, salus_day);
        }

        /**
         * Submit requires a unit; without one it focuses et_unit and shows an error there.
         * prepareJsonFromForm(false) marks the record LOCAL false and Completed before the
         * presenter receives it.
         */
        @OnClick(R.id.btn_icr_submit)
        public void formSubmit() {
            if (!et_unit.getText().toString().equalsIgnoreCase("")) {

                JSONObject soupElement = prepareJsonFromForm(false);
                if (soupElement != null) {
                    editICRFormsPresenter.onSubmitClick(soupElement, getActivity());
                }
            } else {
                et_unit.requestFocus();
                et_unit.setError(getString(R.string.text_message_missing_data));
            }
        }

        /**
         * Save has the same unit check but calls prepareJsonFromForm(true), which marks the record
         * LOCAL true and Editable.
         */
        @OnClick(R.id.btn_icr_save)
        public void formSave() {
            if (!et_unit.getText().toString().equalsIgnoreCase("")) {
                JSONObject soupElement = prepareJsonFromForm(true);
                if (soupElement != null) {
                    editICRFormsPresenter.onSaveClick(soupElement, getActivity());
                }
            } else {
                et_unit.requestFocus();
                et_unit.setError(getString(R.string.text_message_missing_data));
            }
        }
    }


    //region EdittextMEthods

    private void attachDetermineFacts(final List<ICRWebformDescription> determineFactsLists) {
        // Inflates one row per fact whose delete status is not the string true; any other value,
        // null included, shows the row. The row is tagged with the fact's object id, which
        // getDetermineData uses to find the stored entry.
        if (determineFactsLists != null && determineFactsLists.size() > 0) {
            for (int i = 0; i < determineFactsLists.size(); i++) {
                if (!"true".equals(determineFactsLists.get(i).getDeleteStatus())) {
                    View child = View.inflate(getActivity(), R.layout.list_view_determine_facts, null);

                    final EditText et_fact = child.findViewById(R.id.et_determine_fact);
                    Button btn_determine_fact_add = child.findViewById(R.id.btn_add_determine_fact);
                    Button btn_determine_fact_delete = child.findViewById(R.id.btn_delete_determine_fact);

                    btn_determine_fact_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Appends a single blank row after the existing rows. The scratch list
                            // is cleared and refilled with one empty fact, then attached through
                            // this same method.
                            mInitialDetermineFacts.clear();
                            mInitialDetermineFacts.add(new ICRWebformDescription(new JSONObject()));
                            attachDetermineFacts(mInitialDetermineFacts);
                        }
                    });
                    // Index into the list this call received, so the delete handler records the id
                    // of the fact this row was built from. For rows made by the add button, that
                    // list is the scratch list as it stands at click time.
                    final int position = i;
                    btn_determine_fact_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // At least one row always stays: with a single child the click does
                            // nothing. Otherwise the button's parent view is removed from the
                            // container.
                            if (formView.ll_determine_views.getChildCount() > 1) {
                                (formView.ll_determine_views).removeView((View) view.getParent());
                                // A row added here and never saved has no id and nothing to delete.
                                if (!determineFactsLists.get(position).getObjectId().isEmpty())
                                    mInitialDetermineFactsDelete.add(determineFactsLists.get(position).getObjectId());
                            }
                        }
                    });
                    // A null id leaves the tag unset, which getDetermineData treats like an empty
                    // tag, giving the row an offline id.
                    if(determineFactsLists.get(i).getObjectId() != null) {
                        child.setTag(determineFactsLists.get(i).getObjectId());
                    }
                    et_fact.setText(determineFactsLists.get(i).getDetermineFacts());
                    formView.ll_determine_views.addView(child);
                }
            }
        }
    }

    /**
     * Same pattern as attachDetermineFacts, for question and answer rows in ll_root_cause, tagged
     * for getRootCauseData.
     */
    private void attachRootCause(final List<ICRRootCause> mRootCauseList) {
        if (mRootCauseList != null && mRootCauseList.size() > 0) {
            for (int i = 0; i < mRootCauseList.size(); i++) {
                if (!"true".equals(mRootCauseList.get(i).getDeleteStatus())) {
                    View child = View.inflate(getActivity(), R.layout.list_view_root_cause, null);

                    final EditText et_root_question = child.findViewById(R.id.et_root_question);
                    final EditText et_root_answer = child.findViewById(R.id.et_root_answer);
                    Button btn_add_root_cause = child.findViewById(R.id.btn_add_root_cause);
                    Button btn_delete_root_cause = child.findViewById(R.id.btn_delete_root_cause);

                    btn_add_root_cause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mInitialRootCause.clear();
                            mInitialRootCause.add(new ICRRootCause(new JSONObject()));
                            attachRootCause(mInitialRootCause);
                        }
                    });

                    final int position = i;
                    btn_delete_root_cause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (formView.ll_root_cause.getChildCount() > 1) {
                                (formView.ll_root_cause).removeView((View) view.getParent());
                                // Only rows with a stored id are queued, so deleting an unsaved
                                // row sends nothing.
                                if (!mRootCauseList.get(position).getObjectId().isEmpty())
                                    mInitialRootCauseDelete.add(mRootCauseList.get(position).getObjectId());
                            }
                        }
                    });
                    if(mRootCauseList.get(i).getObjectId() != null) {
                        child.setTag(mRootCauseList.get(i).getObjectId());
                    }

                    et_root_answer.setText(mRootCauseList.get(i).getANSWER());
                    et_root_question.setText(mRootCauseList.get(i).getQUESTION());
                    formView.ll_root_cause.addView(child);
                }
            }
        }
    }

    /**
     * Builds short-term action rows in ll_short_task with task, responsibility, due date, status
     * and remedial actions. Due dates stored as yyyy-MM-dd show as dd/MM/yyyy, and when the
     * conversion yields an empty string the raw value is shown.
     */
    private void attachShortTermRecurrence(final List<ICRRecurrence> mRecurrenceList) {
        if (mRecurrenceList != null && mRecurrenceList.size() > 0) {
            for (int i = 0; i < mRecurrenceList.size(); i++) {

                if (!"true".equals(mRecurrenceList.get(i).getDeleteStatus())) {
                    View child = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_prevent_recurrence, null);

                    final EditText et_task = child.findViewById(R.id.et_task);
                    final EditText et_responsibility = child.findViewById(R.id.et_responsibility);
                    final TextView tv_due_date = child.findViewById(R.id.tv_due_date_);
                    final EditText et_status = child.findViewById(R.id.et_status);
                    final EditText et_actions = child.findViewById(R.id.et_actions);

                    Button btn_add_recurrence = child.findViewById(R.id.btn_add_recurrence);
                    Button btn_delete_recurrence = child.findViewById(R.id.btn_delete_recurrence);

                    et_task.setText(mRecurrenceList.get(i).getTASK());
                    et_responsibility.setText(mRecurrenceList.get(i).getRESPONSIBILITY());
                    et_actions.setText(mRecurrenceList.get(i).getImmediateRemedialActions());
                    String dates = Util.convertDateFormat(mRecurrenceList.get(i).getDueDate(), "yyyy-MM-dd", "dd/MM/yyyy");
                    if (!dates.isEmpty()){
                        tv_due_date.setText(Util.convertDateFormat(mRecurrenceList.get(i).getDueDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
                    }else
                        tv_due_date.setText(mRecurrenceList.get(i).getDueDate());

                    et_status.setText(mRecurrenceList.get(i).getSTATUS());

                    tv_due_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            TextView tv_date = (TextView) v;
                            // The picker opens at the label's date when it has one, else at the
                            // date held in c. A label of 9/6/ plus a year splits into day 9, month
                            // 6 and the year, and the month is passed as 5 because the picker uses
                            // month indexes.
                            if (!tv_date.getText().toString().isEmpty())
                                date_shortTerm = tv_date.getText().toString().split("/");
                            else
                                date_shortTerm = (c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR)).split("/");

                            Util.openDatePicker(getActivity(), new OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // Only the label changes. getRecurrenceData reads the label at
                                    // save time, so no field holds the chosen date.
                                    tv_due_date.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                                }
                            }, Integer.parseInt(date_shortTerm[2]), Integer.parseInt(
                                    date_shortTerm[1]) - 1, Integer.parseInt(date_shortTerm[0]));
                        }
                    });

                    btn_add_recurrence.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same add mechanism as the fact rows. Short-term and long-term rows
                            // share mInitialRecurrence, which is cleared on each click.
                            mInitialRecurrence.clear();
                            mInitialRecurrence.add(new ICRRecurrence(new JSONObject()));
                            attachShortTermRecurrence(mInitialRecurrence);
                        }
                    });

                    final int position = i;
                    btn_delete_recurrence.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (formView.ll_short_task.getChildCount() > 1) {
                                (formView.ll_short_task).removeView((View) view.getParent());
                                // Removed rows with an object id join mInitialRecurrenceDelete,
                                // the same list the long-term rows use.
                                if (!mRecurrenceList.get(position).getObjectId().isEmpty())
                                    mInitialRecurrenceDelete.add(mRecurrenceList.get(position).getObjectId());
                            }

                        }
                    });

                    // setMargins takes pixels: 10 above and 10 below each row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 10, 0, 10);
                    if (mRecurrenceList.get(i).getObjectId()!= null) {
                        child.setTag(mRecurrenceList.get(i).getObjectId());
                    }
                    formView.ll_short_task.addView(child, layoutParams);
                }
            }
        }
    }

    /**
     * Same as attachShortTermRecurrence, for ll_long_task, using continue to skip rows whose
     * delete status is true.
     */
    private void attachLongTermRecurrence(final List<ICRRecurrence> mRecurrenceList) {

        if (mRecurrenceList != null && mRecurrenceList.size() > 0) {
            for (int i = 0; i < mRecurrenceList.size(); i++) {
                if ("true".equals(mRecurrenceList.get(i).getDeleteStatus())) {
                    continue;
                }
                View child = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_prevent_recurrence, null);

                final EditText et_task = child.findViewById(R.id.et_task);
                final EditText et_responsibility = child.findViewById(R.id.et_responsibility);
                final TextView tv_due_date = child.findViewById(R.id.tv_due_date_);
                final EditText et_status = child.findViewById(R.id.et_status);
                final EditText et_actions = child.findViewById(R.id.et_actions);

                Button btn_add_recurrence = child.findViewById(R.id.btn_add_recurrence);
                Button btn_delete_recurrence = child.findViewById(R.id.btn_delete_recurrence);

                et_task.setText(mRecurrenceList.get(i).getTASK());
                et_responsibility.setText(mRecurrenceList.get(i).getRESPONSIBILITY());
                et_actions.setText(mRecurrenceList.get(i).getImmediateRemedialActions());
                String dates = Util.convertDateFormat(mRecurrenceList.get(i).getDueDate(), "yyyy-MM-dd", "dd/MM/yyyy");
                if (!dates.isEmpty()){
                    tv_due_date.setText(Util.convertDateFormat(mRecurrenceList.get(i).getDueDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
                }else
                    tv_due_date.setText(mRecurrenceList.get(i).getDueDate());

                et_status.setText(mRecurrenceList.get(i).getSTATUS());
                tv_due_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView tv_date = (TextView) v;
                        // Same date-source rule as the short-term picker, stored in date_longTerm.
                        if (!tv_date.getText().toString().isEmpty())
                            date_longTerm = tv_date.getText().toString().split("/");
                        else
                            date_longTerm = (c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR)).split("/");

                        Util.openDatePicker(getActivity(), new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                tv_due_date.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                            }
                        }, Integer.parseInt(date_longTerm[2]), Integer.parseInt(
                                date_longTerm[1]) - 1, Integer.parseInt(date_longTerm[0]));
                    }
                });

                btn_add_recurrence.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mInitialRecurrence.clear();
                        mInitialRecurrence.add(new ICRRecurrence(new JSONObject()));
                        attachLongTermRecurrence(mInitialRecurrence);
                    }
                });
                final int position = i;
                btn_delete_recurrence.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (formView.ll_long_task.getChildCount() > 1) {
                            (formView.ll_long_task).removeView((View) view.getParent());
                            if (!mRecurrenceList.get(position).getObjectId().isEmpty())
                                mInitialRecurrenceDelete.add(mRecurrenceList.get(position).getObjectId());

                        }

                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 10);
                if (mRecurrenceList.get(i).getObjectId()!= null) {
                    child.setTag(mRecurrenceList.get(i).getObjectId());
                }
                formView.ll_long_task.addView(child, layoutParams);
            }
        }
    }

    /**
     * Attaches the injury spinner listener and the three multi-select dialogs. Each dialog gets
     * its option list and the label's current text and writes the returned text to the label. An
     * empty result or removeItem falls back to the placeholder.
     */
    private void onSpinnerDataSelect() {

        formView.sp_injury.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Keeps the tag in step with the chosen item, since the tag is the value that gets
                // saved.
                formView.sp_injury.setSelection(i);
                formView.sp_injury.setTag(formView.sp_injury.getAdapter().getItem(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        formView.tv_human_factors_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultipleSpinnerDialog multipleDialog = MultipleSpinnerDialog.show(getActivity(), mHumanFactorList,
                        new ISpinnerSelection() {

                            @Override
                            public void selectedItems(String str_items) {

                                if (!str_items.equalsIgnoreCase(""))
                                    formView.tv_human_factors_.setText(str_items);
                                else
                                    formView.tv_human_factors_.setText(getString(R.string.text_select));

                            }

                            @Override
                            public void removeItem() {

                                formView.tv_human_factors_.setText(getString(R.string.text_select));
                            }
                        }, formView.tv_human_factors_.getText().toString());
                // Not cancelable, so it closes only through its own controls, and one of the two
                // callbacks decides the label.
                multipleDialog.setCancelable(false);
                multipleDialog.show(getFragmentManager().beginTransaction(), "dialog");
            }

        });

        formView.tv_process_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MultipleSpinnerDialog multipleDialog = MultipleSpinnerDialog.show(getActivity(), mProcesList,
                        new ISpinnerSelection() {

                            @Override
                            public void selectedItems(String str_items) {

                                if (!str_items.equalsIgnoreCase(""))
                                    formView.tv_process_.setText(str_items);
                                else
                                    formView.tv_process_.setText(getString(R.string.text_select));

                            }

                            @Override
                            public void removeItem() {

                                formView.tv_process_.setText(getString(R.string.text_select));
                            }


                        }, formView.tv_process_.getText().toString());
                multipleDialog.setCancelable(false);
                multipleDialog.show(getFragmentManager().beginTransaction(), "dialog");
            }

        });
        formView.tv_environment_factors_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultipleSpinnerDialog multipleDialog = MultipleSpinnerDialog.show(getActivity(), mEnvironmentList,
                        new ISpinnerSelection() {

                            @Override
                            public void selectedItems(String str_items) {
                                if (!str_items.equalsIgnoreCase(""))
                                    formView.tv_environment_factors_.setText(str_items);
                                else
                                    formView.tv_environment_factors_.setText(getString(R.string.text_select));
                            }

                            @Override
                            public void removeItem() {
                                formView.tv_environment_factors_.setText(getString(R.string.text_select));
                            }

                        }, formView.tv_environment_factors_.getText().toString());
                multipleDialog.setCancelable(false);
                multipleDialog.show(getFragmentManager().beginTransaction(), "dialog");

            }

        });

    }



    //endregion


    //region Private Methods
    private JSONObject prepareJsonFromForm(boolean isLocal) {
        // Builds the record for save or submit. It starts from the stored icr_data_soup entry with
        // the model's Id, so fields this screen does not write keep their stored values, then
        // overwrites the form fields, sets flags, status and timestamp, and nests the child
        // arrays. With no icr_data_soup it returns the empty object it began with; a JSONException
        // is logged and whatever was built so far is returned.
        JSONObject parentOb = null;
        try {
            parentOb = new JSONObject();
            if (smartStore.hasSoup("icr_data_soup")) {
                // lookupSoupEntryId finds the entry whose indexed Id matches, and retrieve returns
                // a JSONArray of entries, of which the first is used.
                parentOb = smartStore.retrieve("icr_data_soup",
                        smartStore.lookupSoupEntryId("icr_data_soup", "Id", pendingWebFormsModel.getId())).getJSONObject(0);

                parentOb.put("WebformTemplate__c", Util.sanitizeText(pendingWebFormsModel.getTemplate_id()));
                parentOb.put("Unit_Name_Number__c", Util.sanitizeText(formView.et_unit.getText().toString()));
                parentOb.put("Employee_Job_Title__c", Util.sanitizeText(formView.et_employee_title.getText().toString()));
                parentOb.put("Direct_Supervisor_Manager__c", Util.sanitizeText(formView.et_direct_manager.getText().toString()));
                // Date and time of incident go back in the label formats d/M/yyyy and d/M/yyyy
                // H:m, the same shape setUpRelatedInformationView parses.
                parentOb.put("Date_Of_Incident__c", Util.sanitizeText(formView.tv_doi_.getText().toString()));
                parentOb.put("Time_Of_Incident__c", Util.sanitizeText(formView.tv_toi_.getText().toString()));
                parentOb.put("Location_Work_Area__c", Util.sanitizeText(formView.et_area.getText().toString()));
                parentOb.put("Shift__c", Util.sanitizeText(formView.et_shift.getText().toString()));
                parentOb.put("Days_Into_Trip__c", Util.sanitizeText(formView.et_dit.getText().toString()));
                parentOb.put("Length_Of_Employment__c", Util.sanitizeText(formView.et_loe.getText().toString()));

                // Injury is written only when the tagged value differs from R.string.none. Because
                // parentOb starts from the stored entry, choosing none removes the value the entry
                // already had.
                if (!formView.sp_injury.getTag().toString().equalsIgnoreCase(getString(R.string.none)))
                    parentOb.put("Injury_Classification__c", Util.sanitizeText(formView.sp_injury.getTag().toString()));
                else
                    parentOb.remove("Injury_Classification__c");
                parentOb.put("InvestigationTeam__c", Util.sanitizeText(formView.et_investigation_team.getText().toString()));
                parentOb.put("Previous_Accident_Record__c", Util.sanitizeText(formView.et_prev_acc_report.getText().toString()));

                parentOb.put("Details_Of_Injury__c", Util.sanitizeText(formView.et_injury_details.getText().toString()));
                parentOb.put("TreatmentReceived__c", Util.sanitizeText(formView.et_treatment_received.getText().toString()));
                parentOb.put("Witness_Company__c", Util.sanitizeText(formView.et_witness_company.getText().toString()));
                parentOb.put("Witness_Contact_Number__c", Util.sanitizeText(formView.et_witness_contact_number.getText().toString()));
                // The witness fields are written whatever their visibility, as are all the text
                // fields above.
                parentOb.put("Witness_Name__c", Util.sanitizeText(formView.et_witness_name.getText().toString()));
                // Factor fields are written only when the label differs from the placeholder. A
                // field left on the placeholder, or cleared to it, is removed from the stored entry.
                if (!formView.tv_process_.getText().toString().equalsIgnoreCase(getString(R.string.text_select)))
                    parentOb.put("Process_System_Factors__c", Util.sanitizeText(formView.tv_process_.getText().toString()));
                else
                    parentOb.remove("Process_System_Factors__c");
                if (!formView.tv_environment_factors_.getText().toString().equalsIgnoreCase(getString(R.string.text_select)))
                    parentOb.put("Environmental_Factors_Unsafe_Conditi__c", Util.sanitizeText(formView.tv_environment_factors_.getText().toString()));
                else
                    parentOb.remove("Environmental_Factors_Unsafe_Conditi__c");
                if (!formView.tv_human_factors_.getText().toString().equalsIgnoreCase(getString(R.string.text_select)))
                    parentOb.put("Human_Factors_Unsafe_Actions__c", Util.sanitizeText(formView.tv_human_factors_.getText().toString()));
                else
                    parentOb.remove("Human_Factors_Unsafe_Actions__c");

                // site_id is written without sanitizeText, unlike the form fields.
                parentOb.put("Site__c", site_id);

                /*
                 * Check if the record is locally created and update the flags
                 * accordingly.
                 */
                if (parentOb.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED) != null) {
                    if (!parentOb.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED).equalsIgnoreCase("true")) {
                        parentOb.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_UPDATED, "true");
                    }

                }


                // c is replaced with the current time, which also moves the default start date for
                // later due-date pickers. The stamp is built as d/M/yyyy H:m and converted to the
                // SmartSync timestamp pattern, so it carries only minutes.
                SimpleDateFormat sdf = (SimpleDateFormat) com.salesforce.androidsdk.smartsync.util.Constants.TIMESTAMP_FORMAT;
                c = Calendar.getInstance();
                String createdTimeStamp =c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) +1) + "/" + c.get(Calendar.YEAR) +
                        " " + c.get(Calendar.HOUR_OF_DAY)+":"+ c.get(Calendar.MINUTE) ;
                parentOb.put(com.salesforce.androidsdk.smartsync.util.Constants.LAST_MODIFIED_DATE, Util.convertDateFormat(createdTimeStamp,
                        "dd/MM/yyyy HH:mm", sdf.toPattern()));

                // Save keeps the record local and editable; submit marks it not local and
                // completed.
                if (isLocal) {
                    parentOb.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCAL, "true");
                    parentOb.put("WebformStatus__c", "Editable");
                } else {
                    parentOb.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCAL, "false");
                    parentOb.put("WebformStatus__c", "Completed");
                }

                // The record's Id links every child record through WebformKPI__c.
                String webFormKpiId = pendingWebFormsModel.getId();

                parentOb.put("DetermineFacts__c", getDetermineData(webFormKpiId));
                parentOb.put("Immediate_Root_Cause__c", getRootCauseData(webFormKpiId));
                parentOb.put("Icr_Recurrence", getRecurrenceData(webFormKpiId));
                parentOb.put("Icr_Approval", getApprovalData(webFormKpiId));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentOb;
    }

    /**
     * Returns one object per fact row in screen order, followed by one deletion object per id in
     * mInitialDetermineFactsDelete. Rows are written only when icr_description_soup exists. A
     * tagged row starts from its stored entry, and an untagged one gets an offline id and the
     * locally-created flag.
     */
    private JSONArray getDetermineData(String webFormKpiId) {
        JSONArray jsonArray = new JSONArray();
        try {

            JSONObject jsonObject;
            for (int i = 0; i < formView.ll_determine_views.getChildCount(); i++) {

                jsonObject = new JSONObject();

                EditText et_fact = formView.ll_determine_views.getChildAt(i).findViewById(R.id.et_determine_fact);
                if (smartStore.hasSoup("icr_description_soup")) {
                    // A null or empty tag counts as a new row.
                    if (formView.ll_determine_views.getChildAt(i).getTag() != null && !formView.ll_determine_views.getChildAt(i).getTag().toString().equals("")) {
                        jsonObject = smartStore.retrieve("icr_description_soup",
                                smartStore.lookupSoupEntryId(
                                        "icr_description_soup",
                                        "Id", formView.ll_determine_views.getChildAt(i).getTag().toString())).getJSONObject(0);

                    } else {
                        // The offline id comes from ICRUtils with the row index, 0 for the first
                        // row on screen.
                        jsonObject.put("Id",
                                ICRUtils.getDetermineFactsIdOffline(i));

                        jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED, "true");
                    }


                    // Text and parent link are written over the stored copy, so these fields take
                    // the edited values while other stored fields are kept.
                    jsonObject.put("DetermineFacts__c", Util.sanitizeText(et_fact.getText().toString()));
                    jsonObject.put("WebformKPI__c", webFormKpiId);


                    /*
                     * Check if the record is locally created and update the flags
                     * accordingly.
                     */
                    if (jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED) != null) {
                        if (!jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED).equalsIgnoreCase("true")) {
                            jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_UPDATED, "true");
                        }

                    }

                    jsonArray.put(jsonObject);
                }
            }

            // Deletion objects carry only the Id and the locally-deleted flag.
            for (int i = 0; i < mInitialDetermineFactsDelete.size(); i++) {

                jsonObject = new JSONObject();
                jsonObject.put("Id",
                        mInitialDetermineFactsDelete.get(i));

                jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_DELETED, "true");
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Same shape as getDetermineData for root causes, with one difference: the soup check applies
     * only to tagged rows. An untagged row always gets an offline id, and a tagged row with no
     * icr_root_cause_soup starts from an empty object with no Id.
     */
    private JSONArray getRootCauseData(String webFormKpiId) {
        JSONArray jsonArray = new JSONArray();

        try {

            JSONObject jsonObject;

            for (int i = 0; i < formView.ll_root_cause.getChildCount(); i++) {
                EditText et_question = formView.ll_root_cause.getChildAt(i).findViewById(R.id.et_root_question);
                EditText et_answer = formView.ll_root_cause.getChildAt(i).findViewById(R.id.et_root_answer);
                jsonObject = new JSONObject();

                if (formView.ll_root_cause.getChildAt(i).getTag() != null &&
                        !formView.ll_root_cause.getChildAt(i).getTag().toString().equals("")) {

                    if (smartStore.hasSoup("icr_root_cause_soup")) {
                        jsonObject = smartStore.retrieve("icr_root_cause_soup",
                                smartStore.lookupSoupEntryId(
                                        "icr_root_cause_soup",
                                        "Id",
                                        formView.ll_root_cause.getChildAt(i).getTag().toString())).getJSONObject(0);

                    }

                } else {
                    jsonObject.put("Id",
                            ICRUtils.getRootCauseIdOffline(i));
                    jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED, "true");

                }
                jsonObject.put("Question__c", Util.sanitizeText(et_question.getText().toString()));
                jsonObject.put("Answer__c", Util.sanitizeText(et_answer.getText().toString()));
                jsonObject.put("WebformKPI__c", webFormKpiId);


                /*
                 * Check if the record is locally created and update the flags
                 * accordingly.
                 */
                if (jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED) != null) {
                    if (!jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED).equalsIgnoreCase("true")) {
                        jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_UPDATED, "true");
                    }

                }
                jsonArray.put(jsonObject);
            }

            for (int i = 0; i < mInitialRootCauseDelete.size(); i++) {

                jsonObject = new JSONObject();
                jsonObject.put("Id",
                        mInitialRootCauseDelete.get(i));

                jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_DELETED, "true");
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Builds every long-term row, then every short-term row, then the deletions, into one array.
     * Long rows carry LongRecCount__c 1 and Record_Type__c Long Term; short rows carry a single
     * space and Short Term. Offline ids come from ICRUtils with the row index and the kind, so the
     * first long row and the first short row both use index 0 but different kinds.
     */
    private JSONArray getRecurrenceData(String webFormKpiId) {

        JSONArray jsonArray = new JSONArray();

        try {

            JSONObject jsonObject;

            View view;
            int i = 0;
            while (i < formView.ll_long_task.getChildCount()) {

                view = formView.ll_long_task.getChildAt(i);

                EditText et_task = view.findViewById(R.id.et_task);
                EditText et_res = view.findViewById(R.id.et_responsibility);
                TextView tv_due = view.findViewById(R.id.tv_due_date_);
                EditText et_status = view.findViewById(R.id.et_status);
                EditText et_actions = view.findViewById(R.id.et_actions);

                jsonObject = new JSONObject();
                if (formView.ll_long_task.getChildAt(i).getTag() != null && !formView.ll_long_task.getChildAt(i).getTag().toString().equals("")) {


                    if (smartStore.hasSoup("icr_recurrence_soup")) {
                        jsonObject = smartStore.retrieve("icr_recurrence_soup",
                                smartStore.lookupSoupEntryId(
                                        "icr_recurrence_soup",
                                        "Id",
                                        formView.ll_long_task.getChildAt(i).getTag().toString())).getJSONObject(0);

                    }

                } else {
                    jsonObject.put("Id",
                            ICRUtils.getRecurrenceIdOffline(i,"long"));
                    jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED, "true");
                }
                jsonObject.put("Task__c", Util.sanitizeText(et_task.getText().toString()));
                jsonObject.put("Responsibility__c", Util.sanitizeText(et_res.getText().toString()));
                // The due date is saved as the label text, exactly as shown.
                jsonObject.put("Due_Date__c", Util.sanitizeText(tv_due.getText().toString()));
                jsonObject.put("Status__c", Util.sanitizeText(et_status.getText().toString()));
                jsonObject.put("Immediate_Remedial_Actions__c", Util.sanitizeText(et_actions.getText().toString()));
                jsonObject.put("LongRecCount__c", "1");
                jsonObject.put("Record_Type__c", "Long Term");

                jsonObject.put("WebformKPI__c", webFormKpiId);


                /*
                 * Check if the record is locally created and update the flags
                 * accordingly.
                 */
                if (jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED) != null) {
                    if (!jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED).equalsIgnoreCase("true")) {
                        jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_UPDATED, "true");
                    }

                }

                jsonArray.put(jsonObject);
                i++;
            }


            for (int j = 0; j < formView.ll_short_task.getChildCount(); j++) {

                view = formView.ll_short_task.getChildAt(j);

                EditText et_task = view.findViewById(R.id.et_task);
                EditText et_res = view.findViewById(R.id.et_responsibility);
                TextView tv_due = view.findViewById(R.id.tv_due_date_);
                EditText et_status = view.findViewById(R.id.et_status);
                EditText et_actions = view.findViewById(R.id.et_actions);

                jsonObject = new JSONObject();
                if (formView.ll_short_task.getChildAt(j).getTag()!= null && !formView.ll_short_task.getChildAt(j).getTag().toString().equals("")) {


                    if (smartStore.hasSoup("icr_recurrence_soup")) {
                        jsonObject = smartStore.retrieve("icr_recurrence_soup",
                                smartStore.lookupSoupEntryId(
                                        "icr_recurrence_soup",
                                        "Id",
                                        formView.ll_short_task.getChildAt(j).getTag().toString())).getJSONObject(0);

                    }

                } else {
                    jsonObject.put("Id",
                            ICRUtils.getRecurrenceIdOffline(j,"short"));
                    jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED, "true");
                }
                jsonObject.put("Task__c", Util.sanitizeText(et_task.getText().toString()));
                jsonObject.put("Responsibility__c", Util.sanitizeText(et_res.getText().toString()));
                jsonObject.put("Due_Date__c", Util.sanitizeText(tv_due.getText().toString()));
                jsonObject.put("Status__c", Util.sanitizeText(et_status.getText().toString()));
                jsonObject.put("Immediate_Remedial_Actions__c", Util.sanitizeText(et_actions.getText().toString()));

                jsonObject.put("LongRecCount__c", " ");
                jsonObject.put("Record_Type__c", "Short Term");
                jsonObject.put("WebformKPI__c", webFormKpiId);

                /*
                 * Check if the record is locally created and update the flags
                 * accordingly.
                 */
                if (jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED) != null) {
                    if (!jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED).equalsIgnoreCase("true")) {
                        jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_UPDATED, "true");
                    }

                }


                jsonArray.put(jsonObject);
            }

            // Holds deletions from both row kinds, since both share mInitialRecurrenceDelete.
            for (int j = 0; j < mInitialRecurrenceDelete.size(); j++) {

                jsonObject = new JSONObject();
                jsonObject.put("Id",
                        mInitialRecurrenceDelete.get(j));
                jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_DELETED, "true");
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Builds a one-element array holding the single approval: the stored entry found through
     * et_print_name's tag, or a new one with an offline id. It carries the supervisor,
     * general-manager and Salus names, the signature paths with their coordinates, and the date
     * labels.
     */
    private JSONArray getApprovalData(String webFormKpiId) {
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject();

            // The tag is set only by setUpRequiredApprovalView, from the first stored approval.
            if (formView.et_print_name.getTag() != null && !formView.et_print_name.getTag().toString().equals("")) {

                if (smartStore.hasSoup("icr_approval_soup")) {

                    jsonObject = smartStore.retrieve("icr_approval_soup",
                            smartStore.lookupSoupEntryId(
                                    "icr_approval_soup",
                                    "Id",
                                    formView.et_print_name.getTag().toString())).getJSONObject(0);

                }

            } else {
                jsonObject.put("Id",
                        ICRUtils.getApprovalIdOffline());
                jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED, "true");
            }

            jsonObject.put("Concurrence_Print_Name_DS__c", Util.sanitizeText(formView.et_print_name.getText().toString()));
            // Signature tags are set in onActivityCreated and only ever replaced afterwards, so
            // each holds a SignatureData, possibly the empty placeholder.
            if (formView.iv_signature.getTag() != null) {
                SignatureData mDs = (SignatureData) formView.iv_signature.getTag();

                jsonObject.put("Concurrence_Signature_DS_EID", Util.sanitizeText(mDs.getmPath()));
                jsonObject.put("Concurrence_Signature_DS_Coordinates", Util.sanitizeText(mDs.getCoordinates()));

            }
            // Approval dates go back in the label format: d/M/yyyy after a picker, or dd/MM/yyyy
            // after loading.
            jsonObject.put("Concurrence_Date_DS__c", Util.sanitizeText(formView.tv_date_.getText().toString()));
            jsonObject.put("Concurrence_Print_Name_GM__c", Util.sanitizeText(formView.et_gm_print_name.getText().toString()));
            if (formView.iv_gm_signature.getTag() != null) {
                SignatureData mGm = (SignatureData) formView.iv_gm_signature.getTag();

                jsonObject.put("Concurrence_Signature_GM_EID", Util.sanitizeText(mGm.getmPath()));
                jsonObject.put("Concurrence_Signature_GM_Coordinates", Util.sanitizeText(mGm.getCoordinates()));
            }
            jsonObject.put("Concurrence_Date_GM__c", Util.sanitizeText(formView.tv_gm_date_.getText().toString()));
            jsonObject.put("Print_Name__c", Util.sanitizeText(formView.et_salus_gm_print_name.getText().toString()));
            if (formView.iv_salus_gm_signature.getTag() != null) {
                SignatureData mSalus = (SignatureData) formView.iv_salus_gm_signature.getTag();

                jsonObject.put("Signature_EID", Util.sanitizeText(mSalus.getmPath()));
                jsonObject.put("Signature_Coordinates", Util.sanitizeText(mSalus.getCoordinates()));
            }
            jsonObject.put("Date__c", Util.sanitizeText(formView.tv_salus_gm_date_.getText().toString()));
            jsonObject.put("WebformKPI__c", webFormKpiId);

            /*
             * Check if the record is locally created and update the flags
             * accordingly.
             */
            if (jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED) != null) {
                if (!jsonObject.optString(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_CREATED).equalsIgnoreCase("true")) {
                    jsonObject.put(com.salesforce.androidsdk.smartsync.util.Constants.LOCALLY_UPDATED, "true");
                }
            }
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }



    //endregion

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(SignatureData mEvent) {
        // Handles a signature result on the main thread and restores the header first. The key
        // picks the image: a non-empty path shows the file scaled to fit and tags the view with
        // the event. An empty path restores the signature icon but still tags the event, so the
        // empty path is what gets saved. An event with an empty key changes nothing and is not
        // removed.
        setUpHeader();
        if (!mEvent.getKey().equals("")) {
            Log.d("Tag", "test" + mEvent.getmPath());
            if (!mEvent.getmPath().equals("")) {
                if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.SuperVisor_Signature.toString())) {
                    formView.iv_signature.setTag(mEvent);

                    formView.iv_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                    formView.iv_signature.setImageBitmap(PicUtils.decodeBitmap(getActivity(),
                            PicUtils.uriFromFile(getActivity(), new File(mEvent.getmPath())), 8));
                } else if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.GeneralManager_Signature.toString())) {
                    formView.iv_gm_signature.setTag(mEvent);

                    formView.iv_gm_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                    formView.iv_gm_signature.setImageBitmap(PicUtils.decodeBitmap(getActivity(),
                            PicUtils.uriFromFile(getActivity(), new File(mEvent.getmPath())), 8));
                }
                else if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.Salus_Signature.toString())) {
                    formView.iv_salus_gm_signature.setTag(mEvent);

                    formView.iv_salus_gm_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                    formView.iv_salus_gm_signature.setImageBitmap(PicUtils.decodeBitmap(getActivity(),
                            PicUtils.uriFromFile(getActivity(), new File(mEvent.getmPath())), 8));
                }

            } else {
                if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.SuperVisor_Signature.toString())) {
                    formView.iv_signature.setTag(mEvent);

                    formView.iv_signature.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    formView.iv_signature.setImageResource(R.drawable.signature_icon);
                } else if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.GeneralManager_Signature.toString())) {
                    formView.iv_gm_signature.setTag(mEvent);

                    formView.iv_gm_signature.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    formView.iv_gm_signature.setImageResource(R.drawable.signature_icon);
                }
                else if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.Salus_Signature.toString())) {
                    formView.iv_salus_gm_signature.setTag(mEvent);

                    formView.iv_salus_gm_signature.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    formView.iv_salus_gm_signature.setImageResource(R.drawable.signature_icon);
                }

            }
            // Removing the sticky event stops EventBus from delivering it again at the next
            // register() in onStart.
            EventBus.getDefault().removeStickyEvent(mEvent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered while started, after onActivityCreated has made formView; signature results
        // come in through onMessage.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with register() in onStart. Sticky events posted between the two are held and
        // delivered on the next register().
        EventBus.getDefault().unregister(this);

    }


    /**
     * Sets the activity title to the template name, hides the header's next button, and sends back
     * clicks to the presenter. It runs from onActivityCreated and again from onMessage, so the
     * header is set up again after each signature result.
     */
    private void setUpHeader() {
        btn_back = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_back);
        // Needs pendingWebFormsModel from the arguments, so it can run only after onCreateView.
        mOptionView.setTitle(pendingWebFormsModel.getTemplate_name(), View.VISIBLE);


        btn_done = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_next);
        btn_done.setVisibility(View.GONE);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editICRFormsPresenter.onBackClick(getActivity());
            }
        });
    }

}
