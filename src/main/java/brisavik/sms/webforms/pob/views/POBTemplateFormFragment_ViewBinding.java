/*
 * Binds POBTemplateFormFragment's list view. The constructor finds the required RecyclerView in
 * the inflated layout and stores it in the fragment's rv_pob_form field. unbind sets that field
 * back to null. It works once, and a second call throws IllegalStateException.
 */
package brisavik.sms.webforms.pob.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class POBTemplateFormFragment_ViewBinding implements Unbinder {
  private POBTemplateFormFragment target;

  @UiThread
  public POBTemplateFormFragment_ViewBinding(POBTemplateFormFragment target, View source) {
    this.target = target;

    target.rv_pob_form = Utils.findRequiredViewAsType(source, R.id.rv_pob_form, "field 'rv_pob_form'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    POBTemplateFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_pob_form = null;
  }
}
