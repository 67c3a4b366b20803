package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed element input for a new text post: the message body as one text segment, the element type
 * and the subject id.
 */
public class PostRequest {

    @SerializedName("body")
    private MessageBody body;

    /**
     * There is no default. Gson omits null fields, so an unset type is left out of the request.
     */
    @SerializedName("feedElementType")
    private String feedElementType;

    /**
     * The id of the record whose feed receives the post. It is omitted when null, like the type.
     */
    @SerializedName("subjectId")
    private String subjectId;

    /**
     * Replaces the body with a single text segment holding the given text.
     */
    public void setText(String text) {
        this.body = new MessageBody(text);
    }

    public void setFeedElementType(String feedElementType) {
        this.feedElementType = feedElementType;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Message body input: {"messageSegments": [{"type": "Text", "text": "..."}]}.
     */
    static class MessageBody {

        /**
         * Package-private so that CommentRequest sends the same body shape.
         */
        @SerializedName("messageSegments")
        private List<MessageSegment> messageSegments;

        MessageBody(String text) {
            // A fresh list on each call, so setText replaces the body rather than appending. Null
            // text still makes one segment, whose text is then omitted.
            messageSegments = new ArrayList<>();
            messageSegments.add(new MessageSegment(text));
        }
    }

    static class MessageSegment {

        private static final String TYPE_TEXT = "Text";

        @SerializedName("type")
        private String type;

        @SerializedName("text")
        private String text;

        MessageSegment(String text) {
            this.type = TYPE_TEXT;
            this.text = text;
        }
    }
}
