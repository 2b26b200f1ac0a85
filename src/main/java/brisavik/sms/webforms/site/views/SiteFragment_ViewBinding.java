/*
 * Connects SiteFragment's annotated view fields to the views of its inflated layout and clears
 * them again. ButterKnife.bind(this, view) in SiteFragment.onCreateView builds this object, the
 * constructor fills each field, and unbind sets them back to null.
 */
package brisavik.sms.webforms.site.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class SiteFragment_ViewBinding implements Unbinder {
  private SiteFragment target;

  @UiThread
  public SiteFragment_ViewBinding(SiteFragment target, View source) {
    // Kept so unbind knows which fragment to clear; it is null after unbind.
    this.target = target;

    // Each lookup fails with an exception if the ID is missing from the layout or the view is of
    // another type, so the layout must hold all eight views.
    target.rvSites = Utils.findRequiredViewAsType(source, R.id.rvSites, "field 'rvSites'", RecyclerView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search_site, "field 'mSearch'", EditText.class);
    target.mEraseText = Utils.findRequiredViewAsType(source, R.id.icon_search_erase, "field 'mEraseText'", ImageView.class);
    target.mIconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'mIconSearch'", ImageView.class);
    target.resync = Utils.findRequiredViewAsType(source, R.id.btn_Resynchro, "field 'resync'", Button.class);
    target.messageData = Utils.findRequiredViewAsType(source, R.id.messageData, "field 'messageData'", TextView.class);
    target.relativeLayoutLogSync = Utils.findRequiredViewAsType(source, R.id.relativeLayoutLogSync, "field 'relativeLayoutLogSync'", RelativeLayout.class);
    target.container_search = Utils.findRequiredViewAsType(source, R.id.container_search, "field 'container_search'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old view tree be released while the fragment itself stays alive.
    target.rvSites = null;
    target.mSearch = null;
    target.mEraseText = null;
    target.mIconSearch = null;
    target.resync = null;
    target.messageData = null;
    target.relativeLayoutLogSync = null;
    target.container_search = null;
  }
}
