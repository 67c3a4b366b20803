package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "aps" object of a push payload: alert, badge count and sound name.
 */
public class Aps implements Serializable {

    @SerializedName("alert")
    private Alert alert;

    /**
     * Gson keeps the Java default of 0 when the payload sends no badge. There is no getter, so
     * this field is only ever set.
     */
    @SerializedName("badge")
    private int badge;

    @SerializedName("sound")
    private String sound;

    public Alert getAlert() {
        return alert;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
