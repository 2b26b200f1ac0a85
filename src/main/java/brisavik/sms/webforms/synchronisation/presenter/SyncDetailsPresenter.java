/*
 * Picks the webform list fragment to show for a site and loads it into the activity's fragment
 * container through Util.loadFragment. The tag selects the fragment class and is also passed on as
 * the fragment's tag. An unrecognised tag is therefore replaced by the submitted tag before
 * loading.
 */
package brisavik.sms.webforms.synchronisation.presenter;

import android.app.Activity;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.templates.views.AvailableTemplatesFragment;
import brisavik.sms.webforms.templates.views.PendingWebformsFragment;
import brisavik.sms.webforms.templates.views.SubmittedWebformsFragment;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.Util;

/**
 * Presenter for the sync details screen; opens the available, pending or submitted webforms list.
 */
public class SyncDetailsPresenter implements ISyncDetailsPresenter {


    @Override
    public void onBackClicked(Activity activity) {

    }

    @Override
    public void loadListFragment(String siteName, String siteId, OptionView optionView, Activity activity, String listTag) {
        android.app.Fragment fragment;
        // The constant is on the left of equals, so a null listTag does not throw; it falls
        // through to the submitted branch.
        if (Constants.Available_Template_Tag.equals(listTag)) {
            fragment = AvailableTemplatesFragment.newInstance(siteId, optionView);
        } else if (Constants.Pending_Webforms_Tag.equals(listTag)) {
            fragment = PendingWebformsFragment.newInstance(siteId, optionView);
        } else {
            // Without a known list tag the submitted list is shown.
            listTag = Constants.Submitted_WebForms_Tag;
            // Only the submitted list receives siteName. The other two lists get just siteId and
            // optionView.
            fragment = SubmittedWebformsFragment.newInstance(siteName, siteId, optionView);
        }

        // After the rewrite, listTag here is always one of the three known tag constants, whatever
        // the caller passed.
        Util.loadFragment(fragment, listTag, activity, R.id.rl_fragment_container);

    }


}
