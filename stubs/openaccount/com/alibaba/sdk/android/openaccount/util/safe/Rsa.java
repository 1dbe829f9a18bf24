/*
 * Stand-in for the Alibaba OpenAccount SDK's Rsa: not the real SDK. RSA/ECB/PKCS1 encryption with a
 * Base64 X.509 public key, the result Base64.
 */
package com.alibaba.sdk.android.openaccount.util.safe;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class Rsa {
    private Rsa() {
    }

    public static String encrypt(String text, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
