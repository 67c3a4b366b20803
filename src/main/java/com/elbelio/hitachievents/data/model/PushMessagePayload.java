/*
 * Wraps an Aps object under the "aps" key. PushMessage holds it, so Aps must also be Serializable
 * for a PushMessage to be written with Java serialization.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;
import com.elbelio.hitachievents.util.AppUtil;

import java.io.Serializable;

/**
 * Model that represents the push message payload.
 */

public class PushMessagePayload implements Serializable {

    @SerializedName("aps")
    private Aps aps;

    public Aps getAps() {
        return aps;
    }

    public void setAps(Aps aps) {
        this.aps = aps;
    }

    @Override
    public String toString() {
        return AppUtil.toString(this);
    }
}
