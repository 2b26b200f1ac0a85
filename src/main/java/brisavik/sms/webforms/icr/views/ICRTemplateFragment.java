/*
 * Shows an incident report form built from a template, lets the user fill it in, and turns it into
 * a JSON record that the presenter saves or submits. newInstance puts the template and site id in
 * the arguments, and onCreateView reads them back. onActivityCreated then inflates the form into a
 * FormView, has the presenter set it up from the template, gives every date field today's date,
 * and adds one row to each repeatable list. The IICRTemplateFragment methods show or hide fields
 * and sections and fill the choice lists. Signatures come back as sticky SignatureData events
 * while the fragment is started. The save and submit buttons collect the whole view tree through
 * prepareJsonFromForm.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import brisavik.sms.webforms.icr.models.ICRView;
import brisavik.sms.webforms.icr.models.MultiselectionModel;
import brisavik.sms.webforms.icr.models.RootCauseModel;
import brisavik.sms.webforms.icr.presenters.ICRTemplatePresenter;
import brisavik.sms.webforms.icr.presenters.IICRTemplatePresenter;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.signature.model.SignatureData;
import brisavik.sms.webforms.signature.view.SignatureFragment;
import brisavik.sms.webforms.utils.BaseFragment;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.OnDateSetListener;
import brisavik.sms.webforms.utils.OnTimeSelectListener;
import brisavik.sms.webforms.utils.PicUtils;
import brisavik.sms.webforms.utils.Util;

import timber.log.Timber;

/**
 * Acts as the view side of IICRTemplatePresenter. It is set up in onCreateView and
 * onActivityCreated, then driven by the presenter callbacks and by user clicks handled in FormView
 * and in anonymous listeners.
 */
public class ICRTemplateFragment extends BaseFragment implements IICRTemplateFragment {
    /**
     * The host activity, set when the view is created, so a fragment the system re-creates has
     * it too. setUpHeader reads it for the title.
     */
    private OptionView mOptionView;
    /**
     * Inflated in onCreateView. onActivityCreated looks up the form stub inside it.
     */
    private View rootView;
    /**
     * Created in onActivityCreated. Every other method reaches the form widgets through it, so
     * none of them may run before that point.
     */
    private FormView formView;
    /**
     * Read from the arguments. It is written into each record as Site__c.
     */
    private String site_id;
    /**
     * The template from the arguments. Its name, object id and record type go into every record,
     * and its name also becomes the header title.
     */
    private ICRView icrView;
    /**
     * Created in onActivityCreated with this fragment as its view. It handles setup, back, save
     * and submit.
     */
    private IICRTemplatePresenter iIcrTemplatePresenter;
    /**
     * Choice lists for the three multi-select factor fields, created empty in onActivityCreated.
     * The setUp methods append to them, and the same list objects are handed to
     * MultipleSpinnerDialog each time a factor field is clicked.
     */
    private List<MultiselectionModel> mProcesList, mEnvironmentList, mHumanFactorList;
    private List<RootCauseModel> mRootCauseList;
    /**
     * Assigned in onActivityCreated, where it seeds every date field, and again when the record is
     * built, so LastModifiedDate is the moment the form was saved.
     */
    private Calendar c;
    /**
     * Last date and time picked for the time of incident, with a zero-based month as Calendar
     * gives it. openTimeOfIncident opens the picker on these values and stores the new choice
     * back.
     */
    private int day_toi;
    private int month_toi;
    private int hour;
    private int minute_toi;
    private int year_toi;
    /**
     * Last date picked for the salus approval date. openSalusGMApprovalDate opens on it and
     * updates it.
     */
    private int salus_year;
    private int salus_month;
    private int salus_day;
    /**
     * Start date for every new recurrence row. It is set once in onActivityCreated, and the row
     * pickers change only their own text, so each added row starts on the day the form was opened.
     */
    private int due_date_year;
    private int due_date_month;
    private int due_date_day;
    /**
     * Last date picked for the date of incident, which openDateOfIncident reads and updates.
     */
    private int doi_year;
    private int doi_month;
    private int doi_day;
    /**
     * Last date picked for the supervisor approval date, which openApprovalDate reads and updates.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Last date picked for the general manager approval date, which openGeneralManagerApprovalDate
     * reads and updates.
     */
    private int gm_year;
    private int gm_month;
    private int gm_day;
    /**
     * Header buttons that belong to the activity layout. setUpHeader looks them up again on every
     * call.
     */
    private Button btn_back;
    private Button btn_done;
    private String stickyEvent;

    /**
     * The system re-creates fragments through this empty constructor. All state a re-created
     * fragment needs therefore comes from the arguments bundle.
     */
    public ICRTemplateFragment() {
    }

