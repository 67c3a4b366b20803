/*
 * Sends five push messages through the receiver held by SalesforceSDKManager, then reads the
 * shadowed NotificationManager to see which notifications remain and under which id. push wraps
 * each body in an "aps" JSON alert with a fixed title, so assertBody can read the body back from
 * EXTRA_TEXT and the title from EXTRA_TITLE.
 */
package com.elbelio.hitachievents;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.salesforce.androidsdk.app.SalesforceSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push received: the receiver HitachiRitaApp registers shows each message as a notification, one
 * id per kind so a newer push of a kind replaces the older one.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void eachKindOfMessageIsShownUnderItsOwnId() {
        // Five pushes but four notifications are expected: the third and fifth pushes both end up
        // at id 2, and the fifth is posted later, so its body is the one asserted there. Swapping
        // their order changes which text id 2 must hold.
        push("New Post by Alex Morgan : #keynote");
        push("Alex Morgan likes your post: See you there");
        push("Alex Morgan added a comment to the post: See you there");
        push("Doors open at 9");
        push("Sam Lee commented on your post");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(4, shadowOf(manager).size());
        assertBody(manager, 0, "New Post by Alex Morgan : #keynote");
        assertBody(manager, 1, "Alex Morgan likes your post: See you there");
        assertBody(manager, 2, "Sam Lee commented on your post");
        assertBody(manager, 3, "Doors open at 9");
        // Id 3 holds "Doors open at 9", a body the other ids do not take; it still carries the
        // alert title from the aps JSON.
        assertEquals("Event Guide", shadowOf(manager).getNotification(3).extras.getString(Notification.EXTRA_TITLE));
    }

    private static void push(String body) {
        Bundle message = new Bundle();
        // The body goes into the JSON text unescaped, so test bodies must not contain a double
        // quote or a backslash.
        message.putString("aps", "{\"alert\":{\"title\":\"Event Guide\",\"body\":\"" + body + "\"},\"badge\":0,\"sound\":\"default\"}");
        // The assertions follow these calls with no waiting, so the test expects each notification
        // to be posted within onPushMessageReceived.
        SalesforceSDKManager.getInstance().getPushNotificationReceiver().onPushMessageReceived(message);
    }

    private static void assertBody(NotificationManager manager, int id, String body) {
        assertEquals(body, shadowOf(manager).getNotification(id).extras.getString(Notification.EXTRA_TEXT));
    }
}
