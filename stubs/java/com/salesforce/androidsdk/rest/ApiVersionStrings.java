/*
 * Stand-in for the Salesforce Mobile SDK's ApiVersionStrings, used because the SDK is not served
 * here.
 */
package com.salesforce.androidsdk.rest;

import android.content.Context;

/**
 * The REST API version the SDK talks.
 */
public class ApiVersionStrings {

    public static final String VERSION_NUMBER = "v41.0";

    /**
     * @param context unused; the real SDK may read an override from the app's resources
     * @return the API version, e.g. "v41.0"
     */
    public static String getVersionNumber(Context context) {
        return VERSION_NUMBER;
    }
}
