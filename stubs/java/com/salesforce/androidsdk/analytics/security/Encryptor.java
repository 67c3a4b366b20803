/*
 * Stand-in for the Salesforce Mobile SDK's Encryptor, used because the SDK is not served here.
 * Only hash(), which the application uses to derive its key.
 */
package com.salesforce.androidsdk.analytics.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing helpers.
 */
public class Encryptor {

    private static final String MAC_TRANSFORMATION = "HmacSHA256";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Hashes the data with HMAC-SHA256 under the key.
     *
     * @param data the data to hash
     * @param key  the HMAC key
     * @return the Base64 of the HMAC, or null if the platform lacks HMAC-SHA256
     */
    public static String hash(String data, String key) {
        try {
            Mac mac = Mac.getInstance(MAC_TRANSFORMATION);
            mac.init(new SecretKeySpec(key.getBytes(UTF8), MAC_TRANSFORMATION));
            byte[] sig = mac.doFinal(data.getBytes(UTF8));
            return Base64.encodeToString(sig, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
