package com.elbelio.hitachievents.util;

/**
 * Constants for salesforce data.
 */
public class Config {

    //Values that are related to the "SalesForce" api.
    public static final String SALESFORCE_KEY = "YOUR_SALESFORCE_KEY";
    public static final String SALESFORCE_DATA = "YOUR_SALESFORCE_DATA";

}
