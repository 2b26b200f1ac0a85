/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.ui.SalesforceActivity:
 * an activity that hands the signed-in user's RestClient to onResume(RestClient). It shows no login
 * screen; when nobody is signed in it says so.
 */
package com.salesforce.androidsdk.ui;

import android.app.Activity;
import android.widget.Toast;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

public abstract class SalesforceActivity extends Activity {

    /**
     * After every resume: calls onResume(RestClient) when a user is signed in, else shows that
     * nobody is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserAccount user = SmartSyncSDKManager.getInstance().getUserAccountManager().getCurrentUser();
        if (user != null)
            onResume(new RestClient(user));
        else
            Toast.makeText(this, "Nobody is signed in", Toast.LENGTH_LONG).show();
    }

    /**
     * Called on the main thread, after onResume(), with a client for the signed-in user.
     */
    public abstract void onResume(RestClient client);
}
