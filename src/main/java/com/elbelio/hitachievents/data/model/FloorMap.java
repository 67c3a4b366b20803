/*
 * Gson model for a floor map entry. It holds a name, description, image document id and ordering
 * key, plus a flag for whether the map is active.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

public class FloorMap {
    /**
     * This is a boxed Boolean, so it is null when the JSON omits the key. Code that unboxes
     * getMapActive must check for null first, or it gets a NullPointerException.
     */
    @SerializedName("MapActive__c")
    private Boolean mapActive;

    @SerializedName("Name")
    private String name;

    @SerializedName("MapDescription__c")
    private String mapDescription;

    @SerializedName("MapImageDocId__c")
    private String mapImageDocId;

    @SerializedName("MapName__c")
    private String mapName;

    /**
     * The ordering key is a String, so sorting by it compares text. For example, "10" sorts before
     * "2".
     */
    @SerializedName("MapOrderBy__c")
    private String mapOrderBy;


    public Boolean getMapActive() {
        return mapActive;
    }

    public void setMapActive(Boolean mapActive) {
        this.mapActive = mapActive;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMapDescription() {
        return mapDescription;
    }

    public void setMapDescription(String mapDescription) {
        this.mapDescription = mapDescription;
    }

    public String getMapImageDocId() {
        return mapImageDocId;
    }

    public void setMapImageDocId(String mapImageDocId) {
        this.mapImageDocId = mapImageDocId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getMapOrderBy() {
        return mapOrderBy;
    }

    public void setMapOrderBy(String mapOrderBy) {
        this.mapOrderBy = mapOrderBy;
    }

}
