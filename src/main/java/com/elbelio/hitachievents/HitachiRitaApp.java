/*
 * Sets up the app process when it starts. onCreate stores the application context in a static
 * field, initializes the SmartSync SDK with a key provider and HomeViewActivity, attaches
 * PushReceiver as the push handler, and queues push registration. Other code reads the context
 * through getContext, which returns null until onCreate has run.
 */
package com.elbelio.hitachievents;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.JobIntentService;

import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.salesforce.androidsdk.analytics.security.Encryptor;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.push.SFDCRegistrationIntentService;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

public class HitachiRitaApp extends Application {

    private static Context sContext;


    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // This must run before the next line, because that line gets the SDK manager instance that
        // this call sets up.
        SmartSyncSDKManager.initNative(getApplicationContext(), new NativeKeyImpl(), HomeViewActivity.class);
        SalesforceSDKManager.getInstance().setPushNotificationReceiver(new PushReceiver());
        // Registers the device for Salesforce push notifications (job id 8)
        JobIntentService.enqueueWork(this, SFDCRegistrationIntentService.class, 8, new Intent(this, SFDCRegistrationIntentService.class));

    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The implementation of KeyInterface. Derives the encryption key by hashing
     * the given name with fixed salts.
     */
    private static class NativeKeyImpl implements SalesforceSDKManager.KeyInterface {
        @Override
        public String getKey(String name) {
            // Both arguments are the name plus a fixed suffix, so the result depends only on the
            // name passed in.
            return Encryptor.hash(name + "KEY_SALT_PLACEHOLDER_1", name + "KEY_SALT_PLACEHOLDER_2");
        }
    }

}
