package com.elbelio.hitachievents.ui.base.salesforce;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.ui.base.BasePresenter;
import com.elbelio.hitachievents.util.JsonHelper;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.elbelio.hitachievents.data.model.RestApi;

/**
 * An abstract {@link SalesforceView} <code>Presenter</code> that send requests to Salesforce.</br>
 * Must be attached to a view with an abstract
 * {@link BasePresenter#onAttach(BaseView)}
 * method.
 *
 */
public abstract class SalesforcePresenter extends BasePresenter {

    private static final String KEY_RECORDS = "records";
    private static final String KEY_ID = "id";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_FILE_UPLOAD = "fileUpload";

    private RestClient restClient;

    /**
     * Called by the {@link SalesforceView}
     * when its related {@link com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity
     * Activity} is ready to perform web requests.
     *
     * @param client The restClient returned by {@link com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity}
     */
    public void onRestClientAvailable(RestClient client){
        // Only the first client is stored; later clients are ignored and no reload is triggered
        // from here.
        if(this.restClient==null){
            this.restClient = client;
            // The token and user id are stored before the view and subclass are told, so
            // onRestServiceAvailable can read them.
            DataManager.getInstance(getBaseView().getContext()).setAccessToken(client.getAuthToken());
            DataManager.getInstance(getBaseView().getContext()).setUserId(client.getClientInfo().userId);
            ((SalesforceView)getBaseView()).setClientInfo(client.getClientInfo());
            onRestServiceAvailable();
        }
    }

    /**
     * Call when a REST API service becomes available.
     */
    protected abstract void onRestServiceAvailable();

