/*
 * Maps one Attendee__c record from a Gson-parsed query result into read-only fields, each bound by
 * its annotation to a Salesforce field name. Only deserialization sets the values, since no
 * setters exist. It carries the QR tag, the confirmation code, the registration flag, the company
 * name and the attendee's profile and address.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's Attendee__c row as read for the QR code, the confirmation code and "my
 * info": QR_Code__c holds an HTML image tag whose src is the QR picture URL.
 */
public class QRCode {

    /**
     * This is the whole tag text, not a bare URL, so a caller has to pull the src value out of it
     * before loading the picture.
     */
    @SerializedName("QR_Code__c")
    private String qrCode;

    @SerializedName("Attendee_Confirmation_Number__c")
    private String confirmationCode;

    /**
     * A primitive boolean: when the key is missing or its value is null, Gson leaves the field
     * false, so an unknown state reads as not registered.
     */
    @SerializedName("Is_Registered__c")
    private boolean registered;

    /**
     * Of the two Attendee__c mappings, only this one reads the company name.
     */
    @SerializedName("CompanyName__c")
    private String companyName;

    /**
     * The profile and address keys below repeat those in Attendee, so a Salesforce field rename
     * must be made in both classes.
     */
    @SerializedName("Salutation__c")
    private String salutation;

    @SerializedName("FirstName__c")
    private String firstName;

    @SerializedName("LastName__c")
    private String lastName;

    @SerializedName("Title__c")
    private String title;

    @SerializedName("Email__c")
    private String email;

    @SerializedName("Company_Address1__c")
    private String companyAddress1;

    @SerializedName("Company_Address2__c")
    private String companyAddress2;

    @SerializedName("City__c")
    private String city;

    @SerializedName("State_Province__c")
    private String stateProvince;

    @SerializedName("Zip_Postal_Code__c")
    private String zipPostalCode;

    @SerializedName("Country__c")
    private String country;

    public String getQrCode() {
        return qrCode;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public boolean getRegistered() {
        return registered;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public String getEmail() {
        return email;
    }

    public String getCompanyAddress1() {
        return companyAddress1;
    }

    public String getCompanyAddress2() {
        return companyAddress2;
    }

    public String getCity() {
        return city;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public String getZipPostalCode() {
        return zipPostalCode;
    }

    public String getCountry() {
        return country;
    }
}
