/*
 * Stand-in for the Salesforce Mobile SDK's RestClient, used because the SDK is not served here.
 * sendSync does real HTTP with okhttp against the instance URL.
 */
package com.salesforce.androidsdk.rest;

import java.io.IOException;
import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends REST requests to Salesforce on behalf of one signed-in user.
 */
public class RestClient {

    private final ClientInfo clientInfo;
    private final String authToken;
    private final OkHttpClient httpClient;

    public RestClient(ClientInfo clientInfo, String authToken, OkHttpClient httpClient) {
        this.clientInfo = clientInfo;
        this.authToken = authToken;
        this.httpClient = httpClient;
    }

    /**
     * @return the session token sent with every request
     */
    public String getAuthToken() {
        return authToken;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * Sends the request and waits for the response. A path that starts with "/" is taken relative
     * to the instance URL; an absolute URL is used as it is. GET and HEAD go out without a body.
     *
     * @param restRequest the request
     * @return the response, whatever its status
     * @throws IOException if the request could not be sent or answered
     */
    public RestResponse sendSync(RestRequest restRequest) throws IOException {
        String path = restRequest.getPath();
        String url = path.startsWith("/") ? clientInfo.getInstanceUrl() + path : path;
        String method = restRequest.getMethod().name();

        RequestBody body = null;
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            body = restRequest.getRequestBody();
            // okhttp wants a body for these methods, so "none" goes out as an empty one.
            if (body == null && !"DELETE".equals(method)) {
                body = RequestBody.create(null, new byte[0]);
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + authToken)
                .method(method, body)
                .build();
        // A 401 response is returned as it is. The real client would refresh the token and retry,
        // but this stub holds no refresh token.
        return new RestResponse(httpClient.newCall(request).execute());
    }

    /**
     * Who the client works for and where.
     */
    public static class ClientInfo {

        public final URI instanceUrl;
        public final String orgId;
        public final String userId;
        public final String username;
        public final String displayName;
        public final String email;

        public ClientInfo(URI instanceUrl, String orgId, String userId, String username,
                          String displayName, String email) {
            this.instanceUrl = instanceUrl;
            this.orgId = orgId;
            this.userId = userId;
            this.username = username;
            this.displayName = displayName;
            this.email = email;
        }

        /**
         * @return the instance URL, e.g. "http://localhost:18765", to which paths are appended
         */
        public URI getInstanceUrl() {
            return instanceUrl;
        }
    }
}
