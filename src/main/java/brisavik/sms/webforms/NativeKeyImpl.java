package brisavik.sms.webforms;

import com.salesforce.androidsdk.analytics.security.Encryptor;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

/**
 * Implementation of the KeyInterface passed to the SDK on initialisation.
 */
class NativeKeyImpl implements SalesforceSDKManager.KeyInterface {

    @Override
    public String getKey(String name) {
        // Depends only on name: the same name always yields the same key.
        return Encryptor.hash(name + "KEY_SALT_PLACEHOLDER_1", name + "KEY_SALT_PLACEHOLDER_2");
    }
}
