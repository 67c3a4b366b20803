/*
 * Turns a received push message into a system notification. On Android O and later it first
 * registers the channel. It then builds a notification whose title and text come from the
 * message's alert and whose tap opens HomeViewActivity. PushNotificationManager classifies the
 * message by its body text, and each kind is posted under its own fixed id.
 */
package com.elbelio.hitachievents.service.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.PushMessage;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;

/**
 * Builds and shows local notifications for received push messages
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "hitachi_events";
    private static final String CHANNEL_NAME = "Hitachi Events";

    private static final int POST_CREATE_NOTIFICATION_ID = 0;
    private static final int POST_LIKE_NOTIFICATION_ID = 1;
    private static final int POST_COMMENT_NOTIFICATION_ID = 2;
    private static final int APP_NOTIFICATION_ID = 3;

    private static NotificationHelper sNotificationHelper;

    public static NotificationHelper getInstance() {
        if (sNotificationHelper == null) {
            sNotificationHelper = new NotificationHelper();
        }
        return sNotificationHelper;
    }

    public void showNotification(Context context, PushMessage pushMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call. Creating a channel whose id already exists does not reset its
            // importance or the user's settings for it.
            createNotificationChannel(context);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.app_iconn);
        Intent intent = new Intent(context, HomeViewActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(pushMessage.getPayload().getAps().getAlert().getTitle());
        builder.setContentText(pushMessage.getPayload().getAps().getAlert().getBody());
        // The big text style shows the full body when the notification is expanded, instead of a
        // single truncated line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(pushMessage.getPayload().getAps().getAlert().getBody());
        builder.setStyle(bigTextStyle);
        builder.setChannelId(CHANNEL_ID);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PushNotificationManager pushNotificationManager = PushNotificationManager.getInstance();
        // Each kind reuses one fixed id, so a new notification replaces the previous one of the
        // same kind rather than stacking. The checks run in order, so a body that matches more
        // than one is posted under the first match.
        if (pushNotificationManager.isPostCreatePush(pushMessage)) {
            notificationManager.notify(POST_CREATE_NOTIFICATION_ID, builder.build());
        } else if (pushNotificationManager.isPostCommentPush(pushMessage)) {
            notificationManager.notify(POST_COMMENT_NOTIFICATION_ID, builder.build());
        } else if (pushNotificationManager.isPostLikePush(pushMessage)) {
            notificationManager.notify(POST_LIKE_NOTIFICATION_ID, builder.build());
        } else {
            notificationManager.notify(APP_NOTIFICATION_ID, builder.build());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        // High importance lets the notification show as a heads-up banner where the device allows
        // it.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
}
