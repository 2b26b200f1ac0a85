/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.accounts.UserAccount:
 * the signed-in user, by id and display name.
 */
package com.salesforce.androidsdk.accounts;

public class UserAccount {

    private final String userId;
    private final String displayName;

    public UserAccount(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    /**
     * The org's User Id, as in OwnerId fields.
     */
    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
