/*
 * Holds one Attendee__c record as Gson reads it from a Salesforce query result, with each field
 * bound by its annotation to a Salesforce field name. No setters or constructor are declared, so
 * the values come only from deserialization and are read back through plain getters.
 */
package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Attendee__c record. The event's attendee list gives the Salesforce user id used for push
 * notifications; the profile query gives the name, title, email and company address.
 */
public class Attendee {

    /**
     * A key that a query does not select leaves its field null, so a caller must allow null in
     * every field that its own query leaves out.
     */
    @SerializedName("Attendee_userID__c")
    private String userID;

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

    /**
     * These address fields use the same Salesforce names as the matching fields of QRCode, so
     * renaming one of them means changing both classes.
     */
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

    public String getUserID() {
        return userID;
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
