package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's answer to one survey question: the chosen choice (sent in both response fields) and
 * a comment. It is created as a Survey_Response__c record and also kept on the device as JSON
 * under the question id, so the serialized names serve both.
 */
public class SurveyAnswer {

    /**
     * The question's SurveyQ_Id__c.
     */
    @SerializedName("SurveyQ_Id__c")
    private String surveyId;

    @SerializedName("Response__c")
    private String response;

    /**
     * Set to the same choice as response. Only response has a getter, so the stored JSON is read
     * back through response.
     */
    @SerializedName("Response2__c")
    private String response2;

    /**
     * Left out of both the record and the device JSON when null.
     */
    @SerializedName("Comment__c")
    private String comment;

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setResponse2(String response2) {
        this.response2 = response2;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
