package com.elbelio.hitachievents.data.model;

/**
 * Chatter feed item types the app shows; the values are the "type" strings of the Chatter REST
 * API and are compared ignoring case.
 */
public enum Chatter {

    POST("TextPost"),
    POLL("PollPost");

    /**
     * Send getValue(), not name(): the constant names differ from the API strings.
     */
    private final String value;

    Chatter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
