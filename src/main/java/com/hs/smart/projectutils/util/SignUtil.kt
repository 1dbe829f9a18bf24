/*
 * Computes an uppercase, colon-separated SHA-1 fingerprint of the app's first signing certificate.
 * The package's signatures are read, the first is parsed as an X.509 certificate, its encoded
 * bytes are digested, and byte2HexFormatted formats the result. A failing step prints its
 * exception and yields null, and the non-null assertions then throw a NullPointerException.
 */
package com.hs.smart.projectutils.util

import android.content.Context
import android.content.pm.PackageManager
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale

class SignUtil {
    companion object {
        @JvmStatic
        fun getSignSHA265(context: Context): String {
            var pm = context.packageManager
            var packageName = context.packageName
            val packageInfo = try{
                pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES)
            } catch (e:PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }

            val signatures = packageInfo!!.signatures
            // Only the first signature is used; any further signers are ignored.
            val sig = signatures[0];
            val cert = sig.toByteArray();
            val `is`: InputStream = ByteArrayInputStream(cert);
            val cf = try {
                CertificateFactory.getInstance("X509")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            val xCert = try {
                // When cf is null, the cast of null to X509Certificate throws, and this catch
                // turns that into null.
                cf?.generateCertificate(`is`) as X509Certificate
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            var sha1Fingerprint: String? = null
            try {
                val md = MessageDigest.getInstance("SHA1")
                val publicKey = md.digest(xCert?.encoded)
                sha1Fingerprint = byte2HexFormatted(publicKey)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: CertificateEncodingException) {
                e.printStackTrace()
            }

            return sha1Fingerprint!!
        }

        fun byte2HexFormatted(arr: ByteArray): String {
            val str = StringBuilder(arr.size * 2)
            for (i in arr.indices) {
                // Bytes are sign-extended to Int, so -1 gives "ffffffff" and 10 gives "a"; the
                // next two lines bring these to two digits, "ff" and "0a".
                var h = Integer.toHexString(arr[i].toInt())
                val l = h.length
                if (l == 1) h = "0$h"
                if (l > 2) h = h.substring(l - 2, l)
                str.append(h.uppercase(Locale.getDefault()))
                // Colons go only between bytes, e.g. {10, -1} gives "0A:FF".
                if (i < arr.size - 1) str.append(':')
            }
            return str.toString()
        }
    }
}
