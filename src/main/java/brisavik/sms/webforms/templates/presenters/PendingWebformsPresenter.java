/*
 * Loads a site's pending webforms on a worker thread, sorts them with Util.comparator, and
 * delivers them to the fragment through DataPostHandler, which also cancels the loader. When a
 * form is selected, the ICR or POB soup manager first checks that its template still exists. The
 * edit fragment then opens, or a missing-template alert is shown if the lookup returns null. Back
 * restarts MainActivity and clears the task above it. mList is shared between the worker thread
 * and the handler callback.
 */
package brisavik.sms.webforms.templates.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.models.ICRView;
import brisavik.sms.webforms.icr.services.ICRTemplateSoupManager;
import brisavik.sms.webforms.icr.views.EditICRFormsFragment;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.pob.models.POBView;
import brisavik.sms.webforms.pob.services.POBTemplateSoupManager;
import brisavik.sms.webforms.pob.views.POBTemplateFormFragment;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;
import brisavik.sms.webforms.templates.services.TemplateSoupManager;
import brisavik.sms.webforms.templates.views.IPendingWebformsFragment;
import brisavik.sms.webforms.utils.HandlerDataPostListener;
import brisavik.sms.webforms.utils.OnAlertOkClickListener;
import brisavik.sms.webforms.utils.Util;

public class PendingWebformsPresenter implements IPendingWebformsPresenter {

    private Context context;
    /**
     * Starts empty but is replaced by the worker's result, so the fragment receives null if the
     * lookup returns null.
     */
    private List<PendingWebFormsModel> mList = new ArrayList<>();
    private IPendingWebformsFragment iPendingWebformsFragment;
    private OptionView optionView;

    public PendingWebformsPresenter(Context context, IPendingWebformsFragment iPendingWebformsFragment, OptionView optionView) {
        this.iPendingWebformsFragment = iPendingWebformsFragment;
        this.context = context;
        this.optionView = optionView;
    }

    @Override
    public void setPendingWebFormsList(final String site_id) {
        final Dialog dialog = Util.setLoader(context);
        // The handler binds to the calling thread's looper, so the fragment update and
        // dialog.cancel run on that thread.
        final DataPostHandler h = new DataPostHandler(new HandlerDataPostListener() {
            @Override
            public void postHandlerMessage() {
                iPendingWebformsFragment.getPendingWebFormsList(mList);
                dialog.cancel();
            }
        });
        new Thread() {
            public void run() {
                mList = TemplateSoupManager.getPendingWebFormsList(site_id);
                // Sorting is skipped for a null or empty result, and it finishes before the
                // message is sent, so the fragment gets the list already in comparator order.
                if (mList != null && mList.size() > 0) {
                    Collections.sort(mList, Util.comparator);
                }
                h.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public void onPendingWebFormSelect(PendingWebFormsModel model, String site_id, String siteName, Activity activity) {

        // model must be non-null because its type is read directly; types other than the two
        // matched ones, compared ignoring case, do nothing.
        if (model.getTemplate_type().equalsIgnoreCase("Incident Root Cause Analysis")) {
            // The ICR view serves only as an existence check: the edit fragment is built from the
            // pending model itself, with false where SubmittedWebformsPresenter passes true.
            ICRView icrTemplates = ICRTemplateSoupManager.getICRTemplates(model.getTemplate_id());
            if (icrTemplates != null) {
                Util.loadFragment(EditICRFormsFragment.newInstance(model, site_id, optionView, false), "EditIcrTemplate", activity, R.id.rl_fragment_container);
            } else {
                // The alert's OK callback is empty, so no navigation follows the missing-template
                // message.
                Util.showAlert(activity, activity.getString(R.string.text_message_template_missing), new OnAlertOkClickListener() {
                    @Override
                    public void onAlertClick() {

                    }
                }, false, true);
            }
        } else if (model.getTemplate_type().equalsIgnoreCase("Webform POB Spec")) {
            POBView pobTemplates = POBTemplateSoupManager.getPOBTemplates(model.getTemplate_id());
            if (pobTemplates != null) {
                // Passes the saved entry's id as the last argument, where
                // AvailableTemplatesPresenter passes an empty string.
                Util.loadFragment(POBTemplateFormFragment.newInstance(pobTemplates, siteName, site_id, optionView, model.getId()), "PobTemplate", activity, R.id.rl_fragment_container);
            } else {
                Util.showAlert(activity, activity.getString(R.string.text_message_template_missing), new OnAlertOkClickListener() {
                    @Override
                    public void onAlertClick() {

                    }
                }, false, true);
            }
        }
    }

    @Override
    public void onBackClicked(Activity activity) {
        Intent i = new Intent(activity, MainActivity.class);
        // Same reset as in AvailableTemplatesPresenter: the activities above an existing
        // MainActivity in the task are closed.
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
            // Runs the listener for every message, whatever its contents.
            handlerDataPostListener.postHandlerMessage();
        }
    }

}