    /**
     * Sends a SOQL query request to Salesforce and returns the records if successful.
     * <p>Sample:</p>
     * <pre>RestRequest request = RestRequest.getRequestForQuery(apiVersion, "SELECT Name, Title FROM Contact");
     *JSONArray records = restClient.sendSync(request).asJSONObject().getJSONArray("records");</pre>
     *
     * @param soqlQuery The SOQL querying the Salesforce objects.
     * @return The records of the query result
     * @throws IOException
     * @throws JSONException
     */
    protected JSONArray query(String soqlQuery) throws IOException, JSONException {
        // Runs the request synchronously, so callers must be off the UI thread.
        RestRequest restRequest = RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(getBaseView().getContext()), soqlQuery);
        RestResponse restResponse = restClient.sendSync(restRequest);
        // The body is read fully and the connection freed before it is parsed.
        restResponse.consumeQuietly();
        JSONObject response = restResponse.asJSONObject();
        // A response without "records" gives null, not an empty array; callers must check.
        if (response.has(KEY_RECORDS)) {
            return response.getJSONArray(KEY_RECORDS);
        }
        return null;
    }

    /**
     * Creates the need of this model instance and returns the ID if successful.
     *
     * @param model The model object with the fields needed
     * @param resource
     * @return The id of the created data record
     * @throws Exception
     */
    protected String create(Object model, String resource) throws Exception {
        Map<String, Object> fields = getFields(model);

        RestRequest restRequest = RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(getBaseView().getContext()), resource, fields);
        RestResponse restResponse = restClient.sendSync(restRequest);
        restResponse.consumeQuietly();
        JSONObject jsonResponse = restResponse.asJSONObject();
        // Returns null unless the response has "success" set to true.
        if (jsonResponse.has(KEY_SUCCESS) && jsonResponse.getBoolean(KEY_SUCCESS)) {
            return jsonResponse.getString(KEY_ID);
        }
        return null;
    }

    /**
     * Updates the model with the specified values.
     *
     * @param model
     * @param id
     * @param resource
     * @return The result of the transaction
     * @throws Exception
     */
    protected boolean update(Object model, String id, String resource) throws Exception {
        Map<String, Object> fields = getFields(model);

        RestRequest restRequest = RestRequest.getRequestForUpdate(ApiVersionStrings.getVersionNumber(getBaseView().getContext()), resource, id, fields);
        RestResponse restResponse = restClient.sendSync(restRequest);
        restResponse.consumeQuietly();

        // Success is judged by an empty body, so any response text counts as failure.
        return (restResponse == null || restResponse.asString().isEmpty());
    }

    /**
     * Gets the fields of the specified model.
     *
     * @param model The <code>Object</code> containing values
     * @return The <code>Map</code> containing the fields
     */
    private Map<String, Object> getFields(Object model) {

        String jsonString = JsonHelper.toJson(model);

        // Converting to JSON and back turns the model into a flat map of top-level field names.
        Type type = new TypeToken<Map<String, Object>>(){}.getType();
        return JsonHelper.fromJson(jsonString, type);
    }

    /**
     * Sends a GET request to a specific path and returns the <code>JSONObject</code> response.
     *
     * @param path
     * @param id
     */
    protected JSONObject sendGETRequest(String path, String id) throws Exception {
        // The path is a format string whose single %s takes the id, e.g. "/x/%s" with "42" gives
        // "/x/42".
        String resourceUrl = restClient.getClientInfo().getInstanceUrl() + String.format(path, id);
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.GET, resourceUrl);

        RestResponse restResponse = restClient.sendSync(restRequest);
        restResponse.consumeQuietly();
        return restResponse.asJSONObject();
    }

    /**
     * Sends a POST request to a specific path and returns the <code>JSONObject</code> response.
     *
     * @param path
     * @param model the object whose fields are sent as form parameters;
     *              if <code>null</code> then no additional parameter will be sent
     */
    protected JSONObject sendPOSTRequest(String path, Object model) throws Exception {
        RequestBody restData = null;

        if (model != null) {
            try {
                // If encoding fails the POST is still sent, with no body.
                restData = getParamsEntity(model);
            } catch (UnsupportedEncodingException e) {
            }
        }

        return sendRestRequest(path, restData, RestRequest.RestMethod.POST);
    }

    /**
     * Sends a POST request with v2 standard to a specific path and returns the <code>JSONObject</code> response.
     *
     * @param path
     * @param model the object sent as the JSON body
     */
    protected JSONObject sendPOSTRequestV2(String path, Object model) throws Exception {
        // The model goes out as a JSON body rather than form fields as in sendPOSTRequest.
        String jsonString = JsonHelper.toJson(model);
        JSONObject jsonObject = new JSONObject(jsonString);

        return sendRestRequest(path, jsonObject, RestRequest.RestMethod.POST);
    }

    /**
     * Sends a PATCH request to a specific path and returns the <code>JSONObject</code> response.
     *
     * @param path
     * @param model the object sent as the JSON body
     */
    protected JSONObject sendPATCHRequest(String path, Object model) throws Exception {

        String jsonString = JsonHelper.toJson(model);
        JSONObject jsonObject = new JSONObject(jsonString);

        return sendRestRequest(path, jsonObject, RestRequest.RestMethod.PATCH);
    }

    /**
     * Sends a DELETE request to a specific path and returns the <code>JSONObject</code> response.
     *
     * @param path
     * @param model the object sent as the JSON body
     */
    protected JSONObject sendDELETERequest(String path, Object model) throws Exception {

        String jsonString = JsonHelper.toJson(model);
        JSONObject jsonObject = new JSONObject(jsonString);

        return sendRestRequest(path, jsonObject, RestRequest.RestMethod.DELETE);
    }

    private JSONObject sendRestRequest(String path, Object model, RestRequest.RestMethod restMethod) throws Exception {
        String resourceUrl = restClient.getClientInfo().getInstanceUrl() + path;

        RestRequest restRequest;

        // Any model that is not a JSONObject is cast to RequestBody, so a null body is allowed but
        // other types throw ClassCastException.
        if (model instanceof  JSONObject){
            restRequest = new RestRequest(restMethod, resourceUrl, (JSONObject ) model);
        } else {
            restRequest = new RestRequest(restMethod, resourceUrl, (RequestBody ) model);
        }

        RestResponse restResponse =  restClient.sendSync(restRequest);
        restResponse.consumeQuietly();
        // An empty body, such as a 204 reply to PATCH or DELETE, gives null instead of a parse
        // error.
        if (!TextUtils.isEmpty(restResponse.asString())) {
            return restResponse.asJSONObject();
        } else {
            return null;
        }
    }

    /**
     * Formats the resource URI so it can be used with PATCH, DELETE, POST, etc methods.
     *
     * @param uri  uri
     * @param id  id
     * @return The resource URI String
     */
    protected String getResourceUrl(String uri, String id) {
        // With an empty id the uri is appended as is, with no formatting.
        if (TextUtils.isEmpty(id)) {
            return restClient.getClientInfo().getInstanceUrl() + uri;
        } else {
            return restClient.getClientInfo().getInstanceUrl() + String.format(uri, id);
        }
    }

    /**
     * Retrieves a <code>Document</code>'s file <code>InputStream</code> filtering by <code>DocumentId</code>.
     *
     * @param documentId
     * @param model the object whose fields are sent as query parameters, as a GET has no body;
     *              if <code>null</code> then no additional parameter will be sent
     * @return The file <code>InputStream</code>
     */
    @SuppressWarnings("deprecation")
    protected InputStream getFile(String documentId, Object model) throws Exception {
        // This path names its own API version instead of using the app's version string.
        String path = getResourceUrl(RestApi.DOCUMENT_API, documentId);
        if (model != null) {
            try {
                FormBody fields = (FormBody) getParamsEntity(model);
                for (int i = 0; i < fields.size(); i++) {
                    path += (i == 0 ? "?" : "&") + fields.encodedName(i) + "=" + fields.encodedValue(i);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        RestRequest request = new RestRequest(RestRequest.RestMethod.GET, path);
        RestResponse response = restClient.sendSync(request);
        // The stream is handed back without consumeQuietly, so the caller must read and close it.
        return response != null ? response.asInputStream() : null;
    }

    private RequestBody getParamsEntity(Object model) throws UnsupportedEncodingException {
        Map<String, Object> fields = getFields(model);
        // A null map, e.g. when the model serialises to JSON null, becomes an empty form.
        if (fields == null){
            fields = new HashMap<String, Object>();
        }

        FormBody.Builder formBuilder = new FormBody.Builder();
        for(Map.Entry<String, Object> entry : fields.entrySet()) {
            if (entry.getValue() instanceof String) {
                formBuilder.add(entry.getKey(), (String) entry.getValue());
            } else {
                // Values that are not strings are sent as their JSON text, e.g. 3 becomes "3.0"
                // once read back as a Gson double.
                String valueJson = JsonHelper.toJson(entry.getValue());
                formBuilder.add(entry.getKey(), valueJson);
            }
        }
        return formBuilder.build();
    }

    protected JSONObject uploadFile(File image, String mimeType) throws Exception {
        // MediaType.parse gives null for an unreadable type string.
        MediaType mediaType = MediaType.parse(mimeType);
        MultipartBody.Builder  multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        // The part name "fileUpload" and the file's own name are the fields the photo endpoint
        // reads.
        multipartBuilder.addFormDataPart(KEY_FILE_UPLOAD, image.getName(), RequestBody.create(mediaType, image));

        // setting up service url POST chatter/users/me/photo
        String resourceUrl = restClient.getClientInfo().getInstanceUrl() + RestApi.PROFILE_PIC_API;
        RestRequest restRequest = new RestRequest(RestRequest.RestMethod.POST, resourceUrl, multipartBuilder.build());

        RestResponse restResponse =  restClient.sendSync(restRequest);
        restResponse.consumeQuietly();
        return restResponse.asJSONObject();
    }

    /**
     *
     * @return <code>true</code> if the {@link RestClient} was received from the Activity
     */
    protected boolean isRestClientAvailable(){
        // Stays true once set, because the client is never cleared.
        return this.restClient != null;
    }
}
