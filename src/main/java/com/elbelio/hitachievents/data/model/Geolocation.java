package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Salesforce geolocation compound field, e.g. {"latitude": 35.68, "longitude": 139.76}.
 * Serializable because Event and Session hold it.
 */
public class Geolocation implements Serializable {

    /**
     * Doubles default to 0, so a missing location reads as 0, 0 rather than as null.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
