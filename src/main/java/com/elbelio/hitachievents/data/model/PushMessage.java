/*
 * Top-level push message model, with appName, namespace, userIds and a nested payload. It works
 * with both Gson and Java serialization. PushReceiver fills only the payload, and KEY_APS is the
 * Bundle key that PushReceiver reads.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;
import com.elbelio.hitachievents.util.AppUtil;

import java.io.Serializable;

/**
 * Model that represents the push message.
 */
public class PushMessage implements Serializable {

    /**
     * This has the same text as PushMessagePayload's SerializedName, so the Bundle key and the
     * JSON key match.
     */
    public static final String KEY_APS = "aps";

    @SerializedName("appName")
    private String appName;
    @SerializedName("namespace")
    private String namespace;
    /**
     * The user ids are held as one String rather than a list; any splitting is left to callers.
     */
    @SerializedName("userIds")
    private String userIds;
    @SerializedName("payload")
    private PushMessagePayload payload;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public PushMessagePayload getPayload() {
        return payload;
    }

    public void setPayload(PushMessagePayload payload) {
        this.payload = payload;
    }


    @Override
    public String toString() {
        return AppUtil.toString(this);
    }
}
