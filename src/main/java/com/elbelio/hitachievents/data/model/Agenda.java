/*
 * Gson model for an agenda entry. Each field is filled from the Salesforce custom field named in
 * its SerializedName. toString delegates to AppUtil.toString, so the printed form depends on that
 * helper.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;
import com.elbelio.hitachievents.util.AppUtil;

public class Agenda {

    /**
     * The start time, day and event time are kept as raw strings from the JSON; no date parsing
     * happens in this class.
     */
    @SerializedName("start_time__c")
    private String startTime;

    @SerializedName("Agenda__c")
    private String agenda;

    @SerializedName("Day_pick__c")
    private String dayPick;

    @SerializedName("EventTime__c")
    private String eventTime;

    @SerializedName("EventGuide_Location__c")
    private String eventGuideLocation;

    public String getAgenda() {
        return agenda;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    public String getDayPick() {
        return dayPick;
    }

    public void setDayPick(String dayPick) {
        this.dayPick = dayPick;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventGuideLocation() {
        return eventGuideLocation;
    }

    public void setEventGuideLocation(String eventGuideLocation) {
        this.eventGuideLocation = eventGuideLocation;
    }

    /**
     * Announcement and PushMessage format themselves through the same helper.
     */
    @Override
    public String toString() {
        return AppUtil.toString(this);
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
