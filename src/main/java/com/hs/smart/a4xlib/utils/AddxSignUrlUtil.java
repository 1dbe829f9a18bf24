/*
 * Builds a signed request URL. It appends the access key and the current Unix time in seconds as
 * query parameters, then adds an HMAC-SHA1 signature of that whole URL. The secret is
 * Base64-decoded to form the key, and the signature is Base64-encoded with '+' and '/' replaced by
 * '-' and '_'. Any failure returns an empty string.
 */
package com.hs.smart.a4xlib.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AddxSignUrlUtil {

    public static String getAddxSignUrl(String accessKey, String secrectKey, String baseUrl, String addxSignUrl) {
        try {

            long current = System.currentTimeMillis();

            // Milliseconds become whole seconds; for example 1234567 ms gives 1234.
            int time = (int) (current / 1000);

            String realUrl = baseUrl + addxSignUrl + "?accessKey=" + accessKey + "&timestamp=" + time;

            // The signature covers everything before it, so the parameter order here must match
            // what the server signs.
            String signStr = getSignature(realUrl, secrectKey);
            StringBuilder builder = new StringBuilder();
            builder.append(realUrl);
            builder.append("&signature=");
            builder.append(signStr);
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    private static String getSignature(String content, String secret)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = createMacForHmacSHA1(secret);
        return sign(content, mac);
    }

    private static Mac createMacForHmacSHA1(String secret) throws NoSuchAlgorithmException, InvalidKeyException {
        // The secret must be valid Base64; bad input throws IllegalArgumentException, which the
        // outer catch turns into "".
        byte[] secretDecode = Base64.decode(secret, Base64.DEFAULT);
        SecretKeySpec signingKey = new SecretKeySpec(secretDecode, "HmacSHA1");
        Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
        hmacSHA1.init(signingKey);
        return hmacSHA1;
    }

    private static String sign(String data, Mac mac) {
        return Base64.encodeToString(mac.doFinal(data.getBytes()), Base64.DEFAULT)
                .replace('+', '-').replace('/', '_');
    }
}
