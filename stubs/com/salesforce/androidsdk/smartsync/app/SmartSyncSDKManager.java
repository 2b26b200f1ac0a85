/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager:
 * the app-wide entry point to the signed-in user and that user's local store. No sign-in service is
 * rebuilt: who is signed in is a setting, the "user" of the org file named by the system property
 * webforms.org ({"user": {"Id": ..., "Name": ...}, ...}); without it nobody is.
 */
package com.salesforce.androidsdk.smartsync.app;

import android.app.Activity;
import android.content.Context;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.accounts.UserAccountManager;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.smartstore.store.SmartStore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartSyncSDKManager {

    /**
     * System property naming the org file.
     */
    private static final String ORG_SETTING = "webforms.org";

    private static SmartSyncSDKManager instance;

    private final Context context;
    private final UserAccountManager userAccountManager = new UserAccountManager();
    /**
     * One store per user id, each in its own database file.
     */
    private final Map<String, SmartStore> stores = new HashMap<>();

    private SmartSyncSDKManager(Context context) {
        this.context = context;
        String orgFile = System.getProperty(ORG_SETTING);
        if (orgFile != null) {
            try {
                JSONObject user = new JSONObject(new String(Files.readAllBytes(Paths.get(orgFile)), StandardCharsets.UTF_8))
                        .getJSONObject("user");
                userAccountManager.signIn(new UserAccount(user.getString("Id"), user.optString("Name")));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the user of " + orgFile, e);
            }
        }
    }

    /**
     * Makes a new manager (called once from Application.onCreate). The key interface and the main
     * activity class are not used by this stand-in.
     */
    public static synchronized void initNative(Context context, SalesforceSDKManager.KeyInterface keyImpl,
                                               Class<? extends Activity> mainActivityClass) {
        instance = new SmartSyncSDKManager(context);
    }

    /**
     * The manager made by the last initNative, or null before it.
     */
    public static synchronized SmartSyncSDKManager getInstance() {
        return instance;
    }

    public UserAccountManager getUserAccountManager() {
        return userAccountManager;
    }

    /**
     * The signed-in user's store, the same one on every call.
     *
     * @throws IllegalStateException when nobody is signed in
     */
    public synchronized SmartStore getSmartStore() {
        UserAccount user = userAccountManager.getCurrentUser();
        if (user == null)
            throw new IllegalStateException("Nobody is signed in");
        SmartStore store = stores.get(user.getUserId());
        if (store == null) {
            store = new SmartStore(context, "smartstore_" + user.getUserId() + ".db");
            stores.put(user.getUserId(), store);
        }
        return store;
    }

    /**
     * Signs the current user out; the user's store stays on the device.
     */
    public void logout(Activity activity) {
        userAccountManager.signOut();
    }
}
