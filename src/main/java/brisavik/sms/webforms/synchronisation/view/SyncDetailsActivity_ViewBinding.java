/*
 * Wires SyncDetailsActivity to its layout: it fills tv_header_title, sends header back button
 * clicks to onBack, and on unbind clears both the field and the listener.
 */
package brisavik.sms.webforms.synchronisation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class SyncDetailsActivity_ViewBinding implements Unbinder {
    private SyncDetailsActivity target;

    private View btnHeaderBack;

    @UiThread
    public SyncDetailsActivity_ViewBinding(SyncDetailsActivity target) {
        // With only an activity given, the search root is its window's decor view, which holds the
        // whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SyncDetailsActivity_ViewBinding(final SyncDetailsActivity target, View source) {
        this.target = target;

        target.tv_header_title = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tv_header_title'", TextView.class);
        View view;
        // Fails with the quoted description if the layout has no such view.
        view = Utils.findRequiredView(source, R.id.btn_header_back, "method 'onBack'");
        btnHeaderBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SyncDetailsActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_header_title = null;

        // Removing the listener drops the listener's reference to the activity.
        btnHeaderBack.setOnClickListener(null);
        btnHeaderBack = null;
    }
}
