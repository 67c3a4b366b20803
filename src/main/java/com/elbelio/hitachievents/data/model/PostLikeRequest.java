/*
 * Gson model with one isLikedByCurrentUser value. It is held as a String rather than a boolean, so
 * Gson writes it as a quoted JSON string.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

public class PostLikeRequest {

    @SerializedName("isLikedByCurrentUser")
    private String isLikedByCurrentUser;

    public String getIsLikedByCurrentUser() {
        return isLikedByCurrentUser;
    }

    public void setIsLikedByCurrentUser(String isLikedByCurrentUser) {
        this.isLikedByCurrentUser = isLikedByCurrentUser;
    }

}
