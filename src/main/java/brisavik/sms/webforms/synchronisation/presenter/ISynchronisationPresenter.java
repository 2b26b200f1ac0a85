/*
 * Contract for the synchronisation screen presenter: start a synchronisation, push a site's local
 * data to Salesforce with the given RestClient, account and preferences, and return home.
 */
package brisavik.sms.webforms.synchronisation.presenter;

import android.app.Activity;
import android.content.SharedPreferences;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.RestClient;

public interface ISynchronisationPresenter {

    void backToHome();

    void onDataUpdateToSF(RestClient client, Activity mainActivity, UserAccount account, String siteId, SharedPreferences preferences);

    void onSynchronisationStart();
}