    /**
     * The template and site id travel in the arguments bundle, so ICRView must be Serializable.
     * optionView does not go in the bundle; onCreateView takes it from the host activity again.
     */
    public static Fragment newInstance(ICRView view, String siteId, OptionView optionView) {
        // The keys "view" and "site_id" must match the ones onCreateView reads back.
        Bundle result = new Bundle();
        ICRTemplateFragment mFragment = new ICRTemplateFragment();
        mFragment.mOptionView = optionView;
        result.putSerializable("view", view);
        result.putString("site_id", siteId);
        mFragment.setArguments(result);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached. The fragment machinery adds it to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_icr, container, false);
        // The returned Unbinder is kept in the inherited unbinder field. This binds the fragment
        // itself, while the form widgets are bound separately when FormView is constructed.
        unbinder = ButterKnife.bind(this, rootView);
        // Every host of this fragment is an OptionView; taken here, so a fragment the system
        // re-creates has its own activity.
        mOptionView = (OptionView) getActivity();
        // Without arguments, site_id and icrView keep their current values, which are null on a
        // fresh instance.
        if (getArguments() != null) {
            site_id = getArguments().getString("site_id");
            icrView = (ICRView) getArguments().getSerializable("view");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stub is replaced by its layout, and that layout is returned. A stub can be inflated
        // only once, and each onCreateView supplies a new rootView with a new stub.
        View inflated = ((ViewStub) rootView.findViewById(R.id.stub_icr_inflate)).inflate();
        // FormView binds against the inflated stub layout, not rootView, because the form ids live
        // in that layout.
        formView = new FormView(inflated);
        iIcrTemplatePresenter = new ICRTemplatePresenter(getActivity(), this);
        // Any setUp callbacks the presenter makes rely on formView, so this call must follow the
        // FormView creation above.
        iIcrTemplatePresenter.setUpView(icrView);
        // These lists must exist before setUpProcessSpinner, setUpEnvironmentalFactors or
        // setUpHumanFactors append to them.
        mProcesList = new ArrayList<>();
        mEnvironmentList = new ArrayList<>();
        mHumanFactorList = new ArrayList<>();

        // One Calendar snapshot seeds every date field, so all of them start on the same day.
        // Calendar.MONTH is zero-based, so each displayed date adds 1: month index 2 shows as 3.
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
        formView.tv_doi_.setText(doi_day + "/" + (doi_month + 1) + "/" + doi_year);
        // The time is shown as d/m/y h:m without zero padding, so 9 hours and 5 minutes appear as
        // "9:5".
        formView.tv_toi_.setText(day_toi + "/" + (month_toi + 1) + "/" + year_toi + " " + hour + ":" + minute_toi);
        formView.tv_date_.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
        formView.tv_gm_date_.setText(gm_day + "/" + (gm_month + 1) + "/" + gm_year);
        formView.tv_salus_gm_date_.setText(salus_day + "/" + (salus_month + 1) + "/" + salus_year);

        // Each repeatable list starts with exactly one row. The delete buttons never remove the
        // last remaining row.
        attachDetermineFacts();
        attachRootCause();
        attachShortTermRecurrence();
        attachLongTermRecurrence();
        onSpinnerDataSelect();
        // Needs mOptionView and icrView, which onCreateView has already set.
        setUpHeader();
        int color = getResources().getColor(R.color.btn_fail_select);
        String mUnit = getString(R.string.text_unit);
        SpannableString mSpannedString = new SpannableString(mUnit);

        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(color);

        // Colors the last character of the unit label
        mSpannedString.setSpan(
                mForegroundColorSpan,
                mUnit.length() - 1,
                mUnit.length(), 0);
        formView.tv_unit.setText(mSpannedString);

        // One placeholder with an empty path and empty coordinates is shared by all three
        // signature images. onMessage later replaces a single image's tag with the event it
        // receives, and getApprovalData reads whichever object is in each tag.
        final SignatureData mSignatureData = new SignatureData();
        mSignatureData.setmPath("");
        mSignatureData.setCoordinates("");

        formView.iv_signature.setTag(mSignatureData);
        formView.iv_gm_signature.setTag(mSignatureData);
        formView.iv_salus_gm_signature.setTag(mSignatureData);

        // Opens SignatureFragment for the supervisor signature, passing the stored path and the
        // SuperVisor_Signature key. onMessage uses that key to match the returned event to this
        // image.
        formView.iv_signature.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formView.iv_signature.getTag() != null) {
                            SignatureData mSignatureData = (SignatureData) formView.iv_signature.getTag();
                            Util.addFragment(SignatureFragment.newInstance(new ArrayList<>(), "", mSignatureData.getmPath(), Constants.SignatureKeys.SuperVisor_Signature.toString()), "Signature", getActivity(), R.id.rl_fragment_container);
                        }
                    }
                }
        );
        // Same flow for the general manager signature, keyed by GeneralManager_Signature.
        formView.iv_gm_signature.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formView.iv_gm_signature.getTag() != null) {
                            SignatureData mSignatureData = (SignatureData) formView.iv_gm_signature.getTag();
                            Util.addFragment(SignatureFragment.newInstance(new ArrayList<>(), "", mSignatureData.getmPath(), Constants.SignatureKeys.GeneralManager_Signature.toString()), "Signature", getActivity(), R.id.rl_fragment_container);
                        }
                    }
                }
        );
        // Same flow for the salus signature, keyed by Salus_Signature.
        formView.iv_salus_gm_signature.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formView.iv_salus_gm_signature.getTag() != null) {
                            SignatureData mSignatureData = (SignatureData) formView.iv_salus_gm_signature.getTag();
                            Util.addFragment(SignatureFragment.newInstance(new ArrayList<>(), "", mSignatureData.getmPath(), Constants.SignatureKeys.Salus_Signature.toString()), "Signature", getActivity(), R.id.rl_fragment_container);
                        }
                    }
                }
        );
    }

    /**
     * Each flag shows or hides a label together with its input. Unlike the other section methods,
     * no container is toggled here.
     */
    @Override
    public void setUpInformationView(boolean isEmployeeTitle, boolean isDirectManager) {
        formView.tv_employee_title.setVisibility(isEmployeeTitle ? View.VISIBLE : View.GONE);
        formView.et_employee_title.setVisibility(isEmployeeTitle ? View.VISIBLE : View.GONE);
        formView.tv_direct_manager.setVisibility(isDirectManager ? View.VISIBLE : View.GONE);
        formView.et_direct_manager.setVisibility(isDirectManager ? View.VISIBLE : View.GONE);
    }

    /**
     * Each of the nine flags toggles a label and its value view. The section container
     * rl_specific_information is shown when at least one flag is true. With all nine false, the
     * whole section, heading included, is gone.
     */
    @Override
    public void setUpRelatedInformationView(boolean isDOI, boolean isTOI, boolean isLocation, boolean isShift,
                                            boolean isDIT, boolean isLOE, boolean isInjuryClassification,
                                            boolean isInvestigationTeam, boolean isPreviousAccRpt) {
        formView.tv_doi.setVisibility(isDOI ? View.VISIBLE : View.GONE);
        formView.tv_doi_.setVisibility(isDOI ? View.VISIBLE : View.GONE);
        formView.tv_toi.setVisibility(isTOI ? View.VISIBLE : View.GONE);
        formView.tv_toi_.setVisibility(isTOI ? View.VISIBLE : View.GONE);
        formView.tv_area.setVisibility(isLocation ? View.VISIBLE : View.GONE);
        formView.et_area.setVisibility(isLocation ? View.VISIBLE : View.GONE);
        formView.tv_shift.setVisibility(isShift ? View.VISIBLE : View.GONE);
        formView.et_shift.setVisibility(isShift ? View.VISIBLE : View.GONE);
        formView.tv_dit.setVisibility(isDIT ? View.VISIBLE : View.GONE);
        formView.et_dit.setVisibility(isDIT ? View.VISIBLE : View.GONE);
        formView.tv_loe.setVisibility(isLOE ? View.VISIBLE : View.GONE);
        formView.et_loe.setVisibility(isLOE ? View.VISIBLE : View.GONE);
        formView.tv_injury.setVisibility(isInjuryClassification ? View.VISIBLE : View.GONE);
        formView.sp_injury.setVisibility(isInjuryClassification ? View.VISIBLE : View.GONE);
        formView.tv_investigation_team.setVisibility(isInvestigationTeam ? View.VISIBLE : View.GONE);
        formView.et_investigation_team.setVisibility(isInvestigationTeam ? View.VISIBLE : View.GONE);
        formView.tv_prev_acc_report.setVisibility(isPreviousAccRpt ? View.VISIBLE : View.GONE);
        formView.et_prev_acc_report.setVisibility(isPreviousAccRpt ? View.VISIBLE : View.GONE);
        // A single true flag is enough to keep the container visible around that one field.
        if (isDOI || isTOI || isLocation || isShift || isDIT || isLOE || isInjuryClassification ||
                isInvestigationTeam || isPreviousAccRpt) {
            formView.rl_specific_information.setVisibility(View.VISIBLE);
        } else {
            formView.rl_specific_information.setVisibility(View.GONE);
        }
    }

    /**
     * The section frame and the fact rows are shown or hidden together. Hidden rows are still read
     * by getDetermineData.
     */
    @Override
    public void setUpDetermineFactsView(boolean isVisible) {
        formView.rl_determine_facts.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        formView.ll_determine_views.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the injury detail and treatment fields, and hides the section container when
     * both are hidden.
     */
    @Override
    public void setUpDescriptionOfIncident(boolean isInjuryDetail, boolean isTreatmentReceived) {
        formView.tv_injury_details.setVisibility(isInjuryDetail ? View.VISIBLE : View.GONE);
        formView.et_injury_details.setVisibility(isInjuryDetail ? View.VISIBLE : View.GONE);
        formView.tv_treatment_received.setVisibility(isTreatmentReceived ? View.VISIBLE : View.GONE);
        formView.et_treatment_received.setVisibility(isTreatmentReceived ? View.VISIBLE : View.GONE);
        if (isInjuryDetail || isTreatmentReceived) {
            formView.rl_description_of_incident.setVisibility(View.VISIBLE);

        } else {
            formView.rl_description_of_incident.setVisibility(View.GONE);
        }
    }

    /**
     * The witness section follows the same rule: the container is visible if any of name, company
     * or contact number is.
     */
    @Override
    public void setUpWitnessAccountView(boolean isName, boolean isCompany, boolean isContact_number) {
        formView.tv_witness_name.setVisibility(isName ? View.VISIBLE : View.GONE);
        formView.et_witness_name.setVisibility(isName ? View.VISIBLE : View.GONE);
        formView.tv_witness_company.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        formView.et_witness_company.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        formView.tv_witness_contact_number.setVisibility(isContact_number ? View.VISIBLE : View.GONE);
        formView.et_witness_contact_number.setVisibility(isContact_number ? View.VISIBLE : View.GONE);
        if (isName || isCompany || isContact_number) {
            formView.rl_witness_of_account.setVisibility(View.VISIBLE);

        } else {
            formView.rl_witness_of_account.setVisibility(View.GONE);
        }
    }

    /**
     * The clickable value views tv_process_, tv_environment_factors_ and tv_human_factors_ are
     * hidden with their labels, so a hidden factor cannot open its dialog.
     */
    @Override
    public void setUpDetermineTheContributingView(boolean isProcess, boolean isEnvironment_factors, boolean isHuman_factors) {
        formView.tv_process.setVisibility(isProcess ? View.VISIBLE : View.GONE);
        formView.tv_process_.setVisibility(isProcess ? View.VISIBLE : View.GONE);
        formView.tv_environment_factors.setVisibility(isEnvironment_factors ? View.VISIBLE : View.GONE);
        formView.tv_environment_factors_.setVisibility(isEnvironment_factors ? View.VISIBLE : View.GONE);
        formView.tv_human_factors.setVisibility(isHuman_factors ? View.VISIBLE : View.GONE);
        formView.tv_human_factors_.setVisibility(isHuman_factors ? View.VISIBLE : View.GONE);
        if (isProcess || isEnvironment_factors || isHuman_factors) {
            formView.rl_determine_the_contribution.setVisibility(View.VISIBLE);
        } else {
            formView.rl_determine_the_contribution.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the root cause frame and its rows together.
     */
    @Override
    public void setUpRootCauseView(boolean is_visible) {
        formView.rl_root_cause.setVisibility(is_visible ? View.VISIBLE : View.GONE);
        formView.ll_root_cause.setVisibility(is_visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Short-term and long-term lists are toggled separately. rl_recurrence shows if either list is
     * visible.
     */
    @Override
    public void setUpActionRecurrenceView(boolean isShortTerm, boolean isLongTerm) {
        formView.tv_short_term.setVisibility(isShortTerm ? View.VISIBLE : View.GONE);
        formView.ll_short_task.setVisibility(isShortTerm ? View.VISIBLE : View.GONE);
        formView.tv_long_term.setVisibility(isLongTerm ? View.VISIBLE : View.GONE);
        formView.ll_long_task.setVisibility(isLongTerm ? View.VISIBLE : View.GONE);
        if (isShortTerm || isLongTerm) {
            formView.rl_recurrence.setVisibility(View.VISIBLE);
        } else {
            formView.rl_recurrence.setVisibility(View.GONE);
        }
    }

    /**
     * Works on three levels. Each flag toggles a label and its input. The supervisor heading pair
     * shows when any supervisor flag is true, the general manager heading pair when any GM flag is
     * true, and rl_concurrences when any of the six is. For example, only isGM_date true shows
     * tv_gm_date, tv_gm_date_, both GM headings and the container, and hides every supervisor
     * view.
     */
    @Override
    public void setUpRequiredApprovalView(boolean isSupervisor_print_name, boolean isSupervisor_Signature, boolean isSupervisor_date,
                                          boolean isGM_print_name, boolean isGM_Signature, boolean isGM_date) {
        formView.tv_print_name.setVisibility(isSupervisor_print_name ? View.VISIBLE : View.GONE);
        formView.et_print_name.setVisibility(isSupervisor_print_name ? View.VISIBLE : View.GONE);
        formView.tv_signature.setVisibility(isSupervisor_Signature ? View.VISIBLE : View.GONE);
        formView.iv_signature.setVisibility(isSupervisor_Signature ? View.VISIBLE : View.GONE);
        formView.tv_date.setVisibility(isSupervisor_date ? View.VISIBLE : View.GONE);
        formView.tv_date_.setVisibility(isSupervisor_date ? View.VISIBLE : View.GONE);

        if (isSupervisor_print_name || isSupervisor_Signature || isSupervisor_date) {
            formView.tv_title.setVisibility(View.VISIBLE);
            formView.tv_manager.setVisibility(View.VISIBLE);
        } else {
            formView.tv_title.setVisibility(View.GONE);
            formView.tv_manager.setVisibility(View.GONE);
        }

        formView.tv_gm_print_name.setVisibility(isGM_print_name ? View.VISIBLE : View.GONE);
        formView.et_gm_print_name.setVisibility(isGM_print_name ? View.VISIBLE : View.GONE);
        formView.tv_gm_signature.setVisibility(isGM_Signature ? View.VISIBLE : View.GONE);
        formView.iv_gm_signature.setVisibility(isGM_Signature ? View.VISIBLE : View.GONE);
        formView.tv_gm_date.setVisibility(isGM_date ? View.VISIBLE : View.GONE);
        formView.tv_gm_date_.setVisibility(isGM_date ? View.VISIBLE : View.GONE);
        if (isGM_print_name || isGM_Signature || isGM_date) {
            formView.tv_gm_title.setVisibility(View.VISIBLE);
            formView.tv_general_manager.setVisibility(View.VISIBLE);
        } else {
            formView.tv_gm_title.setVisibility(View.GONE);
            formView.tv_general_manager.setVisibility(View.GONE);
        }
        if (isSupervisor_print_name || isSupervisor_Signature || isSupervisor_date || isGM_print_name ||
                isGM_Signature || isGM_date) {
            formView.rl_concurrences.setVisibility(View.VISIBLE);
        } else {
            formView.rl_concurrences.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the salus name, signature and date pairs and their container. tv_salus_desc,
     * tv_salus_gm_title and tv_salus_general_manager are not changed here.
     */
    @Override
    public void setUpSalusUploadView(boolean isSalus_print_name, boolean isSalus_Signature, boolean isSalus_date) {
        formView.tv_salus_gm_print_name.setVisibility(isSalus_print_name ? View.VISIBLE : View.GONE);
        formView.et_salus_gm_print_name.setVisibility(isSalus_print_name ? View.VISIBLE : View.GONE);
        formView.tv_salus_gm_signature.setVisibility(isSalus_Signature ? View.VISIBLE : View.GONE);
        formView.iv_salus_gm_signature.setVisibility(isSalus_Signature ? View.VISIBLE : View.GONE);
        formView.tv_salus_gm_date.setVisibility(isSalus_date ? View.VISIBLE : View.GONE);
        formView.tv_salus_gm_date_.setVisibility(isSalus_date ? View.VISIBLE : View.GONE);
        if (isSalus_print_name || isSalus_Signature || isSalus_date) {
            formView.rl_salus.setVisibility(View.VISIBLE);
        } else {
            formView.rl_salus.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list leaves the spinner without an adapter and without a tag.
     */
    @Override
    public void setUpInjurySpinner(List<String> classificationList) {
        if (classificationList != null && classificationList.size() > 0) {
            ArrayAdapter<String> injury_classfication_adapter = new ArrayAdapter<>(getActivity(), R.layout.view_spinner, classificationList);
            injury_classfication_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            formView.sp_injury.setAdapter(injury_classfication_adapter);
            // Selecting item 0 without animation and copying it into the tag gives
            // prepareJsonFromForm a value even if the user never touches the spinner. That method
            // reads the tag, not the spinner's selection.
            formView.sp_injury.setSelection(0, false);
            formView.sp_injury.setTag(formView.sp_injury.getAdapter().getItem(0));
        }
    }

    /**
     * Each name becomes an unselected MultiselectionModel appended to mProcesList. A second call
     * appends the names again instead of replacing them. The value view is reset to the select
     * label, which prepareJsonFromForm treats as nothing chosen.
     */
    @Override
    public void setUpProcessSpinner(List<String> mProcessList) {
        if (mProcessList != null && mProcessList.size() > 0) {
            for (int i = 0; i < mProcessList.size(); i++) {
                MultiselectionModel mDataModelDrop = new MultiselectionModel();
                mDataModelDrop.setName(mProcessList.get(i));
                mDataModelDrop.setSelected(false);
                mProcesList.add(mDataModelDrop);
            }
            formView.tv_process_.setText(R.string.text_select);
            formView.tv_process_.setSelected(true);
        }
    }

    /**
     * Same as setUpProcessSpinner, filling mEnvironmentList and resetting tv_environment_factors_.
     */
    @Override
    public void setUpEnvironmentalFactors(List<String> mEnvironmentalFactorsList) {
        if (mEnvironmentalFactorsList != null && mEnvironmentalFactorsList.size() > 0) {
            for (int i = 0; i < mEnvironmentalFactorsList.size(); i++) {
                MultiselectionModel mDataModelDrop = new MultiselectionModel();
                mDataModelDrop.setName(mEnvironmentalFactorsList.get(i));
                mDataModelDrop.setSelected(false);
                mEnvironmentList.add(mDataModelDrop);
            }
            formView.tv_environment_factors_.setText(R.string.text_select);
            formView.tv_environment_factors_.setSelected(true);
        }
    }

    /**
     * The parameter shadows the field of the same name, so "this." is what directs the appends to
     * the field.
     */
    @Override
    public void setUpHumanFactors(List<String> mHumanFactorList) {
        if (mHumanFactorList != null && mHumanFactorList.size() > 0) {
            for (int i = 0; i < mHumanFactorList.size(); i++) {
                MultiselectionModel mDataModelDrop = new MultiselectionModel();
                mDataModelDrop.setName(mHumanFactorList.get(i));
                mDataModelDrop.setSelected(false);
                this.mHumanFactorList.add(mDataModelDrop);
            }
            formView.tv_human_factors_.setText(R.string.text_select);
            formView.tv_human_factors_.setSelected(true);
        }
    }

    /**
     * Inflates one fact row and appends it to ll_determine_views. The row's add button calls this
     * method again, so a new row always goes to the end of the list, not below the clicked row.
     * getDetermineData later reads every child of the list by its et_determine_fact id.
     */
    private void attachDetermineFacts() {
        // With a null parent, the row root's layout attributes are not applied. addView then uses
        // the list's default layout params.
        View mDetermineFactsView = View.inflate(getActivity(), R.layout.list_view_determine_facts, null);
        EditText et_determine_fact = mDetermineFactsView.findViewById(R.id.et_determine_fact);
        Button btn_add_determine_fact = mDetermineFactsView.findViewById(R.id.btn_add_determine_fact);
        Button btn_delete_determine_fact = mDetermineFactsView.findViewById(R.id.btn_delete_determine_fact);
        btn_add_determine_fact.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachDetermineFacts();
                    }
                }
        );
        btn_delete_determine_fact.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the button's parent from the list only while more than one child
                        // exists, so at least one fact row always remains.
                        if (formView.ll_determine_views.getChildCount() > 1) {
                            View viewMain = (View) v.getParent();
                            formView.ll_determine_views.removeView(viewMain);
                        }
                    }
                }
        );
        formView.ll_determine_views.addView(mDetermineFactsView);
    }

    /**
     * Same add and delete behaviour as attachDetermineFacts for question-and-answer rows in
     * ll_root_cause. getRootCauseData reads them back by their ids.
     */
    private void attachRootCause() {
        View mRootCauseView = View.inflate(getActivity(), R.layout.list_view_root_cause, null);
        EditText et_root_question = mRootCauseView.findViewById(R.id.et_root_question);
        EditText et_root_answer = mRootCauseView.findViewById(R.id.et_root_answer);
        Button btn_add_root_cause = mRootCauseView.findViewById(R.id.btn_add_root_cause);
        Button btn_delete_root_cause = mRootCauseView.findViewById(R.id.btn_delete_root_cause);
        btn_add_root_cause.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachRootCause();
                    }
                }
        );
        btn_delete_root_cause.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At least one root cause row always remains, because delete is refused
                        // when only one child is left.
                        if (formView.ll_root_cause.getChildCount() > 1) {
                            View viewMain = (View) v.getParent();
                            formView.ll_root_cause.removeView(viewMain);
                        }
                    }
                }
        );
        formView.ll_root_cause.addView(mRootCauseView);
    }

    /**
     * Appends one short-term recurrence row to ll_short_task, with full width and 10-pixel top and
     * bottom margins. Its due date starts from the due_date fields, and its add button appends
     * another short-term row at the end.
     */
    private void attachShortTermRecurrence() {
        View mSupportiveView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_prevent_recurrence, null);
        EditText et_task = mSupportiveView.findViewById(R.id.et_task);
        EditText et_responsibility = mSupportiveView.findViewById(R.id.et_responsibility);
        final TextView tv_due_date_ = mSupportiveView.findViewById(R.id.tv_due_date_);
        EditText et_status = mSupportiveView.findViewById(R.id.et_status);
        EditText et_actions = mSupportiveView.findViewById(R.id.et_actions);
        Button btn_add_recurrence = mSupportiveView.findViewById(R.id.btn_add_recurrence);
        Button btn_delete_recurrence = mSupportiveView.findViewById(R.id.btn_delete_recurrence);
        tv_due_date_.setText(due_date_day + "/" + (due_date_month + 1) + "/" + due_date_year);
        tv_due_date_.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the shown text back as d/m/y. For text with day 9 and month 3, the
                        // split gives "9" at index 0 and "3" at index 1. 3 - 1 = 2 is the
                        // zero-based month the picker is opened on.
                        String date = (((TextView) view).getText().toString());
                        String[] dateSplit = date.split("/");
                        Util.openDatePicker(getActivity(), new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Only this row's text changes. due_date_day, due_date_month and
                                // due_date_year keep their values for later rows.
                                tv_due_date_.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                            }
                        }, Integer.parseInt(dateSplit[2]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[0]));
                    }
                }
        );
        btn_add_recurrence.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachShortTermRecurrence();
                    }
                }
        );
        btn_delete_recurrence.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A short-term row is removed only when more than one remains in
                        // ll_short_task.
                        if (formView.ll_short_task.getChildCount() > 1) {
                            View viewMain = (View) v.getParent();
                            formView.ll_short_task.removeView(viewMain);
                        }
                    }
                }
        );
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(0, 10, 0, 10);
        formView.ll_short_task.addView(mSupportiveView, mLayoutParams);
    }

    /**
     * Same row layout and behaviour as attachShortTermRecurrence, but rows go to ll_long_task, and
     * getRecurrenceData marks those rows Long Term.
     */
    private void attachLongTermRecurrence() {
        View mSupportiveView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_prevent_recurrence, null);
        EditText et_task = mSupportiveView.findViewById(R.id.et_task);
        EditText et_responsibility = mSupportiveView.findViewById(R.id.et_responsibility);
        final TextView tv_due_date_ = mSupportiveView.findViewById(R.id.tv_due_date_);
        EditText et_status = mSupportiveView.findViewById(R.id.et_status);
        EditText et_actions = mSupportiveView.findViewById(R.id.et_actions);
        Button btn_add_recurrence = mSupportiveView.findViewById(R.id.btn_add_recurrence);
        Button btn_delete_recurrence = mSupportiveView.findViewById(R.id.btn_delete_recurrence);
        tv_due_date_.setText(due_date_day + "/" + (due_date_month + 1) + "/" + due_date_year);
        tv_due_date_.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String date = (((TextView) view).getText().toString());
                        String[] dateSplit = date.split("/");
                        Util.openDatePicker(getActivity(), new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                tv_due_date_.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                            }
                        }, Integer.parseInt(dateSplit[2]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[0]));
                    }
                }
        );
        btn_add_recurrence.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachLongTermRecurrence();
                    }
                }
        );
        btn_delete_recurrence.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A long-term row is removed only when more than one remains in
                        // ll_long_task.
                        if (formView.ll_long_task.getChildCount() > 1) {
                            View viewMain = (View) v.getParent();
                            formView.ll_long_task.removeView(viewMain);
                        }
                    }
                }
        );
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(0, 10, 0, 10);
        formView.ll_long_task.addView(mSupportiveView, mLayoutParams);
    }

    /**
     * Wires the injury spinner and the three multi-select factor fields. The factor fields open
     * MultipleSpinnerDialog with their own choice list and current text.
     */
    private void onSpinnerDataSelect() {

        formView.sp_injury.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        formView.sp_injury.setSelection(i);
                        // Keeps the tag equal to the chosen item, because prepareJsonFromForm
                        // reads the classification from the tag.
                        formView.sp_injury.setTag(formView.sp_injury.getAdapter().getItem(i));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );

        formView.tv_human_factors_.
                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The current text is passed as the starting value. The callback
                                // writes the returned selection back, or a select label when
                                // nothing is chosen. The text view alone carries the choice into
                                // prepareJsonFromForm.
                                MultipleSpinnerDialog mSpinnerDialog =
                                        MultipleSpinnerDialog.show(getActivity(), mHumanFactorList,
                                                new ISpinnerSelection() {
                                                    @Override
                                                    public void selectedItems(String selectedItems) {
                                                        if (!selectedItems.equalsIgnoreCase("")) {
                                                            formView.tv_human_factors_.setText(selectedItems);
                                                        } else {
                                                            formView.tv_human_factors_.setText("Select");
                                                        }
                                                    }

                                                    @Override
                                                    public void removeItem() {
                                                        formView.tv_human_factors_.setText(R.string.text_select);
                                                    }
                                                }, formView.tv_human_factors_.getText().toString());
                                // Back presses and outside touches do not dismiss the dialog, so
                                // it closes only through its own controls.
                                mSpinnerDialog.setCancelable(false);
                                mSpinnerDialog.show(
                                        getFragmentManager().beginTransaction(),
                                        "dialog");
                            }
                        }
                );
        // Same dialog flow for environmental factors, backed by mEnvironmentList.
        formView.tv_environment_factors_.
                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                MultipleSpinnerDialog mSpinnerDialog =
                                        MultipleSpinnerDialog.show(getActivity(),
                                                mEnvironmentList,
                                                new ISpinnerSelection() {
                                                    @Override
                                                    public void selectedItems(String selectedItems) {
                                                        if (!selectedItems.equalsIgnoreCase("")) {
                                                            formView.tv_environment_factors_.setText(selectedItems);
                                                        } else {
                                                            formView.tv_environment_factors_.setText("Select");
                                                        }
                                                    }

                                                    @Override
                                                    public void removeItem() {
                                                        formView.tv_environment_factors_.setText(R.string.text_select);
                                                    }
                                                },
                                                formView.tv_environment_factors_.getText().toString());
                                mSpinnerDialog.setCancelable(false);
                                mSpinnerDialog.show(
                                        getFragmentManager().beginTransaction(),
                                        "dialog");
                            }
                        }
                );
        // Same dialog flow for process factors, backed by mProcesList.
        formView.tv_process_.
                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                MultipleSpinnerDialog mSpinnerDialog =
                                        MultipleSpinnerDialog.show(getActivity(),
                                                mProcesList,
                                                new ISpinnerSelection() {
                                                    @Override
                                                    public void selectedItems(String selectedItems) {
                                                        if (!selectedItems.equalsIgnoreCase("")) {
                                                            formView.tv_process_.setText(selectedItems);
                                                        } else {
                                                            formView.tv_process_.setText("Select");
                                                        }
                                                    }

                                                    @Override
                                                    public void removeItem() {
                                                        formView.tv_process_.setText(R.string.text_select);
                                                    }
                                                },
                                                formView.tv_process_.getText().toString());
                                mSpinnerDialog.setCancelable(false);
                                mSpinnerDialog.show(
                                        getFragmentManager().beginTransaction(),
                                        "dialog");
                            }
                        }
                );
    }

    /**
     * Builds the ICR record from the form fields; a saved form stays editable,
     * a submitted one is marked completed.
     */
    private JSONObject prepareJsonFromForm(boolean isSaveEnabled) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // One parent id is requested per call. It is reused as WebformKPI__c in every child
            // record, which links the children to this record.
            String parentId = ICRUtils.getParentIDOffline();
            jsonObject.put("Id", parentId);
            // Text fields pass through Util.sanitizeText and are written even when hidden or
            // empty, so these keys are always present in the record.
            jsonObject.put("Unit_Name_Number__c", Util.sanitizeText(formView.et_unit.getText().toString()));
            jsonObject.put("Employee_Job_Title__c", Util.sanitizeText(formView.et_employee_title.getText().toString()));
            jsonObject.put("Direct_Supervisor_Manager__c", Util.sanitizeText(formView.et_direct_manager.getText().toString()));
            jsonObject.put("TemplateName__c", icrView.getName());
            jsonObject.put("Date_Of_Incident__c", Util.sanitizeText(formView.tv_doi_.getText().toString()));
            jsonObject.put("Time_Of_Incident__c", Util.sanitizeText(formView.tv_toi_.getText().toString()));
            jsonObject.put("Location_Work_Area__c", Util.sanitizeText(formView.et_area.getText().toString()));
            jsonObject.put("Shift__c", Util.sanitizeText(formView.et_shift.getText().toString()));
            jsonObject.put("Days_Into_Trip__c", Util.sanitizeText(formView.et_dit.getText().toString()));
            jsonObject.put("Length_Of_Employment__c", Util.sanitizeText(formView.et_loe.getText().toString()));

            // The classification is left out when the tag equals the "none" string, compared
            // ignoring case.
            if (!formView.sp_injury.getTag().toString().equalsIgnoreCase(getString(R.string.none))) {
                jsonObject.put("Injury_Classification__c", Util.sanitizeText(formView.sp_injury.getTag().toString()));
            }
            jsonObject.put("InvestigationTeam__c", Util.sanitizeText(formView.et_investigation_team.getText().toString()));
            jsonObject.put("Previous_Accident_Record__c", Util.sanitizeText(formView.et_prev_acc_report.getText().toString()));
            jsonObject.put("Details_Of_Injury__c", Util.sanitizeText(formView.et_injury_details.getText().toString()));
            jsonObject.put("TreatmentReceived__c", Util.sanitizeText(formView.et_treatment_received.getText().toString()));
            jsonObject.put("Witness_Company__c", Util.sanitizeText(formView.et_witness_company.getText().toString()));
            jsonObject.put("Witness_Contact_Number__c", Util.sanitizeText(formView.et_witness_contact_number.getText().toString()));
            jsonObject.put("Witness_Name__c", Util.sanitizeText(formView.et_witness_name.getText().toString()));

            // A factor is left out while its view still shows the select label, compared ignoring
            // case.
            if (!formView.tv_process_.getText().toString().equalsIgnoreCase(getString(R.string.text_select))) {
                jsonObject.put("Process_System_Factors__c", Util.sanitizeText(formView.tv_process_.getText().toString()));
            }

            if (!formView.tv_environment_factors_.getText().toString().equalsIgnoreCase(getString(R.string.text_select))) {
                jsonObject.put("Environmental_Factors_Unsafe_Conditi__c", Util.sanitizeText(formView.tv_environment_factors_.getText().toString()));
            }

            if (!formView.tv_human_factors_.getText().toString().equalsIgnoreCase(getString(R.string.text_select))) {
                jsonObject.put("Human_Factors_Unsafe_Actions__c", Util.sanitizeText(formView.tv_human_factors_.getText().toString()));
            }

            jsonObject.put("Site__c", site_id);
            // Every record built here, and each child record, is flagged as locally created.
            jsonObject.put("__locally_created__", "true");
            // The target timestamp pattern comes from the Salesforce SmartSync constants.
            SimpleDateFormat mSimpleDateFormat = (SimpleDateFormat) com.salesforce.androidsdk.smartsync.util.Constants.TIMESTAMP_FORMAT;
            // Reassigned so that LastModifiedDate reflects the moment of this call. The first
            // assignment in onActivityCreated is not used here.
            c = Calendar.getInstance();
            // Builds day/month/year hour:minute with the month index plus 1. The string is then
            // converted from the dd/MM/yyyy HH:mm pattern into the SmartSync timestamp pattern.
            jsonObject.put("LastModifiedDate", Util.convertDateFormat((c.get(Calendar.DATE)) + "/" +
                            (c.get(Calendar.MONTH) + 1) + "/"
                            + (c.get(Calendar.YEAR)) + " " +
                            (c.get(Calendar.HOUR_OF_DAY)) + ":"
                            + (c.get(Calendar.MINUTE)),
                    "dd/MM/yyyy HH:mm",
                    mSimpleDateFormat.toPattern()));

            jsonObject.put("Name", icrView.getName());

            jsonObject.put("TemplateId__c", icrView.getObjectId());
            jsonObject.put("RecordType__c", icrView.getRecordType());
            // Save marks the record local and Editable, while submit marks it not local and
            // Completed. The child records set their own flags and ignore this choice.
            if (isSaveEnabled) {
                jsonObject.put("__local__", "true");
                jsonObject.put("WebformStatus__c", "Editable");
            } else {
                jsonObject.put("__local__", "false");
                jsonObject.put("WebformStatus__c", "Completed");
            }

            // The child arrays are built from the current view rows each time, so rows deleted
            // before saving never appear.
            jsonObject.put("DetermineFacts__c", getDetermineData(parentId));
            jsonObject.put("Immediate_Root_Cause__c", getRootCauseData(parentId));
            jsonObject.put("Icr_Recurrence", getRecurrenceData(parentId));
            jsonObject.put("Icr_Approval", getApprovalData(parentId));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Produces one record per fact row, in display order. Row i gets
     * ICRUtils.getDetermineFactsIdOffline(i), so ids follow position and not the order in which
     * rows were added.
     */
    private JSONArray getDetermineData(String id) {
        JSONArray mResultArray = new JSONArray();
        try {
            for (int i = 0; i < formView.ll_determine_views.getChildCount(); i++) {
                View mSupportiveView = formView.ll_determine_views.getChildAt(i);
                EditText et_determine_fact = mSupportiveView.findViewById(R.id.et_determine_fact);
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("Id", ICRUtils.getDetermineFactsIdOffline(i));
                jsonObject.put("DetermineFacts__c", Util.sanitizeText(et_determine_fact.getText().toString()));
                jsonObject.put("WebformKPI__c", id);
                jsonObject.put("__locally_created__", "true");
                mResultArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResultArray;
    }

    /**
     * Produces one question-and-answer record per root cause row. Ids come from the row index, as
     * in getDetermineData.
     */
    private JSONArray getRootCauseData(String id) {
        JSONArray mResultArray = new JSONArray();
        try {
            for (int i = 0; i < formView.ll_root_cause.getChildCount(); i++) {
                View mSupportiveView = formView.ll_root_cause.getChildAt(i);
                EditText et_root_questions = mSupportiveView.findViewById(R.id.et_root_question);
                EditText et_root_answers = mSupportiveView.findViewById(R.id.et_root_answer);
                JSONObject jsonObject = new JSONObject();
                String idNew = ICRUtils.getRootCauseIdOffline(i);
                // Logs each generated id at debug level through Timber.
                Timber.d("id----" + idNew);
                jsonObject.put("Id", idNew);
                jsonObject.put("Question__c", Util.sanitizeText(et_root_questions.getText().toString()));
                jsonObject.put("Answer__c", Util.sanitizeText(et_root_answers.getText().toString()));
                jsonObject.put("WebformKPI__c", id);
                jsonObject.put("__locally_created__", "true");
                mResultArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResultArray;
    }

    /**
     * Collects long-term rows first, then short-term rows, into one array. The index restarts at 0
     * for each list, so the first row of each gets 0, and the ids differ only by the "long" or
     * "short" label passed to ICRUtils.
     */
    private JSONArray getRecurrenceData(String id) {
        JSONArray mResultArray = new JSONArray();
        try {
            for (int i = 0; i < formView.ll_long_task.getChildCount(); i++) {
                View mSupportiveView = formView.ll_long_task.getChildAt(i);
                EditText et_task = mSupportiveView.findViewById(R.id.et_task);
                EditText et_responsibility = mSupportiveView.findViewById(R.id.et_responsibility);
                TextView tv_due_date_ = mSupportiveView.findViewById(R.id.tv_due_date_);
                EditText et_status = mSupportiveView.findViewById(R.id.et_status);
                EditText et_actions = mSupportiveView.findViewById(R.id.et_actions);

                JSONObject jsonObject = new JSONObject();
                String idNew = ICRUtils.getRecurrenceIdOffline(i, "long");
                Timber.d("id----" + idNew);
                jsonObject.put("Id", idNew);
                jsonObject.put("Task__c", Util.sanitizeText(et_task.getText().toString()));
                jsonObject.put("Responsibility__c", Util.sanitizeText(et_responsibility.getText().toString()));
                jsonObject.put("Due_Date__c", Util.sanitizeText(tv_due_date_.getText().toString()));
                jsonObject.put("Status__c", Util.sanitizeText(et_status.getText().toString()));
                jsonObject.put("Immediate_Remedial_Actions__c", Util.sanitizeText(et_actions.getText().toString()));
                // Record_Type__c and LongRecCount__c are the only fields that tell a long-term
                // record from a short-term one.
                jsonObject.put("Record_Type__c", "Long Term");
                jsonObject.put("LongRecCount__c", "1");
                jsonObject.put("WebformKPI__c", id);
                jsonObject.put("__locally_created__", "true");
                mResultArray.put(jsonObject);
            }
            for (int i = 0; i < formView.ll_short_task.getChildCount(); i++) {
                View mSupportiveView = formView.ll_short_task.getChildAt(i);
                EditText et_task = mSupportiveView.findViewById(R.id.et_task);
                EditText et_responsibility = mSupportiveView.findViewById(R.id.et_responsibility);
                TextView tv_due_date_ = mSupportiveView.findViewById(R.id.tv_due_date_);
                EditText et_status = mSupportiveView.findViewById(R.id.et_status);
                EditText et_actions = mSupportiveView.findViewById(R.id.et_actions);
                JSONObject jsonObject = new JSONObject();
                String idNew = ICRUtils.getRecurrenceIdOffline(i, "short");

                Timber.d("id----" + idNew);
                jsonObject.put("Id", idNew);
                jsonObject.put("Task__c", Util.sanitizeText(et_task.getText().toString()));
                jsonObject.put("Responsibility__c", Util.sanitizeText(et_responsibility.getText().toString()));
                jsonObject.put("Due_Date__c", Util.sanitizeText(tv_due_date_.getText().toString()));
                jsonObject.put("Status__c", Util.sanitizeText(et_status.getText().toString()));
                jsonObject.put("Immediate_Remedial_Actions__c", Util.sanitizeText(et_actions.getText().toString()));
                // Short-term rows carry a single space here, where long-term rows carry "1".
                jsonObject.put("LongRecCount__c", " ");

                jsonObject.put("Record_Type__c", "Short Term");
                jsonObject.put("WebformKPI__c", id);

                jsonObject.put("__locally_created__", "true");
                mResultArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResultArray;
    }

    /**
     * Returns a one-element array holding all three approvals, linked to the parent by parentId.
     */
    private JSONArray getApprovalData(String parentId) {
        JSONArray mResultArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", ICRUtils.getApprovalIdOffline());
            jsonObject.put("Concurrence_Print_Name_DS__c", Util.sanitizeText(formView.et_print_name.getText().toString()));

            // The tags are set in onActivityCreated, so these keys appear with the placeholder's
            // empty path and coordinates until a signature event replaces a tag.
            if (formView.iv_signature.getTag() != null) {
                SignatureData mSignatureData = (SignatureData) formView.iv_signature.getTag();
                jsonObject.put("Concurrence_Signature_DS_EID", Util.sanitizeText(mSignatureData.getmPath()));
                jsonObject.put("Concurrence_Signature_DS_Coordinates", Util.sanitizeText(mSignatureData.getCoordinates()));
            }
            jsonObject.put("Concurrence_Date_DS__c", Util.sanitizeText(formView.tv_date_.getText().toString()));

            jsonObject.put("Concurrence_Print_Name_GM__c", Util.sanitizeText(formView.et_gm_print_name.getText().toString()));

            if (formView.iv_gm_signature.getTag() != null) {
                SignatureData mSignatureData = (SignatureData) formView.iv_gm_signature.getTag();
                jsonObject.put("Concurrence_Signature_GM_EID", Util.sanitizeText(mSignatureData.getmPath()));
                jsonObject.put("Concurrence_Signature_GM_Coordinates", Util.sanitizeText(mSignatureData.getCoordinates()));
            }

            jsonObject.put("Concurrence_Date_GM__c", Util.sanitizeText(formView.tv_gm_date_.getText().toString()));
            jsonObject.put("Print_Name__c", Util.sanitizeText(formView.et_salus_gm_print_name.getText().toString()));

            if (formView.iv_salus_gm_signature.getTag() != null) {
                SignatureData mSignatureData = (SignatureData) formView.iv_salus_gm_signature.getTag();
                jsonObject.put("Signature_EID", Util.sanitizeText(mSignatureData.getmPath()));
                jsonObject.put("Signature_Coordinates", Util.sanitizeText(mSignatureData.getCoordinates()));
            }

            jsonObject.put("Date__c", Util.sanitizeText(formView.tv_salus_gm_date_.getText().toString()));
            jsonObject.put("WebformKPI__c", parentId);
            jsonObject.put("__locally_created__", "true");
            // __local__ is always "true" here, whether the form is being saved or submitted.
            jsonObject.put("__local__", "true");
            mResultArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResultArray;
    }

    /**
     * Sticky and on the main thread: a SignatureData posted while this fragment was stopped is
     * delivered when onStart registers again. The fragment's views can therefore be touched
     * directly.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN)
    public void onMessage(SignatureData mEvent) {
        // Runs before any key check, so the header is restored for every event, including ignored
        // ones.
        setUpHeader();
        // An event with an empty key changes nothing else, and it is not removed, so it stays
        // sticky.
        if (!mEvent.getKey().equals("")) {
            Log.d("Tag", "test" + mEvent.getmPath());
            // A non-empty path means a signature image exists. It is decoded from that file into
            // the image matching the key, stretched to fit.
            if (!mEvent.getmPath().equals("")) {
                if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.SuperVisor_Signature.toString())) {
                    formView.iv_signature.setTag(mEvent);
                    formView.iv_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                    formView.iv_signature.setImageBitmap(PicUtils.decodeBitmap(getActivity(), PicUtils.uriFromFile(getActivity(), new File(mEvent.getmPath())), 2));
                } else if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.GeneralManager_Signature.toString())) {
                    formView.iv_gm_signature.setTag(mEvent);
                    formView.iv_gm_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                    formView.iv_gm_signature.setImageBitmap(PicUtils.decodeBitmap(getActivity(), PicUtils.uriFromFile(getActivity(), new File(mEvent.getmPath())), 2));
                } else if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.Salus_Signature.toString())) {
                    formView.iv_salus_gm_signature.setTag(mEvent);
                    formView.iv_salus_gm_signature.setScaleType(ImageView.ScaleType.FIT_XY);
                    formView.iv_salus_gm_signature.setImageBitmap(PicUtils.decodeBitmap(getActivity(), PicUtils.uriFromFile(getActivity(), new File(mEvent.getmPath())), 2));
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
                } else if (mEvent.getKey().equalsIgnoreCase(Constants.SignatureKeys.Salus_Signature.toString())) {
                    formView.iv_salus_gm_signature.setTag(mEvent);
                    formView.iv_salus_gm_signature.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    formView.iv_salus_gm_signature.setImageResource(R.drawable.signature_icon);
                }
            }
            // Removing the sticky event stops the next register in onStart from delivering it a
            // second time.
            EventBus.getDefault().removeStickyEvent(mEvent);
        }
    }

    /**
     * Registered while started, after onActivityCreated has made formView. On registration,
     * EventBus delivers any sticky SignatureData that is already posted to onMessage on the main
     * thread.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * After this call, no further SignatureData events reach onMessage until onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The header buttons belong to the activity layout, not to this fragment's views, so they are
     * found from the window's decor view. The next button is hidden, the header is titled with the
     * template name, and back presses go to the presenter.
     */
    private void setUpHeader() {
        btn_back = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_back);
        // Requires the arguments from newInstance, so that icrView is not null.
        mOptionView.setTitle(icrView.getName(), View.VISIBLE);
        btn_done = getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.btn_header_next);
        btn_done.setVisibility(View.GONE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iIcrTemplatePresenter.onBackClick(getActivity());
            }
        });
    }

    /**
     * Holds the widgets of the inflated stub layout. The fields are package-private because the
     * binding class assigns them directly. Its click methods read and write the fragment's date
     * fields, so each picker reopens on the last value chosen.
     */
    public class FormView {
        @BindView(R.id.et_unit)
        EditText et_unit;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_employee_title)
        TextView tv_employee_title;
        @BindView(R.id.et_employee_title)
        EditText et_employee_title;
        @BindView(R.id.tv_direct_manager)
        TextView tv_direct_manager;
        @BindView(R.id.et_direct_manager)
        EditText et_direct_manager;
        @BindView(R.id.rl_specific_information)
        RelativeLayout rl_specific_information;
        @BindView(R.id.tv_doi)
        TextView tv_doi;
        @BindView(R.id.tv_doi_)
        TextView tv_doi_;
        @BindView(R.id.tv_toi)
        TextView tv_toi;
        @BindView(R.id.tv_toi_)
        TextView tv_toi_;
        @BindView(R.id.tv_area)
        TextView tv_area;
        @BindView(R.id.et_area)
        EditText et_area;
        @BindView(R.id.tv_shift)
        TextView tv_shift;
        @BindView(R.id.et_shift)
        EditText et_shift;
        @BindView(R.id.tv_dit)
        TextView tv_dit;
        @BindView(R.id.et_dit)
        EditText et_dit;
        @BindView(R.id.tv_loe)
        TextView tv_loe;
        @BindView(R.id.et_loe)
        EditText et_loe;
        @BindView(R.id.tv_injury)
        TextView tv_injury;
        @BindView(R.id.sp_injury)
        Spinner sp_injury;
        @BindView(R.id.tv_investigation_team)
        TextView tv_investigation_team;
        @BindView(R.id.et_investigation_team)
        EditText et_investigation_team;
        @BindView(R.id.tv_prev_acc_report)
        TextView tv_prev_acc_report;
        @BindView(R.id.et_prev_acc_report)
        EditText et_prev_acc_report;
        @BindView(R.id.rl_description_of_incident)
        RelativeLayout rl_description_of_incident;
        @BindView(R.id.tv_injury_details)
        TextView tv_injury_details;
        @BindView(R.id.et_injury_details)
        EditText et_injury_details;
        @BindView(R.id.tv_treatment_received)
        TextView tv_treatment_received;
        @BindView(R.id.et_treatment_received)
        EditText et_treatment_received;
        @BindView(R.id.rl_determine_facts)
        RelativeLayout rl_determine_facts;
        @BindView(R.id.ll_determine_views)
        LinearLayout ll_determine_views;
        @BindView(R.id.rl_witness_of_account)
        RelativeLayout rl_witness_of_account;
        @BindView(R.id.tv_witness_name)
        TextView tv_witness_name;
        @BindView(R.id.et_witness_name)
        EditText et_witness_name;
        @BindView(R.id.tv_witness_company)
        TextView tv_witness_company;
        @BindView(R.id.et_witness_company)
        EditText et_witness_company;
        @BindView(R.id.tv_witness_contact_number)
        TextView tv_witness_contact_number;
        @BindView(R.id.et_witness_contact_number)
        EditText et_witness_contact_number;
        @BindView(R.id.rl_determine_the_contribution)
        RelativeLayout rl_determine_the_contribution;
        @BindView(R.id.tv_process)
        TextView tv_process;
        @BindView(R.id.tv_process_)
        TextView tv_process_;
        @BindView(R.id.tv_environment_factors)
        TextView tv_environment_factors;
        @BindView(R.id.tv_environment_factors_)
        TextView tv_environment_factors_;
        @BindView(R.id.tv_human_factors)
        TextView tv_human_factors;
        @BindView(R.id.tv_human_factors_)
        TextView tv_human_factors_;
        @BindView(R.id.rl_root_cause)
        RelativeLayout rl_root_cause;
        @BindView(R.id.ll_root_cause)
        LinearLayout ll_root_cause;
        @BindView(R.id.rl_recurrence)
        RelativeLayout rl_recurrence;
        @BindView(R.id.tv_short_term)
        TextView tv_short_term;
        @BindView(R.id.ll_short_task)
        LinearLayout ll_short_task;
        @BindView(R.id.tv_long_term)
        TextView tv_long_term;
        @BindView(R.id.ll_long_task)
        LinearLayout ll_long_task;
        @BindView(R.id.rl_concurrences)
        RelativeLayout rl_concurrences;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_manager)
        TextView tv_manager;
        @BindView(R.id.tv_print_name)
        TextView tv_print_name;
        @BindView(R.id.et_print_name)
        EditText et_print_name;
        @BindView(R.id.tv_signature)
        TextView tv_signature;
        @BindView(R.id.iv_signature)
        ImageView iv_signature;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_date_)
        TextView tv_date_;
        @BindView(R.id.tv_gm_title)
        TextView tv_gm_title;
        @BindView(R.id.tv_general_manager)
        TextView tv_general_manager;
        @BindView(R.id.tv_gm_print_name)
        TextView tv_gm_print_name;
        @BindView(R.id.et_gm_print_name)
        EditText et_gm_print_name;
        @BindView(R.id.tv_gm_signature)
        TextView tv_gm_signature;
        @BindView(R.id.iv_gm_signature)
        ImageView iv_gm_signature;
        @BindView(R.id.tv_gm_date)
        TextView tv_gm_date;
        @BindView(R.id.tv_gm_date_)
        TextView tv_gm_date_;
        @BindView(R.id.rl_salus)
        RelativeLayout rl_salus;
        @BindView(R.id.tv_salus_desc)
        TextView tv_salus_desc;
        @BindView(R.id.tv_salus_gm_title)
        TextView tv_salus_gm_title;
        @BindView(R.id.tv_salus_general_manager)
        TextView tv_salus_general_manager;
        @BindView(R.id.tv_salus_gm_print_name)
        TextView tv_salus_gm_print_name;
        @BindView(R.id.et_salus_gm_print_name)
        EditText et_salus_gm_print_name;
        @BindView(R.id.tv_salus_gm_signature)
        TextView tv_salus_gm_signature;
        @BindView(R.id.iv_salus_gm_signature)
        ImageView iv_salus_gm_signature;
        @BindView(R.id.tv_salus_gm_date)
        TextView tv_salus_gm_date;
        @BindView(R.id.tv_salus_gm_date_)
        TextView tv_salus_gm_date_;
        @BindView(R.id.btn_icr_save)
        Button btn_icr_save;
        @BindView(R.id.btn_icr_submit)
        Button btn_icr_submit;

        /**
         * formView is the outer field, which is this same instance once onActivityCreated has
         * assigned it. The picker opens on the stored day, month, year, hour and minute. The
         * callback updates the text and the fields together, so they stay in step.
         */
        @OnClick(R.id.tv_toi_)
        public void openTimeOfIncident() {
            Util.openTimePicker(getActivity(), day_toi, month_toi, year_toi, hour, minute_toi, new OnTimeSelectListener() {
                @Override
                public void onTimeSet(int dayOfMonth, int month, int year, int hourOfDay, int minuteOfHour) {
                    formView.tv_toi_.setText(dayOfMonth + "/" + (month + 1) + "/" + year + " " + hourOfDay + ":" + minuteOfHour);
                    day_toi = dayOfMonth;
                    month_toi = month;
                    year_toi = year;
                    hour = hourOfDay;
                    minute_toi = minuteOfHour;
                }
            });
        }

        /**
         * The picker opens on mYear, mMonth and mDay, and the chosen date is written back to them
         * and shown as d/(m+1)/y.
         */
        @OnClick(R.id.tv_date_)
        public void openApprovalDate() {
            Util.openDatePicker(getActivity(), new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    formView.tv_date_.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    mYear = year;
                    mDay = dayOfMonth;
                    mMonth = monthOfYear;
                }
            }, mYear, mMonth, mDay);
        }

        /**
         * Same as openApprovalDate, for the general manager date fields.
         */
        @OnClick(R.id.tv_gm_date_)
        public void openGeneralManagerApprovalDate() {
            Util.openDatePicker(getActivity(), new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    formView.tv_gm_date_.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    gm_year = year;
                    gm_day = dayOfMonth;
                    gm_month = monthOfYear;
                }
            }, gm_year, gm_month, gm_day);
        }

        /**
         * Same as openApprovalDate, for the salus date fields.
         */
        @OnClick(R.id.tv_salus_gm_date_)
        public void openSalusGMApprovalDate() {
            Util.openDatePicker(getActivity(), new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    formView.tv_salus_gm_date_.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    salus_year = year;
                    salus_day = dayOfMonth;
                    salus_month = monthOfYear;
                }
            }, salus_year, salus_month, salus_day);
        }

        /**
         * et_unit is the only required field. The test is for an exactly empty string, so a value
         * made of spaces passes.
         */
        @OnClick(R.id.btn_icr_save)
        public void formSave() {
            if (!formView.et_unit.getText().toString().equalsIgnoreCase("")) {
                // true builds an Editable record before handing it to the presenter's save path.
                JSONObject mJsonObject = prepareJsonFromForm(true);
                if (mJsonObject != null) {
                    iIcrTemplatePresenter.onSaveClick(mJsonObject, getActivity());
                }
            } else {
                // When the unit is empty, nothing is built or sent. The field gets focus and shows
                // the missing-data error.
                formView.et_unit.requestFocus();
                formView.et_unit.setError(getString(R.string.text_message_missing_data));
            }
        }

        /**
         * Same check as formSave, but builds a Completed record and calls the presenter's submit
         * path.
         */
        @OnClick(R.id.btn_icr_submit)
        public void formSubmit() {
            if (!formView.et_unit.getText().toString().equalsIgnoreCase("")) {
                JSONObject mJsonObject = prepareJsonFromForm(false);
                if (mJsonObject != null) {
                    iIcrTemplatePresenter.onSubmitClick(mJsonObject, getActivity());
                }
            } else {
                formView.et_unit.requestFocus();
                formView.et_unit.setError(getString(R.string.text_message_missing_data));
            }
        }

        /**
         * The picker opens on doi_year, doi_month and doi_day. The choice updates tv_doi_, whose
         * text becomes Date_Of_Incident__c.
         */
        @OnClick(R.id.tv_doi_)
        public void openDateOfIncident() {
            Util.openDatePicker(getActivity(), new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    formView.tv_doi_.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    doi_year = year;
                    doi_day = dayOfMonth;
                    doi_month = monthOfYear;
                }
            }, doi_year, doi_month, doi_day);
        }


        /**
         * Binding here fills every widget field and attaches the click methods above. A required
         * id missing from view throws before the constructor returns.
         */
        public FormView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
