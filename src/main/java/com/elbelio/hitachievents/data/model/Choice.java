package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;
import com.elbelio.hitachievents.util.AppUtil;

import java.io.Serializable;

/**
 * One choice of a Chatter poll. Serializable because a poll Post holds its choices.
 */
public class Choice implements Serializable {

    /**
     * The same id appears as the poll's myChoiceId when the current user picked this choice.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("text")
    private String text;

    /**
     * The choice's share of all votes, from 0 to 1 (e.g. 0.375); the API sends a number, which
     * Gson keeps as its text.
     */
    @SerializedName("voteCountRatio")
    private String voteCountRatio;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /**
     * A string, so it must be parsed before use. For example, "0.375" of 8 total votes is 3 votes.
     */
    public String getVoteCountRatio() {
        return voteCountRatio;
    }

    @Override
    public String toString() {
        return AppUtil.toString(this);
    }
}
