/*
 * Gson model for an exhibitor entry. It implements Serializable and has a getter and setter for
 * every field. All fields except exhibitorImageUrl map to named Salesforce fields.
 * exhibitorImageUrl has no SerializedName and can be set in code after parsing.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Exhibitor implements Serializable {

    @SerializedName("Name")
    private String name;

    /**
     * This is separate from exhibitorImageUrl below: it comes from ImageURL__c, and the two never
     * share a value in this class.
     */
    @SerializedName("ImageURL__c")
    private String imageURL;

    @SerializedName("ExhibitorBooth__c")
    private String exhibitorBooth;

    @SerializedName("ExhibitorDescription__c")
    private String exhibitorDescription;

    @SerializedName("ExhibitorLogo__c")
    private String exhibitorLogo;

    @SerializedName("ExhibitorName__c")
    private String exhibitorName;

    @SerializedName("ExhibitorWebsite__c")
    private String exhibitorWebsite;

    /**
     * This holds a document id. RestApi.DOCUMENT_API has a %s slot for a document id.
     */
    @SerializedName("ExhibitorImageDocId__c")
    private String exhibitorImageDocId;

    /**
     * Without SerializedName, Gson's default naming reads this field from a JSON key spelled
     * exactly exhibitorImageUrl. If that key is missing, the field stays null until
     * setExhibitorImageUrl is called.
     */
    private String exhibitorImageUrl;


    /**
     * The raw string is stored as received; this class checks no set of allowed values.
     */
    @SerializedName("SponsorStatus__c")
    private String sponsorStatus;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getExhibitorBooth() {
        return exhibitorBooth;
    }

    public void setExhibitorBooth(String exhibitorBooth) {
        this.exhibitorBooth = exhibitorBooth;
    }

    public String getExhibitorDescription() {
        return exhibitorDescription;
    }

    public void setExhibitorDescription(String exhibitorDescription) {
        this.exhibitorDescription = exhibitorDescription;
    }

    public String getExhibitorLogo() {
        return exhibitorLogo;
    }

    public void setExhibitorLogo(String exhibitorLogo) {
        this.exhibitorLogo = exhibitorLogo;
    }

    public String getExhibitorName() {
        return exhibitorName;
    }

    public void setExhibitorName(String exhibitorName) {
        this.exhibitorName = exhibitorName;
    }

    public String getExhibitorWebsite() {
        return exhibitorWebsite;
    }

    public void setExhibitorWebsite(String exhibitorWebsite) {
        this.exhibitorWebsite = exhibitorWebsite;
    }

    public String getExhibitorImageDocId() {
        return exhibitorImageDocId;
    }

    public void setExhibitorImageDocId(String exhibitorImageDocId) {
        this.exhibitorImageDocId = exhibitorImageDocId;
    }

    public void setExhibitorImageUrl(String exhibitorImageUrl) {
        this.exhibitorImageUrl = exhibitorImageUrl;
    }

    public String getExhibitorImageUrl() {
        return exhibitorImageUrl;
    }

    public String getSponsorStatus() {
        return sponsorStatus;
    }

    public void setSponsorStatus(String sponsorStatus) {
        this.sponsorStatus = sponsorStatus;
    }
}
