/*
 * Holds one Session_Survey__c row from SESSION_RATINGS_QUERY, read-only through getters, with
 * numeric columns kept as floats and Rating__c kept as text.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

public class SessionRating {

    @SerializedName("Id")
    private String id;

    /**
     * Rows from SESSION_RATINGS_QUERY always hold 1 here, since the query filters on it.
     */
    @SerializedName("MyFlg__c")
    float myFlag;

    @SerializedName("Rating__c")
    String ratings;

    @SerializedName("Name")
    String name;

    @SerializedName("Rating_Number__c")
    float ratingNumber;

    @SerializedName("attributes")
    Attribute attributes;

    public SessionRating() {
    }

    public Attribute getAttributes() {
        return attributes;
    }

    public float getRatingNumber() {
        return ratingNumber;
    }

    public float getMyFlag() {
        return myFlag;
    }

    public String getName() {
        return name;
    }

    public String getRatings() {
        return ratings;
    }

    public String getId() {
        return id;
    }
}
