/*
 * Sets and clears SiteView's sitename field from the view's own children.
 */
package brisavik.sms.webforms.site.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class SiteView_ViewBinding implements Unbinder {
  private SiteView target;

  @UiThread
  public SiteView_ViewBinding(SiteView target) {
    // Uses the view as its own source, matching how SiteView inflates its row layout into itself.
    this(target, target);
  }

  @UiThread
  public SiteView_ViewBinding(SiteView target, View source) {
    this.target = target;

    target.sitename = Utils.findRequiredViewAsType(source, R.id.sitetextView, "field 'sitename'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteView target = this.target;
    // unbind can run once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sitename = null;
  }
}
