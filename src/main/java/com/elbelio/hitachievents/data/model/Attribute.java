package com.elbelio.hitachievents.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "attributes" object Salesforce puts on every record of a query result: the sObject type and
 * the record's REST URL. Serializable because Serializable records (Event, Session) hold it.
 */
public class Attribute implements Serializable {

    /**
     * Neither field has a getter, so Gson only ever writes them.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

}
