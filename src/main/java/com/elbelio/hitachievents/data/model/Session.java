/*
 * Maps one Session__c record from the query JSON onto fields through Gson's @SerializedName keys,
 * with setters only for name, time slot, day and date. Columns a query leaves out keep their Java
 * defaults of null, 0 or false. So a row from SESSION_LOCATION_QUERY carries only name,
 * geolocation and description.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because the class is Serializable, writing a Session also writes its Geolocation and Attribute
 * objects, so those types must be Serializable whenever the fields are non-null.
 */
public class Session implements Serializable {

    @SerializedName("Session_Id__c")
    private String id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Time_Slot_Session_Name__c")
    private String timeSlotSessionName;

    @SerializedName("Day__c")
    private int day;              // need to set an integer value with this field

    private String date;              // need to set filed with formated date string

    @SerializedName("Timeslot__c")
    private String timeSlot;

    @SerializedName("Session_Location__c")
    private String location;

    @SerializedName("Session_Geolocation__c")
    private Geolocation sessionLocation;

    @SerializedName("Program_Description__c")
    private String programDescription;

    /**
     * These three survey figures are read as floats from JSON numbers and stay 0 when the column
     * is absent.
     */
    @SerializedName("Surveys_Completed__c")
    private float surveysCompleted;

    @SerializedName("Survey_Completed_Per__c")
    private float surveysCompletedPer;

    @SerializedName("Surveys_Sum__c")
    private float surveysSum;

    @SerializedName("Speaker_Name__c")
    private String speakerName;

    @SerializedName("Speakers_Company__c")
    private String speakersCompany;

    @SerializedName("Speaker_Bio__c")
    private String speakerBio;

    @SerializedName("SpeakerImageId__c")
    private String speakerImageId;

    @SerializedName("SessionPresentationDocId__c")
    private String sessionPresentationDocId;

    /**
     * Stays false when the column is absent and is read through isNotASession.
     */
    @SerializedName("Is_Not_a_Session__c")
    private boolean isNotASession;

    @SerializedName("attributes")
    Attribute attributes;

    /**
     * A public no-arg constructor lets Gson create the object and then fill in the fields it finds
     * in the JSON.
     */
    public Session() {

    }

    public String getTimeSlotSessionName() {
        return timeSlotSessionName;
    }

    public boolean isNotASession() {
        return isNotASession;
    }

    public String getName() {
        return name;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getLocation() {
        return location;
    }

    public Geolocation getSessionLocation() {
        return sessionLocation;
    }

    public float getSurveysCompleted() {
        return surveysCompleted;
    }

    public float getSurveysCompletedPer() {
        return surveysCompletedPer;
    }

    public float getSurveysSum() {
        return surveysSum;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    public String getSpeakerBio() {
        return speakerBio;
    }

    public String getSpeakersCompany() {
        return speakersCompany;
    }

    public String getSessionPresentationDocId() {
        return sessionPresentationDocId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
