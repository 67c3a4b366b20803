/*
 * Maps one Survey_Question__c row from EVENT_SURVEY_QUERY, whose selected columns match these
 * keys, and exposes them read-only through getters. Choices arrive as one unparsed string from
 * Choices__c, and getChoices returns that string as is.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

public class SurveyQuestion {

    @SerializedName("SurveyQ_Id__c")
    private String id;

    /**
     * Rows from EVENT_SURVEY_QUERY always read true here, since the query keeps only active
     * questions.
     */
    @SerializedName("Active__c")
    boolean active;

    @SerializedName("Allow_Comment__c")
    boolean allowComment;

    @SerializedName("Choices__c")
    String choices;                 // need to parse it

    /**
     * Held as text, unlike Session, whose Day__c is an int.
     */
    @SerializedName("Day__c")
    String day;

    @SerializedName("Hitachi_Event__c")
    String eventId;

    /**
     * The query already sorts by this column, so rows arrive in ascending orderNumber.
     */
    @SerializedName("Order_Number__c")
    float orderNumber;

    @SerializedName("Question__c")
    String question;

    @SerializedName("Order_Question__c")
    String orderQuestion;

    @SerializedName("Type__c")
    private String type;

    @SerializedName("Required__c")
    boolean required;

    @SerializedName("attributes")
    Attribute attributes;

    public SurveyQuestion() {
    }

    public String getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAllowComment() {
        return allowComment;
    }

    public String getChoices() {
        return choices;
    }

    public String getDay() {
        return day;
    }

    public String getEventId() {
        return eventId;
    }

    public float getOrderNumber() {
        return orderNumber;
    }

    public String getQuestion() {
        return question;
    }

    public String getOrderQuestion() {
        return orderQuestion;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public String toString() {
        // Lists every mapped field except orderQuestion and attributes, then appends Object's
        // toString, which is the class name and hash code.
        return "SurveyQuestion { " +
                "id = " + id +
                ", active = " + active +
                ", allowComment = " + allowComment +
                ", choices = " + choices +
                ", day = " + day +
                ", eventId = " + eventId +
                ", orderNumber = " + orderNumber +
                ", question = " + question +
                ", type = " + type +
                ", required = " + required +
                " } "
                + super.toString();
    }
}
