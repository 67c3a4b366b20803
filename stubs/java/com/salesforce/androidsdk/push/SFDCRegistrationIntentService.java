/*
 * Stand-in for the Salesforce Mobile SDK's push registration service, used because the SDK and
 * Google's messaging services are not served here. It only logs that registration was requested.
 */
package com.salesforce.androidsdk.push;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Registers the device for Salesforce push notifications; here it records the request in the log.
 */
public class SFDCRegistrationIntentService extends JobIntentService {

    private static final String TAG = "SFDCRegistrationIntentService";

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.i(TAG, "Push registration requested");
    }
}
