package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;
import com.elbelio.hitachievents.util.AppUtil;

/**
 * A comment on a Chatter feed item, as listed by the item's comments sub-path.
 */
public class Comment {

    /**
     * Reuses Post.Body, so only the plain text is kept. The field is null when the API sends no
     * body.
     */
    @SerializedName("body")
    private Post.Body body;

    /**
     * ISO 8601 in UTC, e.g. "2027-03-10T14:05:00.000Z".
     */
    @SerializedName("createdDate")
    private String createdDate;

    /**
     * Unlike Post.Actor, the photo here is a Photo, not an ActorPhoto.
     */
    @SerializedName("user")
    private User user;

    public Post.Body getBody() {
        return body;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return AppUtil.toString(this);
    }

    /**
     * The user who wrote the comment.
     */
    public static class User {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("photo")
        private Photo photo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Null when the API sends no photo object.
         */
        public Photo getPhoto() {
            return photo;
        }
    }
}
