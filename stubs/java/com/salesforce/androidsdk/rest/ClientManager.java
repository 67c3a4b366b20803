/*
 * Stand-in for the Salesforce Mobile SDK's ClientManager, used because the SDK is not served here.
 * It hands out the RestClient of the user signed in by the settings-file stand-in.
 */
package com.salesforce.androidsdk.rest;

import android.app.Activity;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.accounts.UserAccountManager;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the {@link RestClient} of the signed-in user.
 */
public class ClientManager {

    /**
     * Gets the client once it is available.
     */
    public interface RestClientCallback {

        /**
         * @param client the signed-in user's client, or null when nobody is signed in
         */
        void authenticatedRestClient(RestClient client);
    }

    private final UserAccountManager userAccountManager;
    private final OkHttpClient httpClient;

    public ClientManager(UserAccountManager userAccountManager) {
        this.userAccountManager = userAccountManager;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Hands the signed-in user's client to the callback straight away, or null when nobody is
     * signed in; this stand-in has no login screen to show instead.
     *
     * @param activityContext    the activity asking
     * @param restClientCallback gets the client
     */
    public void getRestClient(Activity activityContext, RestClientCallback restClientCallback) {
        UserAccount user = userAccountManager.getCurrentUser();
        RestClient client = null;
        if (user != null) {
            RestClient.ClientInfo clientInfo = new RestClient.ClientInfo(URI.create(user.getInstanceServer()),
                    user.getOrgId(), user.getUserId(), user.getUsername(), user.getDisplayName(), user.getEmail());
            client = new RestClient(clientInfo, user.getAuthToken(), httpClient);
        }
        restClientCallback.authenticatedRestClient(client);
    }
}
