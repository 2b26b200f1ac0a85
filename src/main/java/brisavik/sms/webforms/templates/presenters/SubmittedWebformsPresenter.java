/*
 * Loads and sorts a site's submitted webforms, passes them to the fragment, and opens a chosen
 * form in its ICR or POB fragment; back simply finishes the activity. Unlike the other presenters,
 * the list load is posted to a Handler on the calling thread rather than run on a worker thread.
 * It therefore executes on that same thread after setSubmittedWebformsList returns.
 */
package brisavik.sms.webforms.templates.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import java.util.Collections;
import java.util.List;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.views.EditICRFormsFragment;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.pob.models.POBView;
import brisavik.sms.webforms.pob.services.POBTemplateSoupManager;
import brisavik.sms.webforms.pob.views.POBTemplateFormFragment;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;
import brisavik.sms.webforms.templates.services.TemplateSoupManager;
import brisavik.sms.webforms.templates.views.ISubmittedWebformsFragment;
import brisavik.sms.webforms.utils.Util;

public class SubmittedWebformsPresenter implements ISubmittedWebformsPresenter {

    private Context context;
    private ISubmittedWebformsFragment iSubmittedWebformsFragment;
    private OptionView optionView;

    public SubmittedWebformsPresenter(Context context, ISubmittedWebformsFragment iSubmittedWebformsFragment, OptionView optionView) {
        this.iSubmittedWebformsFragment = iSubmittedWebformsFragment;
        this.context = context;
        this.optionView = optionView;

    }

    @Override
    public void setSubmittedWebformsList(final String site_id) {
        final Dialog dialog = Util.setLoader(context);

        // A plain Handler posts the Runnable to this thread's own looper, so the query runs later
        // on this same thread rather than in parallel with it.
        final Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                List<PendingWebFormsModel> mList = TemplateSoupManager.getSubmittedWebFormsList(site_id);
                if (mList != null && mList.size() > 0) {
                    // The local list is sorted in place with Util.comparator; null or empty
                    // results reach the fragment unsorted.
                    Collections.sort(mList, Util.comparator);
                }
                iSubmittedWebformsFragment.getSubmittedWebformList(mList);
                dialog.cancel();
            }
        });
    }

    @Override
    public void onSubmittedWebformSelect(String siteName, PendingWebFormsModel model, String site_id, Activity activity) {

        // ICR forms open with no template lookup and pass true where PendingWebformsPresenter
        // passes false; POB forms still need a non-null template, or nothing opens.
        if (model.getTemplate_type().equalsIgnoreCase("Incident Root Cause Analysis")) {
            Util.loadFragment(EditICRFormsFragment.newInstance(model, site_id, optionView, true), "EditIcrTemplate", activity, R.id.rl_fragment_container);

        } else if (model.getTemplate_type().equalsIgnoreCase("Webform POB Spec")) {
            POBView pobTemplates = POBTemplateSoupManager.getPOBTemplates(model.getTemplate_id());
            if (pobTemplates != null)
                Util.loadFragment(POBTemplateFormFragment.newInstance(pobTemplates, siteName, site_id, optionView, model.getId()), "PobTemplate", activity, R.id.rl_fragment_container);
        }
    }

    @Override
    public void onBackClicked(Activity activity) {
        // Finishes the activity instead of relaunching MainActivity as the other two presenters
        // do.
        activity.finish();
    }


}
