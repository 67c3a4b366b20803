/*
 * Gson model for an event record. It implements Serializable so an instance can be written with
 * Java serialization. Only description, location and ourUrl have setters; every other field is set
 * only when Gson parses the JSON.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable {


    @SerializedName("Name")
    private String name;

    /**
     * The id is read from Event_ID__c, not from a plain Id key.
     */
    @SerializedName("Event_ID__c")
    private String id;

    @SerializedName("Start_Date__c")
    private String startDate;

    @SerializedName("End_Date__c")
    private String endDate;

    @SerializedName("Days__c")
    private String days;


    /**
     * Gson builds a nested Geolocation object here. If Geolocation or Attribute is not
     * Serializable, writing an Event with that field set throws NotSerializableException.
     */
    @SerializedName("Event_Geolocation__c")
    private Geolocation eventLocation;


    @SerializedName("ImageDocId__c")
    private String imageDocId;


    @SerializedName("Description__c")
    private String description;

    @SerializedName("Chatter_Group_Name__c")
    private String chatter;

    @SerializedName("OurUrl__c")
    private String ourUrl;

    @SerializedName("Location_Event__c")
    private String location;

    @SerializedName("Event_City__c")
    private String city;

    @SerializedName("Event_Country__c")
    private String country;

    /**
     * This field is package-private and has no accessor, so only code in this package can read it.
     */
    @SerializedName("attributes")
    Attribute attributes;


    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDays() {
        return days;
    }

    public Geolocation getEventLocation() {
        return eventLocation;
    }

    public String getImageDocId() {
        return imageDocId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOurUrl() {
        return ourUrl;
    }

    public void setOurUrl(String ourUrl) {
        this.ourUrl = ourUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
