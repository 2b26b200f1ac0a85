/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.smartstore.store.IndexSpec:
 * one indexed path of a soup, as given to SmartStore.registerSoup.
 */
package com.salesforce.androidsdk.smartstore.store;

/**
 * A soup path the app queries on, with its type. Every path can be queried in this store; the
 * specs are kept with the soup's registration.
 */
public class IndexSpec {

    final String path;
    final SmartStore.Type type;

    public IndexSpec(String path, SmartStore.Type type) {
        this.path = path;
        this.type = type;
    }
}
