/*
 * Connects MainActivity's three TextView fields to the views in its window and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view, so it must run after
 * setContentView. A missing or mistyped view makes findRequiredViewAsType throw, using the quoted
 * field name in its message.
 */
package brisavik.sms.webforms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tv_siteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tv_siteName'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_select_site = Utils.findRequiredViewAsType(source, R.id.tv_select_site, "field 'tv_select_site'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_siteName = null;
    target.tv_user_name = null;
    target.tv_select_site = null;
  }
}
