/*
 * Holds the push code's log tag and an MD5 helper that hashes the text's UTF-8 bytes and prints
 * the digest as a zero-padded positive number.
 */
package com.zenrofen.push.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DeviceUtil {
    public static final String TAG = "PushUtil";

    // MD5 of the text, as 32 hex digits
    public static String hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
