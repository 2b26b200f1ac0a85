/*
 * Contract for the sync details screen: back handling, and showing one of the webform list
 * fragments that listTag selects.
 */
package brisavik.sms.webforms.synchronisation.presenter;

import android.app.Activity;

import brisavik.sms.webforms.option.views.OptionView;

public interface ISyncDetailsPresenter {
    void onBackClicked(Activity activity);

    void loadListFragment(String siteName, String siteId, OptionView optionView, Activity activity, String listTag);
}
