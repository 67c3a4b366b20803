/*
 * Builds outgoing push messages for new posts, likes and comments, and classifies incoming ones by
 * phrases in their alert body. Each builder starts from the skeleton made by getPushMessage,
 * writes a body naming the current Salesforce user, and sets the recipients. The phrases written
 * here are the ones the is*Push checks look for, so both halves must change together.
 * NotificationHelper relies on those checks to pick a notification id.
 */
package com.elbelio.hitachievents.service.notification;

import com.elbelio.hitachievents.data.model.Alert;
import com.elbelio.hitachievents.data.model.Aps;
import com.elbelio.hitachievents.data.model.DeviceType;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.data.model.PushMessage;
import com.elbelio.hitachievents.data.model.PushMessagePayload;
import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

/**
 * Builds push messages for post events and classifies received ones by their body text
 */
public class PushNotificationManager {

    private static PushNotificationManager sPushNotificationManager;

    public static PushNotificationManager getInstance() {
        if (sPushNotificationManager == null) {
            sPushNotificationManager = new PushNotificationManager();
        }
        return sPushNotificationManager;
    }

    /**
     * Recipients arrive as one comma-separated string, such as "a,b,c". The body reads "New Post
     * by ", then the display name, " : " and the hashtags.
     */
    public PushMessage getForCreatePost(DeviceType deviceType, String title, String hashTags, String commaSeparatedUserIds) {
        PushMessage pushMessage = getPushMessage(deviceType, title);
        UserAccount account = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
        pushMessage.getPayload().getAps().getAlert().setBody("New Post by " + account.getDisplayName() + " : " + hashTags);
        pushMessage.setUserIds(commaSeparatedUserIds);
        return pushMessage;
    }

    public PushMessage getForPostLike(DeviceType deviceType, String title, Post post) {
        PushMessage pushMessage = getPushMessage(deviceType, title);
        UserAccount account = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
        pushMessage.getPayload().getAps().getAlert().setBody(account.getDisplayName() + " likes your post: " + post.getBody().getText());
        // Only the post's author receives the like.
        pushMessage.setUserIds(post.getActor().getId());
        return pushMessage;
    }

    /**
     * Uses the same body text as getForPostCommenters, but this one is sent only to the post's
     * author, while that one goes to the given list.
     */
    public PushMessage getForPostCreator(DeviceType deviceType, String title, Post post) {
        PushMessage pushMessage = getPushMessage(deviceType, title);
        UserAccount account = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
        pushMessage.getPayload().getAps().getAlert().setBody(account.getDisplayName() + " added a comment to the post: " + post.getBody().getText());
        pushMessage.setUserIds(post.getActor().getId());
        return pushMessage;
    }

    public PushMessage getForPostCommenters(DeviceType deviceType, String title, Post post, String commaSeparatedUserIds) {
        PushMessage pushMessage = getPushMessage(deviceType, title);
        UserAccount account = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
        pushMessage.getPayload().getAps().getAlert().setBody(account.getDisplayName() + " added a comment to the post: " + post.getBody().getText());
        pushMessage.setUserIds(commaSeparatedUserIds);
        return pushMessage;
    }

    private PushMessage getPushMessage(DeviceType deviceType, String title) {
        PushMessage pushMessage = new PushMessage();
        pushMessage.setAppName(deviceType.getAppName());
        pushMessage.setNamespace("");
        Alert alert = new Alert();
        alert.setTitle(title);
        Aps aps = new Aps();
        aps.setAlert(alert);
        // Every message starts with badge 0, the default sound and an empty namespace. The body is
        // left unset here and filled in by each caller.
        aps.setBadge(0);
        aps.setSound("default");
        PushMessagePayload pushMessagePayload = new PushMessagePayload();
        pushMessagePayload.setAps(aps);
        pushMessage.setPayload(pushMessagePayload);
        return pushMessage;
    }

    public boolean isPostCreatePush(PushMessage pushMessage) {
        // A plain, case-sensitive substring match anywhere in the body.
        return pushMessage.getPayload().getAps().getAlert().getBody().contains("New Post by");
    }

    public boolean isPostCommentPush(PushMessage pushMessage) {
        String body = pushMessage.getPayload().getAps().getAlert().getBody();
        // Either phrase counts. The builders here write "added a comment to the post", and
        // "commented on" is accepted as well.
        return body.contains("commented on") || body.contains("added a comment to the post");
    }

    public boolean isPostLikePush(PushMessage pushMessage) {
        return pushMessage.getPayload().getAps().getAlert().getBody().contains("likes your post");
    }
}
