/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.app.SalesforceSDKManager:
 * only its KeyInterface, which the app implements and hands to SmartSyncSDKManager.initNative.
 */
package com.salesforce.androidsdk.app;

public class SalesforceSDKManager {

    /**
     * Gives the app's keys by name.
     */
    public interface KeyInterface {
        String getKey(String name);
    }
}
