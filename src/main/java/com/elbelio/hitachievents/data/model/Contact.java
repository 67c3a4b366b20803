/*
 * Gson model for a contact record. It holds the contact type plus the same Agenda__c and
 * AnnouncementDetails__c fields as Announcement. Unlike Agenda and Announcement, it does not
 * override toString.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

public class Contact {

    /**
     * This is filled only from contact_type__c; it stays null if the key is absent.
     */
    @SerializedName("contact_type__c")
    private String contactType;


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

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }
}
