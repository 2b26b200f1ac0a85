/*
 * Copies the footer holder's save and submit buttons and the frame around the save button out of
 * its inflated row, then clears them again on request. ButterKnife.bind in FooterViewHolder
 * reaches this class through the holder's binary name. unbind() may run only once: it nulls the
 * stored target first, so a second call throws IllegalStateException.
 */
package brisavik.sms.webforms.pob.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class POBTemplateAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private POBTemplateAdapter.FooterViewHolder target;

  @UiThread
  public POBTemplateAdapter$FooterViewHolder_ViewBinding(POBTemplateAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails as soon as the row lacks the id or the view has another class, so
    // a layout change shows up when the holder is built, not later.
    target.btn_pob_save = Utils.findRequiredViewAsType(source, R.id.btn_pob_save, "field 'btn_pob_save'", Button.class);
    target.btn_pob_submit = Utils.findRequiredViewAsType(source, R.id.btn_pob_submit, "field 'btn_pob_submit'", Button.class);
    target.fl__pob_save = Utils.findRequiredViewAsType(source, R.id.fl__pob_save, "field 'fl__pob_save'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    POBTemplateAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_pob_save = null;
    target.btn_pob_submit = null;
    target.fl__pob_save = null;
  }
}
