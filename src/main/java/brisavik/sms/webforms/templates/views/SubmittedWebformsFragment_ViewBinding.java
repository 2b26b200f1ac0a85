/*
 * Fills the fragment's @BindView fields from the inflated layout and wires the erase icon to
 * clear(); unbind undoes both. Each view is required, so a missing id or wrong type fails at
 * binding time, with a message naming the field. unbind may run only once; a second call throws
 * IllegalStateException. After it, the fragment's bound fields are null, which is why the fragment
 * null-checks them.
 */
package brisavik.sms.webforms.templates.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class SubmittedWebformsFragment_ViewBinding implements Unbinder {
  private SubmittedWebformsFragment target;

  private View view2131361964;

  @UiThread
  public SubmittedWebformsFragment_ViewBinding(final SubmittedWebformsFragment target,
      View source) {
    this.target = target;

    View view;
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.rvTemplates = Utils.findRequiredViewAsType(source, R.id.rvTemplates, "field 'rvTemplates'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.icon_search_erase_employee, "field 'mEraseText' and method 'clear'");
    target.mEraseText = Utils.castView(view, R.id.icon_search_erase_employee, "field 'mEraseText'", ImageView.class);
    // Kept so unbind can remove the click listener from this same view.
    view2131361964 = view;
    // ButterKnife's debouncing listener drops a click that comes in while a previous one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.mIconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search_employee, "field 'mIconSearch'", ImageView.class);
    target.container_search_employee = Utils.findRequiredViewAsType(source, R.id.container_search_employee, "field 'container_search_employee'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmittedWebformsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call fails on the check above.
    this.target = null;

    target.tv_no_data = null;
    target.rvTemplates = null;
    target.mEraseText = null;
    target.mIconSearch = null;
    target.container_search_employee = null;

    view2131361964.setOnClickListener(null);
    view2131361964 = null;
  }
}
