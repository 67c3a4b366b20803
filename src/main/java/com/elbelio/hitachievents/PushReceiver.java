/*
 * Turns an incoming Salesforce push Bundle into a PushMessage and shows it as a notification. Only
 * the "aps" string is read. It is parsed from JSON into Aps and wrapped in a payload, and appName,
 * namespace and userIds are left unset.
 */
package com.elbelio.hitachievents;

import android.os.Bundle;

import com.elbelio.hitachievents.data.model.Aps;
import com.elbelio.hitachievents.data.model.PushMessage;
import com.elbelio.hitachievents.data.model.PushMessagePayload;
import com.elbelio.hitachievents.service.notification.NotificationHelper;
import com.elbelio.hitachievents.util.JsonHelper;
import com.salesforce.androidsdk.push.PushNotificationInterface;

public class PushReceiver implements PushNotificationInterface {


    @Override
    public void onPushMessageReceived(Bundle message) {

        Aps aps = JsonHelper.fromJson(message.getString(PushMessage.KEY_APS), Aps.class);
        PushMessagePayload pushMessagePayload = new PushMessagePayload();
        pushMessagePayload.setAps(aps);

        PushMessage pushMessage = new PushMessage();
        pushMessage.setPayload(pushMessagePayload);
        // This uses the static context from HitachiRitaApp, so that class's onCreate must have run
        // first.
        NotificationHelper.getInstance().showNotification(HitachiRitaApp.getContext(), pushMessage);


    }
}
