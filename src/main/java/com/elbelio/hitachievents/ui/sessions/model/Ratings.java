package com.elbelio.hitachievents.ui.sessions.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Session ratings, best first. The value is both the label shown in the rating dialog and the
 * Rating__c text stored on the Session_Survey__c record; the server turns it into
 * Rating_Number__c (EXCELLENT 5 down to POOR 1).
 */
public enum Ratings {

    /**
     * Declaration order is the dialog's order and the index that maps a pick back, so reordering
     * changes which rating a position saves.
     */
    EXCELLENT("Excellent"),
    VERY_GOOD("Very Good"),
    GOOD("Good"),
    FAIR("Fair"),
    POOR("Poor");

    private final String value;

    Ratings(String value) {
        this.value = value;
    }

    /**
     * The text is sent as it is, so changing it changes what the server receives.
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the values in declaration order, so position i matches Ratings.values()[i].
     */
    public static List<String> getNames() {
        List<String> names = new ArrayList<>();
        for (Ratings ratings : values()) {
            names.add(ratings.value);
        }
        return names;
    }
}
