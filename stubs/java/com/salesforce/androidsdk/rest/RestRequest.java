/*
 * Stand-in for the Salesforce Mobile SDK's RestRequest, used because the SDK is not served here.
 * Only the constructors and factory methods the app calls.
 */
package com.salesforce.androidsdk.rest;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One Salesforce REST request: method, path (relative to the instance URL, or absolute) and body.
 */
public class RestRequest {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private static final String SERVICES_DATA = "/services/data/";

    /**
     * HTTP methods the REST API takes.
     */
    public enum RestMethod {
        GET, POST, PUT, DELETE, HEAD, PATCH
    }

    private final RestMethod method;
    private final String path;
    private final RequestBody requestBody;

    public RestRequest(RestMethod method, String path) {
        this(method, path, (RequestBody) null);
    }

    public RestRequest(RestMethod method, String path, RequestBody requestBody) {
        this.method = method;
        this.path = path;
        this.requestBody = requestBody;
    }

    /**
     * @param jsonBody sent as the JSON body; may be null for none
     */
    public RestRequest(RestMethod method, String path, JSONObject jsonBody) {
        // Only the finished request body is kept. The SDK's RestRequest also keeps the JSONObject
        // itself for getRequestBodyAsJson.
        this(method, path, jsonBody == null ? null : RequestBody.create(MEDIA_TYPE_JSON, jsonBody.toString()));
    }

    public RestMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return the body, or null for none
     */
    public RequestBody getRequestBody() {
        return requestBody;
    }

    /**
     * A SOQL query: GET /services/data/&lt;version&gt;/query?q=&lt;soql&gt;.
     */
    public static RestRequest getRequestForQuery(String apiVersion, String q) throws UnsupportedEncodingException {
        return new RestRequest(RestMethod.GET, SERVICES_DATA + apiVersion + "/query?q=" + URLEncoder.encode(q, "UTF-8"));
    }

    /**
     * Creates a record: POST /services/data/&lt;version&gt;/sobjects/&lt;type&gt; with the fields as JSON.
     */
    public static RestRequest getRequestForCreate(String apiVersion, String objectType, Map<String, Object> fields) {
        return new RestRequest(RestMethod.POST, SERVICES_DATA + apiVersion + "/sobjects/" + objectType,
                fields == null ? null : new JSONObject(fields));
    }

    /**
     * Updates a record: PATCH /services/data/&lt;version&gt;/sobjects/&lt;type&gt;/&lt;id&gt; with the fields as JSON.
     */
    public static RestRequest getRequestForUpdate(String apiVersion, String objectType, String objectId, Map<String, Object> fields) {
        return new RestRequest(RestMethod.PATCH, SERVICES_DATA + apiVersion + "/sobjects/" + objectType + "/" + objectId,
                fields == null ? null : new JSONObject(fields));
    }
}
