/*
 * Runs once per process: it stores itself for static access, initializes the SmartSync SDK with
 * NativeKeyImpl and MainActivity, and plants a Timber debug tree.
 */
package brisavik.sms.webforms;

import android.app.Application;

import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import timber.log.Timber;

public class MainApplication extends Application {

    private static MainApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Initialize SDK
        SmartSyncSDKManager.initNative(getApplicationContext(), new NativeKeyImpl(), MainActivity.class);

        Timber.plant(new Timber.DebugTree());
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MainApplication getInstance() {
        return mInstance;
    }

}
