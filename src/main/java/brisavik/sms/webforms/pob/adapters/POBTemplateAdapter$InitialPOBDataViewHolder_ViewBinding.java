/*
 * Fills the header holder's five text fields from its inflated row, reached by ButterKnife.bind
 * through the holder's binary name. The period-ending label also gets a debounced click listener.
 * unbind() then nulls the fields and detaches that listener, and it may run only once.
 */
package brisavik.sms.webforms.pob.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

/**
 * Binds the header holder's views and routes clicks on the period-ending label to
 * openPeriodEndingDate.
 */
public class POBTemplateAdapter$InitialPOBDataViewHolder_ViewBinding implements Unbinder {
  private POBTemplateAdapter.InitialPOBDataViewHolder target;

  /**
   * Keeps the clicked view itself, because unbind() nulls the holder's field and still needs a
   * reference to remove the listener.
   */
  private View view2131362229;

  @UiThread
  public POBTemplateAdapter$InitialPOBDataViewHolder_ViewBinding(
      final POBTemplateAdapter.InitialPOBDataViewHolder target, View source) {
    this.target = target;

    View view;
    target.tv_template_value = Utils.findRequiredViewAsType(source, R.id.tv_template_value, "field 'tv_template_value'", TextView.class);
    target.et_entity_name = Utils.findRequiredViewAsType(source, R.id.et_entity_name, "field 'et_entity_name'", TextView.class);
    target.et_client = Utils.findRequiredViewAsType(source, R.id.et_client, "field 'et_client'", TextView.class);
    target.tv_account_ = Utils.findRequiredViewAsType(source, R.id.tv_account_, "field 'tv_account_'", TextView.class);
    // Looked up as a plain View first, so the same object can be cast into the holder field, kept
    // above and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_pending_ending_, "field 'tv_pending_ending_' and method 'openPeriodEndingDate'");
    target.tv_pending_ending_ = Utils.castView(view, R.id.tv_pending_ending_, "field 'tv_pending_ending_'", TextView.class);
    view2131362229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPeriodEndingDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    POBTemplateAdapter.InitialPOBDataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_template_value = null;
    target.et_entity_name = null;
    target.et_client = null;
    target.tv_account_ = null;
    target.tv_pending_ending_ = null;

    // Removing the listener drops the anonymous class's reference to the holder, so the view no
    // longer keeps a released holder reachable.
    view2131362229.setOnClickListener(null);
    view2131362229 = null;
  }
}
