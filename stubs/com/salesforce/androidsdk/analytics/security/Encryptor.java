/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.analytics.security.Encryptor:
 * only its keyed hash.
 */
package com.salesforce.androidsdk.analytics.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encryptor {

    /**
     * SHA-256 of data followed by key, as lower-case hex. The same arguments always give the same
     * hash.
     */
    public static String hash(String data, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((data + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
