/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.accounts.UserAccountManager:
 * knows who is signed in. No sign-in service is rebuilt: the user is set by SmartSyncSDKManager from
 * the org file, or by a test's own signIn call.
 */
package com.salesforce.androidsdk.accounts;

public class UserAccountManager {

    private UserAccount currentUser;

    /**
     * The signed-in user, or null when nobody is.
     */
    public synchronized UserAccount getCurrentUser() {
        return currentUser;
    }

    public synchronized void signIn(UserAccount account) {
        currentUser = account;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
