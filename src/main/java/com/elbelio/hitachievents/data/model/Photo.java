/*
 * Read-only Gson model of a user photo response, with several URL sizes and a version id. There
 * are no setters, so values come only from parsing.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

public class Photo {
    @SerializedName("fullEmailPhotoUrl")
    private String fullEmailPhotoUrl;
    @SerializedName("largePhotoUrl")
    private String largePhotoUrl;
    @SerializedName("photoVersionId")
    private String photoVersionId;
    @SerializedName("smallPhotoUrl")
    private String smallPhotoUrl;
    @SerializedName("standardEmailPhotoUrl")
    private String standardEmailPhotoUrl;
    /**
     * Each SerializedName repeats its field name, which keeps the JSON key fixed even if a field
     * is renamed.
     */
    @SerializedName("url")
    private
    String url;

    public String getFullEmailPhotoUrl() {
        return fullEmailPhotoUrl;
    }

    public String getLargePhotoUrl() {
        return largePhotoUrl;
    }

    public String getPhotoVersionId() {
        return photoVersionId;
    }

    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    public String getStandardEmailPhotoUrl() {
        return standardEmailPhotoUrl;
    }

    public String getUrl() {
        return url;
    }
}
