/*
 * Stand-in for the Salesforce Mobile SDK's SmartSyncSDKManager, used because the SDK is not served
 * here. Only the init call the application makes; no SmartStore or sync.
 */
package com.salesforce.androidsdk.smartsync.app;

import android.app.Activity;
import android.content.Context;

import com.salesforce.androidsdk.app.SalesforceSDKManager;

/**
 * The SDK manager of apps that use SmartSync.
 */
public class SmartSyncSDKManager extends SalesforceSDKManager {

    protected SmartSyncSDKManager(Context context, KeyInterface keyImpl, Class<? extends Activity> mainActivity) {
        super(context, keyImpl, mainActivity);
    }

    /**
     * Sets up the single SDK manager for a native app. Each call (one per application start)
     * makes a fresh manager, which signs in the user of the settings file again.
     *
     * @param context      the application context
     * @param keyImpl      gives the encryption keys
     * @param mainActivity the activity the app starts with
     */
    public static void initNative(Context context, KeyInterface keyImpl, Class<? extends Activity> mainActivity) {
        // Always replaces the manager, where the SDK keeps an existing one.
        INSTANCE = new SmartSyncSDKManager(context, keyImpl, mainActivity);
    }
}
