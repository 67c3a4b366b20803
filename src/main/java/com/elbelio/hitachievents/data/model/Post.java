package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A Chatter feed item of the event's record feed: a text post or a poll. Serializable so that it
 * can be passed to the post and poll details screens; every nested type is Serializable too.
 */
public class Post implements Serializable {

    /**
     * The feed item type, e.g. "TextPost" or "PollPost"; see {@link Chatter}.
     */
    @SerializedName("type")
    private String type;

    /**
     * The feed item's own REST path, e.g. "/services/data/v26.0/chatter/feed-items/0D5...";
     * comments, likes and the poll are sub-paths of it.
     */
    @SerializedName("url")
    private String url;

    /**
     * ISO 8601 in UTC, e.g. "2027-03-10T14:05:00.000Z".
     */
    @SerializedName("createdDate")
    private String createdDate;

    /**
     * Every nested type must stay Serializable, or passing a Post to a details screen throws
     * NotSerializableException.
     */
    @SerializedName("actor")
    private Actor actor;

    @SerializedName("body")
    private Body body;

    @SerializedName("likes")
    private Likes likes;

    @SerializedName("comments")
    private Comments comments;

    /**
     * null when the current user has not liked the item.
     */
    @SerializedName("myLike")
    private MyLike myLike;

    /**
     * The poll of a poll item; null for text posts.
     */
    @SerializedName("attachment")
    private Attachment attachment;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Actor getActor() {
        return actor;
    }

    /**
     * The small photo of the post's author, or null when the author has none.
     */
    public String getPhotoUrl() {
        // Needs actor to be non-null; only a missing photo gives null.
        return actor.photo != null ? actor.photo.smallPhotoUrl : null;
    }

    public Body getBody() {
        return body;
    }

    public Likes getLikes() {
        return likes;
    }

    public Comments getComments() {
        return comments;
    }

    public MyLike getMyLike() {
        return myLike;
    }

    /**
     * Setting null marks the item as not liked. likes.total is not changed by this, so the shown
     * count stays as fetched.
     */
    public void setMyLike(MyLike myLike) {
        this.myLike = myLike;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    /**
     * The user who created the feed item.
     */
    public static class Actor implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("photo")
        private ActorPhoto photo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The actor's photo URLs; only the small one is shown.
     */
    public static class ActorPhoto implements Serializable {

        /**
         * Only this size is mapped; Gson drops the other photo URLs in the JSON.
         */
        @SerializedName("smallPhotoUrl")
        private String smallPhotoUrl;
    }

    /**
     * Message body of a feed item or a comment; text is its plain text.
     */
    public static class Body implements Serializable {

        /**
         * Null when the body carries no text.
         */
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * The likes page of a feed item; only its total is shown.
     */
    public static class Likes implements Serializable {

        /**
         * 0 when the API omits it. The value is the count at fetch time.
         */
        @SerializedName("total")
        private int total;

        public int getTotal() {
            return total;
        }
    }

    /**
     * The comments page of a feed item; only its total is shown, the comments themselves are
     * loaded from the comments sub-path.
     */
    public static class Comments implements Serializable {

        /**
         * 0 when absent. It is not updated when a comment is posted from the device.
         */
        @SerializedName("total")
        private int total;

        public int getTotal() {
            return total;
        }
    }

    /**
     * The current user's like; its url is the path that a DELETE removes the like through.
     */
    public static class MyLike implements Serializable {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * A poll: its choices, the id of the current user's choice (null before voting) and the
     * number of votes cast.
     */
    public static class Attachment implements Serializable {

        /**
         * Null when absent, for example on a text post's attachment.
         */
        @SerializedName("choices")
        private List<Choice> choices;

        @SerializedName("myChoiceId")
        private String myChoiceId;

        /**
         * With 8 votes, a choice whose ratio is "0.375" holds 3 of them. At 0 votes, the ratios
         * carry no count.
         */
        @SerializedName("totalVoteCount")
        private int totalVoteCount;

        public List<Choice> getChoices() {
            return choices;
        }

        public String getMyChoiceId() {
            return myChoiceId;
        }

        public int getTotalVoteCount() {
            return totalVoteCount;
        }
    }
}
