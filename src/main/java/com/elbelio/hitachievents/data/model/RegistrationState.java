package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The registration flag of the signed-in user's Attendee__c row for one event.
 */
public class RegistrationState {

    /**
     * Stays false when the field is missing or JSON null.
     */
    @SerializedName("Is_Registered__c")
    private boolean registered;

    public boolean getRegistered() {
        return registered;
    }
}
