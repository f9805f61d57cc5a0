/*
 * Stamps a request map with the current time and signs it, changing the caller's map in place.
 * sign must run after every other field is set, because any field added later is not covered by
 * the signature.
 */
package com.pridevio;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adds time and sign: MD5 of the params sorted by key as k=v joined by "&", then the game key.
 */
public class RequestSigner {

    /**
     * Returns the same map it was given; time is in Unix seconds, as a decimal string.
     */
    public static HashMap<String, Object> sign(HashMap<String, Object> params) {
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Drops any earlier sign so it never becomes part of its own input.
        params.remove("sign");
        StringBuilder builder = new StringBuilder();
        // TreeMap orders the keys as strings; for example {b=2, a=1} with time=T gives
        // "a=1&b=2&time=T&" followed by the game key, and a null value prints as "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append(DeviceInfoManager.getInstance().getGameKey());
        params.put("sign", md5(builder.toString()));
        return params;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the hex back to exactly 32
            // lowercase digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
