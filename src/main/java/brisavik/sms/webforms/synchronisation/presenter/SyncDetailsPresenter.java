package brisavik.sms.webforms.synchronisation.presenter;

import android.app.Activity;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.templates.views.SubmittedWebformsFragment;
import brisavik.sms.webforms.utils.Util;

/**
 * Presenter for the sync details screen; opens the submitted webforms list.
 */
public class SyncDetailsPresenter implements ISyncDetailsPresenter {


    @Override
    public void onBackClicked(Activity activity) {

    }

    @Override
    public void loadListFragment(String soup, String menuTitle, OptionView ovdId, Activity mainActivity) {
        // The list shows records of one soup under menuTitle; ovdId is handed on to the fragment.
        SubmittedWebformsFragment fragment = SubmittedWebformsFragment.newInstance(soup, menuTitle, ovdId);
        // Fixed tag, so every list opened here shares one tag.
        String fragTag = "SubmittedWebformTag";

        Util.loadFragment(fragment, fragTag, mainActivity, R.id.rl_fragment_container);

    }


}
