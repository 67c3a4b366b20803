/*
 * Gson model with one field, serialized under the key myChoiceId and read and set through its
 * accessors.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

public class PollAnswer {

    @SerializedName("myChoiceId")
    private String myChoiceId;

    public String getMyChoiceId() {
        return myChoiceId;
    }

    public void setMyChoiceId(String myChoiceId) {
        this.myChoiceId = myChoiceId;
    }

}
