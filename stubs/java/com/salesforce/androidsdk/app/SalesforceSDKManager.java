/*
 * Stand-in for the Salesforce Mobile SDK's SalesforceSDKManager, used because the SDK is not served
 * here. Only the members the app calls; sign-in is the plain stand-in of UserAccountManager.
 */
package com.salesforce.androidsdk.app;

import android.app.Activity;
import android.content.Context;

import com.salesforce.androidsdk.accounts.UserAccountManager;
import com.salesforce.androidsdk.push.PushNotificationInterface;
import com.salesforce.androidsdk.rest.ClientManager;

/**
 * The SDK's single entry point: the signed-in user, the REST clients and the push receiver.
 */
public class SalesforceSDKManager {

    /**
     * Gives the key used to encrypt the SDK's stored data.
     */
    public interface KeyInterface {

        /**
         * @param name the name of the key
         * @return the key for that name
         */
        String getKey(String name);
    }

    /**
     * Set by the init method of the manager class the application uses.
     */
    protected static SalesforceSDKManager INSTANCE;

    private final Context context;
    private final UserAccountManager userAccountManager;
    private final ClientManager clientManager;
    private PushNotificationInterface pushNotificationInterface;

    /**
     * The key interface and main activity are taken as the real SDK does; this stand-in stores no
     * encrypted data and shows no login screen, so it does not use them.
     */
    protected SalesforceSDKManager(Context context, KeyInterface keyImpl, Class<? extends Activity> mainActivity) {
        this.context = context;
        this.userAccountManager = new UserAccountManager();
        this.clientManager = new ClientManager(userAccountManager);
    }

    /**
     * @return the instance set up by the application's init call
     * @throws IllegalStateException if the SDK has not been initialised
     */
    public static SalesforceSDKManager getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("Applications need to call SalesforceSDKManager.init() first.");
        }
        return INSTANCE;
    }

    public Context getAppContext() {
        return context;
    }

    public UserAccountManager getUserAccountManager() {
        return userAccountManager;
    }

    public ClientManager getClientManager() {
        return clientManager;
    }

    /**
     * Sets the receiver that gets the push messages of the signed-in user.
     */
    public synchronized void setPushNotificationReceiver(PushNotificationInterface pnInterface) {
        pushNotificationInterface = pnInterface;
    }

    /**
     * @return the receiver set by {@link #setPushNotificationReceiver}, or null
     */
    public synchronized PushNotificationInterface getPushNotificationReceiver() {
        return pushNotificationInterface;
    }

    /**
     * Signs the current user out: the user is forgotten for the rest of the process, so
     * getCurrentUser() gives null and the client manager hands out no client. The front activity
     * is finished. There is no login screen in this stand-in, so showLoginPage has no effect.
     *
     * @param frontActivity the activity in front, finished here; may be null
     * @param showLoginPage whether the real SDK would show its login page afterwards
     */
    public void logout(Activity frontActivity, boolean showLoginPage) {
        // Only the in-memory user is dropped. Nothing is revoked on the server and no stored data
        // is wiped, unlike the real SDK, whose logout does both.
        userAccountManager.signoutCurrentUser();
        if (frontActivity != null) {
            frontActivity.finish();
        }
    }
}
