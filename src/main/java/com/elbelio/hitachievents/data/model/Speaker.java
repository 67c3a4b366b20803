/*
 * Maps a Speaker__c record onto fields named by @SerializedName, with a getter and setter for
 * each. Records come from SPEAKER_LIST_QUERY directly or nested under Speaker__r in
 * SessionSpeaker. Identity is the speaker name alone, because equals and hashCode read only
 * speakerName. As a result, a hash set or list lookup treats two records with the same name as one
 * speaker.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;
import com.elbelio.hitachievents.util.AppUtil;

import java.io.Serializable;
import java.util.Objects;

public class Speaker implements Serializable {

    @SerializedName("Name")
    private String speakerName;

    @SerializedName("Speaker_Company__c")
    private String speakerCompany;

    @SerializedName("Speaker_Bio__c")
    private String speakerBio;

    private String speakerImageUrl;

    @SerializedName("SpeakerImageId__c")
    private String speakerImageId;

    /**
     * Being boxed, it stays null rather than false when the column is absent, as in
     * SESSION_SPEAKERS_QUERY rows.
     */
    @SerializedName("VipSpeaker__c")
    private Boolean vipSpeaker;

    @SerializedName("SpeakerShow_Order__c")
    private String speakerShowOrder;

    @SerializedName("Speaker_Id__c")
    private String speakerId;

    @SerializedName("SpeakerImage__c")
    private String speakerImage;

    @SerializedName("Speaker_Designation__c")
    private String speakerDesignation;

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getSpeakerCompany() {
        return speakerCompany;
    }

    public void setSpeakerCompany(String speakerCompany) {
        this.speakerCompany = speakerCompany;
    }

    public String getSpeakerBio() {
        return speakerBio;
    }

    public void setSpeakerBio(String speakerBio) {
        this.speakerBio = speakerBio;
    }

    public String getSpeakerImageUrl() {
        return speakerImageUrl;
    }

    public void setSpeakerImageUrl(String speakerImageUrl) {
        this.speakerImageUrl = speakerImageUrl;
    }

    public String getSpeakerImageId() {
        return speakerImageId;
    }

    public void setSpeakerImageId(String speakerImageId) {
        this.speakerImageId = speakerImageId;
    }

    public Boolean getVipSpeaker() {
        return vipSpeaker;
    }

    public void setVipSpeaker(Boolean vipSpeaker) {
        this.vipSpeaker = vipSpeaker;
    }

    public String getSpeakerShowOrder() {
        return speakerShowOrder;
    }

    public void setSpeakerShowOrder(String speakerShowOrder) {
        this.speakerShowOrder = speakerShowOrder;
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public String getSpeakerImage() {
        return speakerImage;
    }

    public void setSpeakerImage(String speakerImage) {
        this.speakerImage = speakerImage;
    }

    @Override
    public boolean equals(Object o) {
        // Two speakers named Ann are equal even with different speakerId values. Two null names
        // are also equal, since Objects.equals treats null as equal to null.
        if (o == this) return true;
        if (!(o instanceof Speaker)) {
            return false;
        }
        Speaker other = (Speaker) o;
        return Objects.equals(speakerName, other.speakerName);
    }

    @Override
    public int hashCode() {
        // Hashes only speakerName to stay consistent with equals, so a null name always gives the
        // same hash, 31.
        return Objects.hash(speakerName);
    }

    @Override
    public String toString() {
        return AppUtil.toString(this);
    }

    public String getSpeakerDesignation() {
        return speakerDesignation;
    }

    public void setSpeakerDesignation(String speakerDesignation) {
        this.speakerDesignation = speakerDesignation;
    }
}
