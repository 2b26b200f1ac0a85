/*
 * Binds the available-templates fragment's views with ButterKnife. The constructor finds the
 * no-data text, the list and both search icons by id, stores them in the fragment's fields and
 * routes erase-icon clicks to clear(); unbind undoes all of it.
 */
package brisavik.sms.webforms.templates.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class AvailableTemplatesFragment_ViewBinding implements Unbinder {
  private AvailableTemplatesFragment target;

  /**
   * Kept only so unbind can detach the click listener from the erase icon.
   */
  private View view7f0a00ac;

  @UiThread
  public AvailableTemplatesFragment_ViewBinding(final AvailableTemplatesFragment target,
      View source) {
    this.target = target;

    View view;
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.rvTemplates = Utils.findRequiredViewAsType(source, R.id.rvTemplates, "field 'rvTemplates'", RecyclerView.class);
    // A required lookup throws IllegalStateException when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.icon_search_erase_employee, "field 'mEraseText' and method 'clear'");
    target.mEraseText = Utils.castView(view, R.id.icon_search_erase_employee, "field 'mEraseText'", ImageView.class);
    view7f0a00ac = view;
    // The debouncing listener drops a click that follows too closely on the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.mIconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search_employee, "field 'mIconSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailableTemplatesFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_no_data = null;
    target.rvTemplates = null;
    target.mEraseText = null;
    target.mIconSearch = null;

    view7f0a00ac.setOnClickListener(null);
    view7f0a00ac = null;
  }
}
