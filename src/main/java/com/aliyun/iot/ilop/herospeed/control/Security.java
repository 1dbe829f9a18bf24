/*
 * Checks that a purchase payload was signed with the RSA private key matching the embedded public
 * key. verifyPurchase rejects empty input, builds the key through generatePublicKey, then calls
 * verify, which decodes the Base64 signature and runs SHA1withRSA over the payload bytes.
 * Key-spec, signature-decoding and verification failures are logged and become false, while a
 * missing algorithm becomes a RuntimeException. The class holds no state, and each call decodes
 * and parses the key again.
 */
package com.aliyun.iot.ilop.herospeed.control;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.hs.smart.projectutils.log.LogUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Package-private, with static members only.
 */
class Security {
    private static final String TAG = "IABUtil/Security";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Base64 text of an X.509-encoded key. It is decoded and parsed on every verifyPurchase call,
     * and the resulting PublicKey is not cached.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjRicmK3GmTlc+iHE2UEn6599D1FWQHhwBDGrSXKYOH7wTlv1gOSRs7kKqGUtM1kcQkkmt/TItGC8duIvZfVbp4m5pq1VVR0W8WUj/VsdNlgnh6dVSHuL2/uXw+f6krAn8Pt0QryIy9A8keEsiskCXYjQ4uqF6n7QAupe/qlYWPq5yQTotgz26eyDUAGpM56cHcPMb82YYql4fxNotY5xHZh47YYo7VrDc4GiG6wuEy/G1gHTI2Z+/bkPjjPWsqNs/dhSgiujQ/39Zxa1lUtt9cGPSuoFn/f+a3cX0fFAEX4uRwtrw6h/DOYZxIbVBgd5tXernyY3+e2AYela08ER2wIDAQAB";

    public static boolean verifyPurchase(String signedData, String signature) {
        LogUtils.d("校验交易");
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY) ||
                TextUtils.isEmpty(signature)) {
            LogUtils.d("校验失败：Purchase verification failed: missing data.");
            return false;
        }

        String base64EncodedPublicKey = BASE_64_ENCODED_PUBLIC_KEY;
        PublicKey key;
        boolean verify = false;
        // An IOException from key parsing returns false here. Failures inside verify are turned
        // into false by verify itself.
        try {
            key = Security.generatePublicKey(base64EncodedPublicKey);
            verify = Security.verify(key, signedData, signature);
            LogUtils.d("校验交易结果：" + verify);
        } catch (IOException e) {
            LogUtils.e("校验失败：Error generating PublicKey from encoded key: " + e.getMessage());
            return false;
        }
        return verify;
    }

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IOException
     */
    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Base64.DEFAULT accepts the standard alphabet, with line breaks allowed.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            Log.w(TAG, msg);
            // Wrapping the exception as IOException lets verifyPurchase handle every key-spec
            // failure with its single catch.
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey  public key used for verification
     * @param signedData signed data from server
     * @param signature  server signature
     * @return true if the data and signature match
     */
    public static Boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // Malformed Base64 in the signature makes Base64.decode throw
            // IllegalArgumentException, which is turned into false here.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
            signatureAlgorithm.initVerify(publicKey);
            // getBytes() uses the platform default charset, which is UTF-8 on Android. The signer
            // must therefore have signed the UTF-8 bytes of the same string.
            signatureAlgorithm.update(signedData.getBytes());
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.w(TAG, "Signature verification failed...");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            // Key and signature exceptions are logged, then control falls through to the final
            // return false.
            Log.e(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e(TAG, "Signature exception.");
        }
        return false;
    }
}
