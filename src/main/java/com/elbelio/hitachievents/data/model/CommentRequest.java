package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Comment input for a feed item: the message body as one text segment.
 */
public class CommentRequest {

    /**
     * Null until setText is called. Gson then leaves "body" out of the JSON entirely.
     */
    @SerializedName("body")
    private PostRequest.MessageBody body;

    /**
     * Replaces the body with a single text segment holding the given text.
     */
    public void setText(String text) {
        this.body = new PostRequest.MessageBody(text);
    }
}
