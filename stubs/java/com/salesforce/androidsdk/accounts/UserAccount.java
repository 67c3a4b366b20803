/*
 * Stand-in for the Salesforce Mobile SDK's UserAccount, used because the SDK is not served here.
 * Only the members the app and the other stand-in classes call.
 */
package com.salesforce.androidsdk.accounts;

/**
 * The signed-in user: who it is, the org, the session token and the instance it works against.
 */
public class UserAccount {

    private final String authToken;
    private final String instanceServer;
    private final String orgId;
    private final String userId;
    private final String username;
    private final String displayName;
    private final String email;

    public UserAccount(String authToken, String instanceServer, String orgId, String userId,
                       String username, String displayName, String email) {
        this.authToken = authToken;
        this.instanceServer = instanceServer;
        this.orgId = orgId;
        this.userId = userId;
        this.username = username;
        this.displayName = displayName;
        this.email = email;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * The instance URL, e.g. "http://localhost:18765", without a trailing slash.
     */
    public String getInstanceServer() {
        return instanceServer;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
