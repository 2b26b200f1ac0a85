/*
 * Fills every view field of a daily POB entry holder from its inflated row and gives the add and
 * delete buttons debounced click listeners that call the holder's addForm and deleteForm.
 * ButterKnife.bind in the holder's constructor reaches this class through the holder's binary
 * name, so all fields are set before the holder attaches its own watchers and date listener.
 * unbind() reverses this once: it nulls every field, removes the two listeners through the views
 * it kept, and throws if called again.
 */
package brisavik.sms.webforms.pob.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class POBTemplateAdapter$POBFormViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind(); a null here is how a repeated
   * unbind() is detected.
   */
  private POBTemplateAdapter.POBFormViewHolder target;

  /**
   * The add button view, kept so unbind() can still remove its click listener after the holder's
   * field has been nulled.
   */
  private View view2131361833;

  /**
   * The delete button view, kept for the same reason as the add button view.
   */
  private View view2131361839;

  @UiThread
  public POBTemplateAdapter$POBFormViewHolder_ViewBinding(
      final POBTemplateAdapter.POBFormViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the row lacks the id or the view is not of the stated
    // class, and the message string names the field in that failure. Every one of these ids must
    // therefore exist in the daily-row layout, even for fields that pobView later hides.
    target.rl_one = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'rl_one'", RelativeLayout.class);
    target.rl_two = Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'rl_two'", RelativeLayout.class);
    target.rl_three = Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'rl_three'", RelativeLayout.class);
    target.tv_ = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'tv_'", TextView.class);
    target.ll_root_pob = Utils.findRequiredViewAsType(source, R.id.ll_root_pob, "field 'll_root_pob'", LinearLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_date_ = Utils.findRequiredViewAsType(source, R.id.tv_date_, "field 'tv_date_'", TextView.class);
    target.tv_total_daily = Utils.findRequiredViewAsType(source, R.id.tv_total_daily, "field 'tv_total_daily'", TextView.class);
    target.tv_total_pob_inc = Utils.findRequiredViewAsType(source, R.id.tv_total_pob_inc, "field 'tv_total_pob_inc'", TextView.class);
    target.et_total_pob_inc = Utils.findRequiredViewAsType(source, R.id.et_total_pob_inc, "field 'et_total_pob_inc'", EditText.class);
    target.tv_total_contactors = Utils.findRequiredViewAsType(source, R.id.tv_total_contactors, "field 'tv_total_contactors'", TextView.class);
    target.et_total_contactors = Utils.findRequiredViewAsType(source, R.id.et_total_contactors, "field 'et_total_contactors'", EditText.class);
    target.tv_breakfast_pob = Utils.findRequiredViewAsType(source, R.id.tv_breakfast_pob, "field 'tv_breakfast_pob'", TextView.class);
    target.et_breakfast_pob = Utils.findRequiredViewAsType(source, R.id.et_breakfast_pob, "field 'et_breakfast_pob'", EditText.class);
    target.tv_lunch_pob = Utils.findRequiredViewAsType(source, R.id.tv_lunch_pob, "field 'tv_lunch_pob'", TextView.class);
    target.et_lunch_pob = Utils.findRequiredViewAsType(source, R.id.et_lunch_pob, "field 'et_lunch_pob'", EditText.class);
    target.tv_dinner_pob = Utils.findRequiredViewAsType(source, R.id.tv_dinner_pob, "field 'tv_dinner_pob'", TextView.class);
    target.et_dinner_pob = Utils.findRequiredViewAsType(source, R.id.et_dinner_pob, "field 'et_dinner_pob'", EditText.class);
    target.tv_midnight_meal_pob = Utils.findRequiredViewAsType(source, R.id.tv_midnight_meal_pob, "field 'tv_midnight_meal_pob'", TextView.class);
    target.et_midnight_meal_pob = Utils.findRequiredViewAsType(source, R.id.et_midnight_meal_pob, "field 'et_midnight_meal_pob'", EditText.class);
    // The button is found as a plain View so one reference can be cast into the holder field, kept
    // for unbind() and given the listener; the message names both the field and the method it
    // triggers.
    view = Utils.findRequiredView(source, R.id.btn_add_pob, "field 'btn_add_pob' and method 'addForm'");
    target.btn_add_pob = Utils.castView(view, R.id.btn_add_pob, "field 'btn_add_pob'", Button.class);
    view2131361833 = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable step posted after the previous one, so a quick second tap can be dropped instead
    // of adding a second form.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // addForm forwards to the adapter's onAddClick callback when one is set.
        target.addForm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_pob, "field 'btn_delete_pob' and method 'deleteForm'");
    target.btn_delete_pob = Utils.castView(view, R.id.btn_delete_pob, "field 'btn_delete_pob'", Button.class);
    view2131361839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // deleteForm passes the button's Integer tag, set during binding, to onDeleteClick.
        target.deleteForm();
      }
    });
    // The remaining lookups follow the same rule; labels are read as TextView and inputs as
    // EditText, matching the types the holder declares.
    target.tv_total_chargeable_pob = Utils.findRequiredViewAsType(source, R.id.tv_total_chargeable_pob, "field 'tv_total_chargeable_pob'", TextView.class);
    target.tv_pos1 = Utils.findRequiredViewAsType(source, R.id.tv_pos1, "field 'tv_pos1'", TextView.class);
    target.et_pos1 = Utils.findRequiredViewAsType(source, R.id.et_pos1, "field 'et_pos1'", EditText.class);
    target.tv_pos2 = Utils.findRequiredViewAsType(source, R.id.tv_pos2, "field 'tv_pos2'", TextView.class);
    target.et_pos2 = Utils.findRequiredViewAsType(source, R.id.et_pos2, "field 'et_pos2'", EditText.class);
    target.tv_pos3 = Utils.findRequiredViewAsType(source, R.id.tv_pos3, "field 'tv_pos3'", TextView.class);
    target.et_pos3 = Utils.findRequiredViewAsType(source, R.id.et_pos3, "field 'et_pos3'", EditText.class);
    target.tv_pos4 = Utils.findRequiredViewAsType(source, R.id.tv_pos4, "field 'tv_pos4'", TextView.class);
    target.et_pos4 = Utils.findRequiredViewAsType(source, R.id.et_pos4, "field 'et_pos4'", EditText.class);
    target.tv_pos5 = Utils.findRequiredViewAsType(source, R.id.tv_pos5, "field 'tv_pos5'", TextView.class);
    target.et_pos5 = Utils.findRequiredViewAsType(source, R.id.et_pos5, "field 'et_pos5'", EditText.class);
    target.tv_catering_crew = Utils.findRequiredViewAsType(source, R.id.tv_catering_crew, "field 'tv_catering_crew'", TextView.class);
    target.et_catering_crew = Utils.findRequiredViewAsType(source, R.id.et_catering_crew, "field 'et_catering_crew'", EditText.class);
    target.tv_catering_crew_as = Utils.findRequiredViewAsType(source, R.id.tv_catering_crew_as, "field 'tv_catering_crew_as'", TextView.class);
    target.et_catering_crew_as = Utils.findRequiredViewAsType(source, R.id.et_catering_crew_as, "field 'et_catering_crew_as'", EditText.class);
    target.tv_variance_contract = Utils.findRequiredViewAsType(source, R.id.tv_variance_contract, "field 'tv_variance_contract'", TextView.class);
    target.et_variance_contract = Utils.findRequiredViewAsType(source, R.id.et_variance_contract, "field 'et_variance_contract'", EditText.class);
    target.tv_extra_breakfast = Utils.findRequiredViewAsType(source, R.id.tv_extra_breakfast, "field 'tv_extra_breakfast'", TextView.class);
    target.et_extra_breakfast = Utils.findRequiredViewAsType(source, R.id.et_extra_breakfast, "field 'et_extra_breakfast'", EditText.class);
    target.tv_extra_lunch = Utils.findRequiredViewAsType(source, R.id.tv_extra_lunch, "field 'tv_extra_lunch'", TextView.class);
    target.et_extra_lunch = Utils.findRequiredViewAsType(source, R.id.et_extra_lunch, "field 'et_extra_lunch'", EditText.class);
    target.tv_snacks = Utils.findRequiredViewAsType(source, R.id.tv_snacks, "field 'tv_snacks'", TextView.class);
    target.et_snacks = Utils.findRequiredViewAsType(source, R.id.et_snacks, "field 'et_snacks'", EditText.class);
    target.tv_dinner = Utils.findRequiredViewAsType(source, R.id.tv_dinner, "field 'tv_dinner'", TextView.class);
    target.et_dinner = Utils.findRequiredViewAsType(source, R.id.et_dinner, "field 'et_dinner'", EditText.class);
    target.tv_midnight_meal = Utils.findRequiredViewAsType(source, R.id.tv_midnight_meal, "field 'tv_midnight_meal'", TextView.class);
    target.et_midnight_meal = Utils.findRequiredViewAsType(source, R.id.et_midnight_meal, "field 'et_midnight_meal'", EditText.class);
    target.tv_extra_pilot = Utils.findRequiredViewAsType(source, R.id.tv_extra_pilot, "field 'tv_extra_pilot'", TextView.class);
    target.et_extra_pilot = Utils.findRequiredViewAsType(source, R.id.et_extra_pilot, "field 'et_extra_pilot'", EditText.class);
    target.tv_extra_meal = Utils.findRequiredViewAsType(source, R.id.tv_extra_meal, "field 'tv_extra_meal'", TextView.class);
    target.et_extra_meal = Utils.findRequiredViewAsType(source, R.id.et_extra_meal, "field 'et_extra_meal'", EditText.class);
    target.tv_number_of_beds = Utils.findRequiredViewAsType(source, R.id.tv_number_of_beds, "field 'tv_number_of_beds'", TextView.class);
    target.et_number_of_beds = Utils.findRequiredViewAsType(source, R.id.et_number_of_beds, "field 'et_number_of_beds'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the views can still be
    // nulled after the guard; a second call finds null and throws IllegalStateException.
    POBTemplateAdapter.POBFormViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, binding this holder again would dereference null fields, so
    // unbind() belongs at the end of the holder's life.
    target.rl_one = null;
    target.rl_two = null;
    target.rl_three = null;
    target.tv_ = null;
    target.ll_root_pob = null;
    target.tv_date = null;
    target.tv_date_ = null;
    target.tv_total_daily = null;
    target.tv_total_pob_inc = null;
    target.et_total_pob_inc = null;
    target.tv_total_contactors = null;
    target.et_total_contactors = null;
    target.tv_breakfast_pob = null;
    target.et_breakfast_pob = null;
    target.tv_lunch_pob = null;
    target.et_lunch_pob = null;
    target.tv_dinner_pob = null;
    target.et_dinner_pob = null;
    target.tv_midnight_meal_pob = null;
    target.et_midnight_meal_pob = null;
    target.btn_add_pob = null;
    target.btn_delete_pob = null;
    target.tv_total_chargeable_pob = null;
    target.tv_pos1 = null;
    target.et_pos1 = null;
    target.tv_pos2 = null;
    target.et_pos2 = null;
    target.tv_pos3 = null;
    target.et_pos3 = null;
    target.tv_pos4 = null;
    target.et_pos4 = null;
    target.tv_pos5 = null;
    target.et_pos5 = null;
    target.tv_catering_crew = null;
    target.et_catering_crew = null;
    target.tv_catering_crew_as = null;
    target.et_catering_crew_as = null;
    target.tv_variance_contract = null;
    target.et_variance_contract = null;
    target.tv_extra_breakfast = null;
    target.et_extra_breakfast = null;
    target.tv_extra_lunch = null;
    target.et_extra_lunch = null;
    target.tv_snacks = null;
    target.et_snacks = null;
    target.tv_dinner = null;
    target.et_dinner = null;
    target.tv_midnight_meal = null;
    target.et_midnight_meal = null;
    target.tv_extra_pilot = null;
    target.et_extra_pilot = null;
    target.tv_extra_meal = null;
    target.et_extra_meal = null;
    target.tv_number_of_beds = null;
    target.et_number_of_beds = null;

    // The kept views are used here because the holder fields were already nulled above; removing
    // the listeners releases their references to the holder.
    view2131361833.setOnClickListener(null);
    view2131361833 = null;
    view2131361839.setOnClickListener(null);
    view2131361839 = null;
  }
}
