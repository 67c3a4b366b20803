/*
 * Stand-in for the Salesforce Mobile SDK's UserAccountManager, used because the SDK and its login
 * flow are not served here. Sign-in is a plain stand-in: the user is read from the settings file
 * salesforce-standin.properties on the classpath; there is no login screen.
 */
package com.salesforce.androidsdk.accounts;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Keeps the signed-in user for the life of the process.
 */
public class UserAccountManager {

    /**
     * The settings file that names the signed-in user and the instance URL.
     */
    public static final String SETTINGS = "salesforce-standin.properties";

    private UserAccount currentUser;

    /**
     * Signs in the user named by the settings file.
     */
    public UserAccountManager() {
        Properties settings = readSettings();
        currentUser = new UserAccount(settings.getProperty("accessToken"),
                settings.getProperty("instanceUrl"),
                settings.getProperty("orgId"),
                settings.getProperty("userId"),
                settings.getProperty("username"),
                settings.getProperty("displayName"),
                settings.getProperty("email"));
    }

    /**
     * @return the signed-in user, or null after {@link #signoutCurrentUser()}
     */
    public UserAccount getCurrentUser() {
        return currentUser;
    }

    /**
     * Forgets the signed-in user; until the process starts again nobody is signed in.
     */
    public void signoutCurrentUser() {
        currentUser = null;
    }

    private static Properties readSettings() {
        Properties settings = new Properties();
        InputStream in = UserAccountManager.class.getClassLoader().getResourceAsStream(SETTINGS);
        if (in == null) {
            // Without the settings file, the manager cannot be constructed, so neither can
            // SalesforceSDKManager. The real SDK builds without a user and reports
            // getCurrentUser() as null.
            throw new IllegalStateException(SETTINGS + " is not on the classpath");
        }
        try {
            try {
                settings.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + SETTINGS, e);
        }
        return settings;
    }
}
