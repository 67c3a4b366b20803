/*
 * Maps the flat speaker columns that a Session__c row from SESSION_LIST_QUERY_V1 carries, which
 * are Speaker_Name__c, Speaker_Bio__c, Speakers_Company__c and SpeakerImageId__c. Speaker uses the
 * Speaker__c object's own field names instead. Each field has a plain getter and setter, and a
 * column absent from the JSON leaves its field null.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

public class SpeakersInfo {

    @SerializedName("Speaker_Name__c")
    private String speakerName;

    @SerializedName("Speaker_Bio__c")
    private String speakerBio;

    @SerializedName("Speakers_Company__c")
    private String speakersCompany;

    @SerializedName("SpeakerImageId__c")
    private String speakerImageId;

    public String getSpeakersCompany() {
        return speakersCompany;
    }

    public void setSpeakersCompany(String speakersCompany) {
        this.speakersCompany = speakersCompany;
    }

    public String getSpeakerBio() {
        return speakerBio;
    }

    public void setSpeakerBio(String speakerBio) {
        this.speakerBio = speakerBio;
    }

    public String getSpeakerImageId() {
        return speakerImageId;
    }

    public void setSpeakerImageId(String speakerImageId) {
        this.speakerImageId = speakerImageId;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }
}
