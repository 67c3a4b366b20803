package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Fields of a Session_Survey__c record written when the user rates a session. Rating_Number__c
 * and MyFlg__c are not sent: they are worked out by the server from Rating__c and the record's
 * owner.
 */
public class SessionRatingRequest {

    /**
     * The rating text, one of the {@link com.elbelio.hitachievents.ui.sessions.model.Ratings}
     * values.
     */
    @SerializedName("Rating__c")
    private String ratings;

    /**
     * Gson omits null fields. An update sent without comments therefore leaves the stored
     * Comments__c as it was, just as it does for Session__c.
     */
    @SerializedName("Comments__c")
    private String comments;

    /**
     * Set only when the record is created; an update leaves the session unchanged.
     */
    @SerializedName("Session__c")
    private String sessionId;

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
