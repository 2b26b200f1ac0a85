/*
 * Fills the signature holder's two image fields from its row and nulls them again in unbind(),
 * which may run only once. No listeners are attached here; the holder sets its own click listeners
 * after binding.
 */
package brisavik.sms.webforms.pob.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class POBTemplateAdapter$SignatureDataViewHolder_ViewBinding implements Unbinder {
  private POBTemplateAdapter.SignatureDataViewHolder target;

  @UiThread
  public POBTemplateAdapter$SignatureDataViewHolder_ViewBinding(
      POBTemplateAdapter.SignatureDataViewHolder target, View source) {
    this.target = target;

    // Both images are required, so a row missing either id, or using another view class for it,
    // fails while the holder is being constructed.
    target.iv_site_manager_signature = Utils.findRequiredViewAsType(source, R.id.iv_site_manager_signature, "field 'iv_site_manager_signature'", ImageView.class);
    target.iv_client_representative_signature = Utils.findRequiredViewAsType(source, R.id.iv_client_representative_signature, "field 'iv_client_representative_signature'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    POBTemplateAdapter.SignatureDataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_site_manager_signature = null;
    target.iv_client_representative_signature = null;
  }
}
