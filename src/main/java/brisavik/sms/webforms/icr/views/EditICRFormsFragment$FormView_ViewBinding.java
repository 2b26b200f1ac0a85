/*
 * Connects an inflated form layout to the view fields of EditICRFormsFragment.FormView, and wires
 * seven clickable views to its date, time, save and submit methods. The constructor looks up each
 * view in source by resource id and assigns it to the matching target field. For the clickable
 * views it also keeps the view in a private field and installs a debounced click listener. unbind
 * reverses this: it nulls every target field, then detaches the seven listeners. It may run only
 * once after construction, because a second call throws.
 */
package brisavik.sms.webforms.icr.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

/**
 * Keeps the FormView it filled in and the views that carry its listeners, because unbind has no
 * source view to look them up again.
 */
public class EditICRFormsFragment$FormView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which treats null as the sign that the bindings
   * are already gone.
   */
  private EditICRFormsFragment.FormView target;

  /**
   * Each of these seven holds the exact view whose listener was set, so unbind can detach it. The
   * anonymous listeners capture target, so while they stay attached the FormView remains reachable
   * from the view tree.
   */
  private View doiClickView;
  private View toiClickView;
  private View dateClickView;
  private View gmDateClickView;
  private View salusGmDateClickView;
  private View saveClickView;
  private View submitClickView;

  /**
   * Must run on the main thread, as the annotation states, since it reads views. If an id is
   * missing from source, or resolves to a view of another class, the ButterKnife lookup throws
   * IllegalStateException with the given description in its message. Fields assigned before that
   * point stay set on target.
   */
  @UiThread
  public EditICRFormsFragment$FormView_ViewBinding(final EditICRFormsFragment.FormView target,
      View source) {
    this.target = target;

    // Reused for each clickable view. findRequiredView returns it untyped, so the same reference
    // can be cast into the field and also stored for unbind.
    View view;
    // Plain fields are looked up and cast in one call. Each lookup is independent, so the order of
    // these lines does not change the result.
    target.et_unit = Utils.findRequiredViewAsType(source, R.id.et_unit, "field 'et_unit'", EditText.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_employee_title = Utils.findRequiredViewAsType(source, R.id.tv_employee_title, "field 'tv_employee_title'", TextView.class);
    target.et_employee_title = Utils.findRequiredViewAsType(source, R.id.et_employee_title, "field 'et_employee_title'", EditText.class);
    target.tv_direct_manager = Utils.findRequiredViewAsType(source, R.id.tv_direct_manager, "field 'tv_direct_manager'", TextView.class);
    target.et_direct_manager = Utils.findRequiredViewAsType(source, R.id.et_direct_manager, "field 'et_direct_manager'", EditText.class);
    target.rl_specific_information = Utils.findRequiredViewAsType(source, R.id.rl_specific_information, "field 'rl_specific_information'", RelativeLayout.class);
    target.tv_doi = Utils.findRequiredViewAsType(source, R.id.tv_doi, "field 'tv_doi'", TextView.class);
    // tv_doi_ is the clickable partner of tv_doi. The description names both the field and
    // openDateOfIncident, so a failed lookup reports which binding needed the view.
    view = Utils.findRequiredView(source, R.id.tv_doi_, "field 'tv_doi_' and method 'openDateOfIncident'");
    target.tv_doi_ = Utils.castView(view, R.id.tv_doi_, "field 'tv_doi_'", TextView.class);
    doiClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap reaches openDateOfIncident once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter, not this.target, so the listener does not
        // depend on that field; unbind must remove it to release the FormView.
        target.openDateOfIncident();
      }
    });
    target.tv_toi = Utils.findRequiredViewAsType(source, R.id.tv_toi, "field 'tv_toi'", TextView.class);
    // Same pattern as tv_doi_: the view is found untyped, cast into tv_toi_, kept in toiClickView
    // and wired to openTimeOfIncident.
    view = Utils.findRequiredView(source, R.id.tv_toi_, "field 'tv_toi_' and method 'openTimeOfIncident'");
    target.tv_toi_ = Utils.castView(view, R.id.tv_toi_, "field 'tv_toi_'", TextView.class);
    toiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTimeOfIncident();
      }
    });
    // The tv_/et_ pairs from here on are plain lookups with no listener. Nothing but unbind
    // touches them again in this class.
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.et_area = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'et_area'", EditText.class);
    target.tv_shift = Utils.findRequiredViewAsType(source, R.id.tv_shift, "field 'tv_shift'", TextView.class);
    target.et_shift = Utils.findRequiredViewAsType(source, R.id.et_shift, "field 'et_shift'", EditText.class);
    target.tv_dit = Utils.findRequiredViewAsType(source, R.id.tv_dit, "field 'tv_dit'", TextView.class);
    target.et_dit = Utils.findRequiredViewAsType(source, R.id.et_dit, "field 'et_dit'", EditText.class);
    target.tv_loe = Utils.findRequiredViewAsType(source, R.id.tv_loe, "field 'tv_loe'", TextView.class);
    target.et_loe = Utils.findRequiredViewAsType(source, R.id.et_loe, "field 'et_loe'", EditText.class);
    target.tv_injury = Utils.findRequiredViewAsType(source, R.id.tv_injury, "field 'tv_injury'", TextView.class);
    target.sp_injury = Utils.findRequiredViewAsType(source, R.id.sp_injury, "field 'sp_injury'", Spinner.class);
    target.tv_investigation_team = Utils.findRequiredViewAsType(source, R.id.tv_investigation_team, "field 'tv_investigation_team'", TextView.class);
    target.et_investigation_team = Utils.findRequiredViewAsType(source, R.id.et_investigation_team, "field 'et_investigation_team'", EditText.class);
    target.tv_prev_acc_report = Utils.findRequiredViewAsType(source, R.id.tv_prev_acc_report, "field 'tv_prev_acc_report'", TextView.class);
    target.et_prev_acc_report = Utils.findRequiredViewAsType(source, R.id.et_prev_acc_report, "field 'et_prev_acc_report'", EditText.class);
    target.rl_description_of_incident = Utils.findRequiredViewAsType(source, R.id.rl_description_of_incident, "field 'rl_description_of_incident'", RelativeLayout.class);
    target.tv_injury_details = Utils.findRequiredViewAsType(source, R.id.tv_injury_details, "field 'tv_injury_details'", TextView.class);
    target.et_injury_details = Utils.findRequiredViewAsType(source, R.id.et_injury_details, "field 'et_injury_details'", EditText.class);
    target.tv_treatment_received = Utils.findRequiredViewAsType(source, R.id.tv_treatment_received, "field 'tv_treatment_received'", TextView.class);
    target.et_treatment_received = Utils.findRequiredViewAsType(source, R.id.et_treatment_received, "field 'et_treatment_received'", EditText.class);
    target.rl_determine_facts = Utils.findRequiredViewAsType(source, R.id.rl_determine_facts, "field 'rl_determine_facts'", RelativeLayout.class);
    target.ll_determine_views = Utils.findRequiredViewAsType(source, R.id.ll_determine_views, "field 'll_determine_views'", LinearLayout.class);
    target.rl_witness_of_account = Utils.findRequiredViewAsType(source, R.id.rl_witness_of_account, "field 'rl_witness_of_account'", RelativeLayout.class);
    target.tv_witness_name = Utils.findRequiredViewAsType(source, R.id.tv_witness_name, "field 'tv_witness_name'", TextView.class);
    target.et_witness_name = Utils.findRequiredViewAsType(source, R.id.et_witness_name, "field 'et_witness_name'", EditText.class);
    target.tv_witness_company = Utils.findRequiredViewAsType(source, R.id.tv_witness_company, "field 'tv_witness_company'", TextView.class);
    target.et_witness_company = Utils.findRequiredViewAsType(source, R.id.et_witness_company, "field 'et_witness_company'", EditText.class);
    target.tv_witness_contact_number = Utils.findRequiredViewAsType(source, R.id.tv_witness_contact_number, "field 'tv_witness_contact_number'", TextView.class);
    target.et_witness_contact_number = Utils.findRequiredViewAsType(source, R.id.et_witness_contact_number, "field 'et_witness_contact_number'", EditText.class);
    target.rl_determine_the_contribution = Utils.findRequiredViewAsType(source, R.id.rl_determine_the_contribution, "field 'rl_determine_the_contribution'", RelativeLayout.class);
    target.tv_process = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tv_process'", TextView.class);
    target.tv_process_ = Utils.findRequiredViewAsType(source, R.id.tv_process_, "field 'tv_process_'", TextView.class);
    target.tv_environment_factors = Utils.findRequiredViewAsType(source, R.id.tv_environment_factors, "field 'tv_environment_factors'", TextView.class);
    target.tv_environment_factors_ = Utils.findRequiredViewAsType(source, R.id.tv_environment_factors_, "field 'tv_environment_factors_'", TextView.class);
    target.tv_human_factors = Utils.findRequiredViewAsType(source, R.id.tv_human_factors, "field 'tv_human_factors'", TextView.class);
    target.tv_human_factors_ = Utils.findRequiredViewAsType(source, R.id.tv_human_factors_, "field 'tv_human_factors_'", TextView.class);
    target.rl_root_cause = Utils.findRequiredViewAsType(source, R.id.rl_root_cause, "field 'rl_root_cause'", RelativeLayout.class);
    target.ll_root_cause = Utils.findRequiredViewAsType(source, R.id.ll_root_cause, "field 'll_root_cause'", LinearLayout.class);
    target.rl_recurrence = Utils.findRequiredViewAsType(source, R.id.rl_recurrence, "field 'rl_recurrence'", RelativeLayout.class);
    target.tv_short_term = Utils.findRequiredViewAsType(source, R.id.tv_short_term, "field 'tv_short_term'", TextView.class);
    target.ll_short_task = Utils.findRequiredViewAsType(source, R.id.ll_short_task, "field 'll_short_task'", LinearLayout.class);
    target.tv_long_term = Utils.findRequiredViewAsType(source, R.id.tv_long_term, "field 'tv_long_term'", TextView.class);
    target.ll_long_task = Utils.findRequiredViewAsType(source, R.id.ll_long_task, "field 'll_long_task'", LinearLayout.class);
    target.rl_concurrences = Utils.findRequiredViewAsType(source, R.id.rl_concurrences, "field 'rl_concurrences'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_manager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tv_manager'", TextView.class);
    target.tv_print_name = Utils.findRequiredViewAsType(source, R.id.tv_print_name, "field 'tv_print_name'", TextView.class);
    target.et_print_name = Utils.findRequiredViewAsType(source, R.id.et_print_name, "field 'et_print_name'", EditText.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.iv_signature = Utils.findRequiredViewAsType(source, R.id.iv_signature, "field 'iv_signature'", ImageView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // Same pattern as tv_doi_. The view is cast into tv_date_ and kept in dateClickView, and a
    // click calls openApprovalDate.
    view = Utils.findRequiredView(source, R.id.tv_date_, "field 'tv_date_' and method 'openApprovalDate'");
    target.tv_date_ = Utils.castView(view, R.id.tv_date_, "field 'tv_date_'", TextView.class);
    dateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openApprovalDate();
      }
    });
    target.tv_gm_title = Utils.findRequiredViewAsType(source, R.id.tv_gm_title, "field 'tv_gm_title'", TextView.class);
    target.tv_general_manager = Utils.findRequiredViewAsType(source, R.id.tv_general_manager, "field 'tv_general_manager'", TextView.class);
    target.tv_gm_print_name = Utils.findRequiredViewAsType(source, R.id.tv_gm_print_name, "field 'tv_gm_print_name'", TextView.class);
    target.et_gm_print_name = Utils.findRequiredViewAsType(source, R.id.et_gm_print_name, "field 'et_gm_print_name'", EditText.class);
    target.tv_gm_signature = Utils.findRequiredViewAsType(source, R.id.tv_gm_signature, "field 'tv_gm_signature'", TextView.class);
    target.iv_gm_signature = Utils.findRequiredViewAsType(source, R.id.iv_gm_signature, "field 'iv_gm_signature'", ImageView.class);
    target.tv_gm_date = Utils.findRequiredViewAsType(source, R.id.tv_gm_date, "field 'tv_gm_date'", TextView.class);
    // Same pattern again. tv_gm_date_ is kept in gmDateClickView and its click calls
    // openGeneralManagerApprovalDate.
    view = Utils.findRequiredView(source, R.id.tv_gm_date_, "field 'tv_gm_date_' and method 'openGeneralManagerApprovalDate'");
    target.tv_gm_date_ = Utils.castView(view, R.id.tv_gm_date_, "field 'tv_gm_date_'", TextView.class);
    gmDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGeneralManagerApprovalDate();
      }
    });
    // The salus section mirrors the general manager block above: title, print name, signature
    // image and a clickable date view.
    target.rl_salus = Utils.findRequiredViewAsType(source, R.id.rl_salus, "field 'rl_salus'", RelativeLayout.class);
    target.tv_salus_desc = Utils.findRequiredViewAsType(source, R.id.tv_salus_desc, "field 'tv_salus_desc'", TextView.class);
    target.tv_salus_gm_title = Utils.findRequiredViewAsType(source, R.id.tv_salus_gm_title, "field 'tv_salus_gm_title'", TextView.class);
    target.tv_salus_general_manager = Utils.findRequiredViewAsType(source, R.id.tv_salus_general_manager, "field 'tv_salus_general_manager'", TextView.class);
    target.tv_salus_gm_print_name = Utils.findRequiredViewAsType(source, R.id.tv_salus_gm_print_name, "field 'tv_salus_gm_print_name'", TextView.class);
    target.et_salus_gm_print_name = Utils.findRequiredViewAsType(source, R.id.et_salus_gm_print_name, "field 'et_salus_gm_print_name'", EditText.class);
    target.tv_salus_gm_signature = Utils.findRequiredViewAsType(source, R.id.tv_salus_gm_signature, "field 'tv_salus_gm_signature'", TextView.class);
    target.iv_salus_gm_signature = Utils.findRequiredViewAsType(source, R.id.iv_salus_gm_signature, "field 'iv_salus_gm_signature'", ImageView.class);
    target.tv_salus_gm_date = Utils.findRequiredViewAsType(source, R.id.tv_salus_gm_date, "field 'tv_salus_gm_date'", TextView.class);
    // tv_salus_gm_date_ is kept in salusGmDateClickView and calls openSalusGMApprovalDate. It is
    // the fifth of the seven views unbind detaches.
    view = Utils.findRequiredView(source, R.id.tv_salus_gm_date_, "field 'tv_salus_gm_date_' and method 'openSalusGMApprovalDate'");
    target.tv_salus_gm_date_ = Utils.castView(view, R.id.tv_salus_gm_date_, "field 'tv_salus_gm_date_'", TextView.class);
    salusGmDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSalusGMApprovalDate();
      }
    });
    // The button is first found untyped so the same reference can be kept in saveClickView.
    // castView then checks that it is a Button and throws IllegalStateException if it is not.
    view = Utils.findRequiredView(source, R.id.btn_icr_save, "field 'btn_icr_save' and method 'formSave'");
    target.btn_icr_save = Utils.castView(view, R.id.btn_icr_save, "field 'btn_icr_save'", Button.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formSave();
      }
    });
    // Submit gets its own debounced listener separate from save, so each button's click calls only
    // its own method: formSave or formSubmit.
    view = Utils.findRequiredView(source, R.id.btn_icr_submit, "field 'btn_icr_submit' and method 'formSubmit'");
    target.btn_icr_submit = Utils.castView(view, R.id.btn_icr_submit, "field 'btn_icr_submit'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formSubmit();
      }
    });
    // fl_save is bound last and has no listener, so it is not among the views whose listeners
    // unbind removes.
    target.fl_save = Utils.findRequiredViewAsType(source, R.id.fl_save, "field 'fl_save'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method still works on the
    // FormView while this.target is already null. A second call then finds null and throws.
    EditICRFormsFragment.FormView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set by the constructor, so the FormView holds no views afterwards.
    // Code in FormView that reads these fields after unbind gets null.
    target.et_unit = null;
    target.tv_unit = null;
    target.tv_employee_title = null;
    target.et_employee_title = null;
    target.tv_direct_manager = null;
    target.et_direct_manager = null;
    target.rl_specific_information = null;
    target.tv_doi = null;
    target.tv_doi_ = null;
    target.tv_toi = null;
    target.tv_toi_ = null;
    target.tv_area = null;
    target.et_area = null;
    target.tv_shift = null;
    target.et_shift = null;
    target.tv_dit = null;
    target.et_dit = null;
    target.tv_loe = null;
    target.et_loe = null;
    target.tv_injury = null;
    target.sp_injury = null;
    target.tv_investigation_team = null;
    target.et_investigation_team = null;
    target.tv_prev_acc_report = null;
    target.et_prev_acc_report = null;
    target.rl_description_of_incident = null;
    target.tv_injury_details = null;
    target.et_injury_details = null;
    target.tv_treatment_received = null;
    target.et_treatment_received = null;
    target.rl_determine_facts = null;
    target.ll_determine_views = null;
    target.rl_witness_of_account = null;
    target.tv_witness_name = null;
    target.et_witness_name = null;
    target.tv_witness_company = null;
    target.et_witness_company = null;
    target.tv_witness_contact_number = null;
    target.et_witness_contact_number = null;
    target.rl_determine_the_contribution = null;
    target.tv_process = null;
    target.tv_process_ = null;
    target.tv_environment_factors = null;
    target.tv_environment_factors_ = null;
    target.tv_human_factors = null;
    target.tv_human_factors_ = null;
    target.rl_root_cause = null;
    target.ll_root_cause = null;
    target.rl_recurrence = null;
    target.tv_short_term = null;
    target.ll_short_task = null;
    target.tv_long_term = null;
    target.ll_long_task = null;
    target.rl_concurrences = null;
    target.tv_title = null;
    target.tv_manager = null;
    target.tv_print_name = null;
    target.et_print_name = null;
    target.tv_signature = null;
    target.iv_signature = null;
    target.tv_date = null;
    target.tv_date_ = null;
    target.tv_gm_title = null;
    target.tv_general_manager = null;
    target.tv_gm_print_name = null;
    target.et_gm_print_name = null;
    target.tv_gm_signature = null;
    target.iv_gm_signature = null;
    target.tv_gm_date = null;
    target.tv_gm_date_ = null;
    target.rl_salus = null;
    target.tv_salus_desc = null;
    target.tv_salus_gm_title = null;
    target.tv_salus_general_manager = null;
    target.tv_salus_gm_print_name = null;
    target.et_salus_gm_print_name = null;
    target.tv_salus_gm_signature = null;
    target.iv_salus_gm_signature = null;
    target.tv_salus_gm_date = null;
    target.tv_salus_gm_date_ = null;
    target.btn_icr_save = null;
    target.btn_icr_submit = null;
    target.fl_save = null;

    // Detaching each listener removes the views' reference to the captured target. The seven
    // click-view fields are non-null here because the constructor assigns all of them before it
    // returns.
    doiClickView.setOnClickListener(null);
    doiClickView = null;
    toiClickView.setOnClickListener(null);
    toiClickView = null;
    dateClickView.setOnClickListener(null);
    dateClickView = null;
    gmDateClickView.setOnClickListener(null);
    gmDateClickView = null;
    salusGmDateClickView.setOnClickListener(null);
    salusGmDateClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
