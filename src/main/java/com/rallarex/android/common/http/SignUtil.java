/*
 * Builds a request signature from the parameter map and an optional key. For example, params {b=2,
 * a=1} with key "k" hash the text "a=1&b=2k".
 */
package com.rallarex.android.common.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class SignUtil {

    /**
     * MD5 (lower-case hex) of "k1=v1&k2=v2..." with keys sorted, followed by privateKey (nothing
     * when it is null, i.e. for guests).
     */
    public static String getSign(Map<String, ?> params, String privateKey) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts the keys in natural String order, so the signature does not depend on
        // the caller's map order.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (privateKey != null) {
            sb.append(privateKey);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns a signed byte into 0..255, so -1 prints as "ff". %02x pads each
                // byte to two characters, so a 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
