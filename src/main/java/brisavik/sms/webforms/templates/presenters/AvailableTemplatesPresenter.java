/*
 * Loads the templates available for a site away from the calling thread, hands them to the
 * fragment, opens the matching form fragment when a template is picked, and restarts MainActivity
 * on back. setAvailableTemplateList shows a loader and fills mList on a worker thread. It then
 * sends an empty message to DataPostHandler, whose listener passes mList to the fragment and
 * cancels the loader. mList is the only state shared between the worker and that callback, and it
 * is null until the first load assigns it.
 */
package brisavik.sms.webforms.templates.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.models.ICRView;
import brisavik.sms.webforms.icr.services.ICRTemplateSoupManager;
import brisavik.sms.webforms.icr.views.ICRTemplateFragment;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.pob.models.POBView;
import brisavik.sms.webforms.pob.services.POBTemplateSoupManager;
import brisavik.sms.webforms.pob.views.POBTemplateFormFragment;
import brisavik.sms.webforms.templates.models.WebformTemplates;
import brisavik.sms.webforms.templates.services.TemplateSoupManager;
import brisavik.sms.webforms.templates.views.IAvailableTemplatesFragment;
import brisavik.sms.webforms.utils.HandlerDataPostListener;
import brisavik.sms.webforms.utils.Util;

public class AvailableTemplatesPresenter implements IAvailableTemplatesPresenter {

    private Context context;
    /**
     * Written by the worker thread and read in the handler callback; it holds whatever the most
     * recent load returned.
     */
    private List<WebformTemplates> mList;
    private IAvailableTemplatesFragment iAvailableTemplatesFragment;
    private OptionView optionView;


    public AvailableTemplatesPresenter(Context context, IAvailableTemplatesFragment iAvailableTemplatesFragment, OptionView optionView) {
        this.optionView = optionView;
        this.iAvailableTemplatesFragment = iAvailableTemplatesFragment;
        this.context = context;
    }

    @Override
    public void setAvailableTemplateList(final String site_id, final String site_country, final String site_segment) {
        final Dialog dialog = Util.setLoader(context);
        // The handler is built on the calling thread, so its no-argument Handler constructor binds
        // it to that thread's looper and the callback runs there, not on the worker.
        final DataPostHandler h = new DataPostHandler(new HandlerDataPostListener() {
            @Override
            public void postHandlerMessage() {
                iAvailableTemplatesFragment.getAvailableTemplateList(mList);
                dialog.cancel();
            }
        });
        new Thread() {
            public void run() {
                mList = TemplateSoupManager.getAvailableTemplatesList(site_id, site_country, site_segment);
                // The message is sent only after mList is assigned, so the callback reads this
                // load's result rather than the earlier value.
                h.sendEmptyMessage(0);
            }
        }.start();

    }

    @Override
    public void onTemplateSelect(WebformTemplates templates, String siteName, String site_id, Activity activity) {
        // Type names are compared ignoring case, so "incident root cause analysis" also takes the
        // ICR branch; any other type, a null template or a null lookup result opens nothing.
        if (templates != null) {
            if (templates.getType().equalsIgnoreCase("Incident Root Cause Analysis")) {
                ICRView icrTemplates = ICRTemplateSoupManager.getICRTemplates(templates.getObjectId());
                if (icrTemplates != null)
                    Util.loadFragment(ICRTemplateFragment.newInstance(icrTemplates, site_id, optionView), "IcrTemplate", activity, R.id.rl_fragment_container);
            } else if (templates.getType().equalsIgnoreCase("Webform POB Spec")) {
                // POB forms opened from here get an empty string as the last argument, where
                // PendingWebformsPresenter passes the saved form's id.
                POBView pobTemplates = POBTemplateSoupManager.getPOBTemplates(templates.getObjectId());
                if (pobTemplates != null)
                    Util.loadFragment(POBTemplateFormFragment.newInstance(pobTemplates, siteName, site_id, optionView, ""), "PobTemplate", activity, R.id.rl_fragment_container);
            }
        }
    }

    @Override
    public void onBackClicked(Activity activity) {
        Intent i = new Intent(activity, MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity in the task before it is
        // shown.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }


    static class DataPostHandler extends Handler {
        private HandlerDataPostListener handlerDataPostListener;

        public DataPostHandler(HandlerDataPostListener handlerDataPostListener) {
            this.handlerDataPostListener = handlerDataPostListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message runs the listener once, whatever its what value; the handler keeps no
            // other state.
            handlerDataPostListener.postHandlerMessage();
        }
    }
}
