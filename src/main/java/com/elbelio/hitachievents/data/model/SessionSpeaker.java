/*
 * Unwraps the nested Speaker__r object of a SESSION_SPEAKERS_QUERY row into a Speaker.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

public class SessionSpeaker {

    @SerializedName("Speaker__r")
    private Speaker speaker;

    public Speaker getSpeaker() {
        return speaker;
    }

}
