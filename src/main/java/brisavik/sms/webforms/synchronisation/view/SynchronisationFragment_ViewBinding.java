/*
 * Wires SynchronisationFragment's progress bars, text views and download image to views inside the
 * fragment's inflated layout, and on unbind sets each field back to null.
 */
package brisavik.sms.webforms.synchronisation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brisavik.sms.webforms.R;

public class SynchronisationFragment_ViewBinding implements Unbinder {
    private SynchronisationFragment target;

    @UiThread
    public SynchronisationFragment_ViewBinding(SynchronisationFragment target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description when the id is missing or the view
        // is not of the expected type.
        target.pb_syncronisation = Utils.findRequiredViewAsType(source, R.id.pb_syncronisation, "field 'pb_syncronisation'", ProgressBar.class);
        target.tv_pb_text = Utils.findRequiredViewAsType(source, R.id.tv_pb_text, "field 'tv_pb_text'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tv_site = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'tv_site'", TextView.class);
        target.tv_finalized_templates = Utils.findRequiredViewAsType(source, R.id.tv_finalized_templates, "field 'tv_finalized_templates'", TextView.class);
        target.tv_icr_templates = Utils.findRequiredViewAsType(source, R.id.tv_icr_templates, "field 'tv_icr_templates'", TextView.class);
        target.tv_pob_templates = Utils.findRequiredViewAsType(source, R.id.tv_pob_templates, "field 'tv_pob_templates'", TextView.class);
        target.tv_downloadComplete = Utils.findRequiredViewAsType(source, R.id.tv_downloadComplete, "field 'tv_downloadComplete'", TextView.class);
        // The field iv_download is filled from the id imageView_downloading.
        target.iv_download = Utils.findRequiredViewAsType(source, R.id.imageView_downloading, "field 'iv_download'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SynchronisationFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, every bound field stays null until the fragment binds a new layout.
        target.pb_syncronisation = null;
        target.tv_pb_text = null;
        target.progressBar = null;
        target.tv_site = null;
        target.tv_finalized_templates = null;
        target.tv_icr_templates = null;
        target.tv_pob_templates = null;
        target.tv_downloadComplete = null;
        target.iv_download = null;
    }
}
