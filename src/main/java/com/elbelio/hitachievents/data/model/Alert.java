package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The alert of a push message: the title (the event name) and the body text. The kind of push
 * (new post, comment, like) is read from the body text.
 */
public class Alert implements Serializable {

    /**
     * Null when the payload has no title; Gson leaves a missing or JSON-null string field null.
     */
    @SerializedName("title")
    private String title;

    /**
     * Also null when absent, so any text check on it has to allow for null.
     */
    @SerializedName("body")
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
