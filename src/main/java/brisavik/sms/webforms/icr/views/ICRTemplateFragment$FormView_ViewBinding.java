/*
 * Binds the fields of ICRTemplateFragment.FormView to the views found under a given root and
 * connects seven of those views to FormView methods when clicked. The constructor looks up every
 * view by id, stores each one in the matching FormView field, and keeps the seven clickable views
 * in its own fields. A lookup fails with an exception if a required id is absent or the view has
 * the wrong type. unbind must be called at most once. It nulls the FormView fields and the kept
 * views and removes their click listeners, and a second call throws.
 */
package brisavik.sms.webforms.icr.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Implements Unbinder, so the owner can drop all view references with one call. Keeping target
 * non-null until unbind runs is what lets a repeated unbind be detected.
 */
public class ICRTemplateFragment$FormView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. A null value here means the binding
   * has already been released.
   */
  private ICRTemplateFragment.FormView target;

  /**
   * Holds the tv_toi_ view, whose click listener calls openTimeOfIncident. It is kept only so that
   * unbind can remove that listener and drop the reference.
   */
  private View view2131362273;

  /**
   * Holds the tv_date_ view, wired to openApprovalDate. It is kept for unbind.
   */
  private View view2131362178;

  /**
   * Holds the tv_gm_date_ view, wired to openGeneralManagerApprovalDate. It is kept for unbind.
   */
  private View view2131362205;

  /**
   * Holds the tv_salus_gm_date_ view, wired to openSalusGMApprovalDate. It is kept for unbind.
   */
  private View view2131362249;

  /**
   * Holds the btn_icr_submit button, wired to formSubmit. It is kept for unbind.
   */
  private View view2131361847;

  /**
   * Holds the btn_icr_save button, wired to formSave. It is kept for unbind.
   */
  private View view2131361846;

  /**
   * Holds the tv_doi_ view, wired to openDateOfIncident. It is kept for unbind.
   */
  private View view2131362190;

  /**
   * Must run on the main thread, as the annotation requires. Calling ButterKnife.bind on a
   * FormView reaches this constructor with the view to search, and every id is looked up under
   * source. Assignments happen in order, so a missing view stops binding at that field. Fields
   * after it stay unset, and no listeners are added past that point.
   */
  @UiThread
  public ICRTemplateFragment$FormView_ViewBinding(final ICRTemplateFragment.FormView target,
      View source) {
    this.target = target;

    // Scratch reference reused for each view that also needs a click listener. Such a view is
    // looked up untyped first, so the same object can be cast into the FormView field and also
    // kept in a field here for unbind.
    View view;
    // findRequiredViewAsType throws an IllegalStateException when the id is not found under
    // source, or when the view is not of the given class. The quoted description becomes part of
    // that exception's message, which tells the reader which field failed.
    target.et_unit = Utils.findRequiredViewAsType(source, R.id.et_unit, "field 'et_unit'", EditText.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_employee_title = Utils.findRequiredViewAsType(source, R.id.tv_employee_title, "field 'tv_employee_title'", TextView.class);
    target.et_employee_title = Utils.findRequiredViewAsType(source, R.id.et_employee_title, "field 'et_employee_title'", EditText.class);
    target.tv_direct_manager = Utils.findRequiredViewAsType(source, R.id.tv_direct_manager, "field 'tv_direct_manager'", TextView.class);
    target.et_direct_manager = Utils.findRequiredViewAsType(source, R.id.et_direct_manager, "field 'et_direct_manager'", EditText.class);
    target.rl_specific_information = Utils.findRequiredViewAsType(source, R.id.rl_specific_information, "field 'rl_specific_information'", RelativeLayout.class);
    target.tv_doi = Utils.findRequiredViewAsType(source, R.id.tv_doi, "field 'tv_doi'", TextView.class);
    // The description names both the field and openDateOfIncident. A missing view therefore
    // reports that the click binding depends on it as well.
    view = Utils.findRequiredView(source, R.id.tv_doi_, "field 'tv_doi_' and method 'openDateOfIncident'");
    // castView checks the type of the view already found. A view that exists but is not a TextView
    // fails here, not at the lookup above.
    target.tv_doi_ = Utils.castView(view, R.id.tv_doi_, "field 'tv_doi_'", TextView.class);
    // The reference is stored before the listener is attached, so unbind can always reach every
    // view that was given a listener.
    view2131362190 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until a
    // runnable it posts re-enables them. A fast double tap therefore calls openDateOfIncident
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not the field. The listener keeps
        // calling the same FormView until unbind detaches it.
        target.openDateOfIncident();
      }
    });
    target.tv_toi = Utils.findRequiredViewAsType(source, R.id.tv_toi, "field 'tv_toi'", TextView.class);
    // The time-of-incident view follows the same find, cast, keep and listen sequence as tv_doi_.
    view = Utils.findRequiredView(source, R.id.tv_toi_, "field 'tv_toi_' and method 'openTimeOfIncident'");
    target.tv_toi_ = Utils.castView(view, R.id.tv_toi_, "field 'tv_toi_'", TextView.class);
    view2131362273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Opens the combined date-and-time picker. The chosen values are written back into the
        // fragment's time fields.
        target.openTimeOfIncident();
      }
    });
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
    // The supervisor approval date view is bound to openApprovalDate with the same debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_date_, "field 'tv_date_' and method 'openApprovalDate'");
    target.tv_date_ = Utils.castView(view, R.id.tv_date_, "field 'tv_date_'", TextView.class);
    view2131362178 = view;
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
    // The general manager approval date view is bound to openGeneralManagerApprovalDate.
    view = Utils.findRequiredView(source, R.id.tv_gm_date_, "field 'tv_gm_date_' and method 'openGeneralManagerApprovalDate'");
    target.tv_gm_date_ = Utils.castView(view, R.id.tv_gm_date_, "field 'tv_gm_date_'", TextView.class);
    view2131362205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGeneralManagerApprovalDate();
      }
    });
    target.rl_salus = Utils.findRequiredViewAsType(source, R.id.rl_salus, "field 'rl_salus'", RelativeLayout.class);
    target.tv_salus_desc = Utils.findRequiredViewAsType(source, R.id.tv_salus_desc, "field 'tv_salus_desc'", TextView.class);
    target.tv_salus_gm_title = Utils.findRequiredViewAsType(source, R.id.tv_salus_gm_title, "field 'tv_salus_gm_title'", TextView.class);
    target.tv_salus_general_manager = Utils.findRequiredViewAsType(source, R.id.tv_salus_general_manager, "field 'tv_salus_general_manager'", TextView.class);
    target.tv_salus_gm_print_name = Utils.findRequiredViewAsType(source, R.id.tv_salus_gm_print_name, "field 'tv_salus_gm_print_name'", TextView.class);
    target.et_salus_gm_print_name = Utils.findRequiredViewAsType(source, R.id.et_salus_gm_print_name, "field 'et_salus_gm_print_name'", EditText.class);
    target.tv_salus_gm_signature = Utils.findRequiredViewAsType(source, R.id.tv_salus_gm_signature, "field 'tv_salus_gm_signature'", TextView.class);
    target.iv_salus_gm_signature = Utils.findRequiredViewAsType(source, R.id.iv_salus_gm_signature, "field 'iv_salus_gm_signature'", ImageView.class);
    target.tv_salus_gm_date = Utils.findRequiredViewAsType(source, R.id.tv_salus_gm_date, "field 'tv_salus_gm_date'", TextView.class);
    // The third approval date view is bound to openSalusGMApprovalDate.
    view = Utils.findRequiredView(source, R.id.tv_salus_gm_date_, "field 'tv_salus_gm_date_' and method 'openSalusGMApprovalDate'");
    target.tv_salus_gm_date_ = Utils.castView(view, R.id.tv_salus_gm_date_, "field 'tv_salus_gm_date_'", TextView.class);
    view2131362249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSalusGMApprovalDate();
      }
    });
    // The save and submit buttons use the same debounced listener. A double tap produces one
    // formSave or formSubmit call, not two records.
    view = Utils.findRequiredView(source, R.id.btn_icr_save, "field 'btn_icr_save' and method 'formSave'");
    target.btn_icr_save = Utils.castView(view, R.id.btn_icr_save, "field 'btn_icr_save'", Button.class);
    view2131361846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formSave();
      }
    });
    // Submit differs from save only in the method called; both buttons are required views.
    view = Utils.findRequiredView(source, R.id.btn_icr_submit, "field 'btn_icr_submit' and method 'formSubmit'");
    target.btn_icr_submit = Utils.castView(view, R.id.btn_icr_submit, "field 'btn_icr_submit'", Button.class);
    view2131361847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ICRTemplateFragment.FormView target = this.target;
    // A second call finds target already null and throws here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, through the local copy, so the binding is marked
    // released even if a later step throws.
    this.target = null;

    // Nulling the FormView fields stops them from keeping the form's views alive once the owner is
    // done with them.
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

    // Listeners are removed before the references are dropped. Otherwise a retained view could
    // still call into FormView after release.
    view2131362190.setOnClickListener(null);
    view2131362190 = null;
    view2131362273.setOnClickListener(null);
    view2131362273 = null;
    view2131362178.setOnClickListener(null);
    view2131362178 = null;
    view2131362205.setOnClickListener(null);
    view2131362205 = null;
    view2131362249.setOnClickListener(null);
    view2131362249 = null;
    view2131361846.setOnClickListener(null);
    view2131361846 = null;
    view2131361847.setOnClickListener(null);
    view2131361847 = null;
  }
}
