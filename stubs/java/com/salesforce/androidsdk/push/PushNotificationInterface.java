/*
 * Stand-in for the Salesforce Mobile SDK's PushNotificationInterface, used because the SDK is not
 * served here.
 */
package com.salesforce.androidsdk.push;

import android.os.Bundle;

/**
 * Receives the push messages sent to the signed-in user.
 */
public interface PushNotificationInterface {

    /**
     * @param message the message's data, one entry per key of the push payload
     */
    void onPushMessageReceived(Bundle message);
}
