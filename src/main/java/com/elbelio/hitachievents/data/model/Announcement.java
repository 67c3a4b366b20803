/*
 * Gson model for an announcement, read from the Agenda__c and AnnouncementDetails__c keys, with
 * toString built by AppUtil.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;
import com.elbelio.hitachievents.util.AppUtil;

public class Announcement {

    /**
     * Agenda uses the same Agenda__c key, so one JSON field can fill either model.
     */
    @SerializedName("Agenda__c")
    private String agenda;
    @SerializedName("AnnouncementDetails__c")
    private String announcementDetails;

    public String getAgenda() {
        return agenda;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    public String getAnnouncementDetails() {
        return announcementDetails;
    }

    public void setAnnouncementDetails(String announcementDetails) {
        this.announcementDetails = announcementDetails;
    }

    @Override
    public String toString() {
        return AppUtil.toString(this);
    }

}
