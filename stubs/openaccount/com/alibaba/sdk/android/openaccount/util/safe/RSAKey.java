/*
 * Stand-in for the Alibaba OpenAccount SDK's RSAKey: not the real SDK. The public key comes from the
 * OpenAccount server, which isn't reachable here, so there is none.
 */
package com.alibaba.sdk.android.openaccount.util.safe;

public final class RSAKey {
    private RSAKey() {
    }

    public static String getRsaPubkey() {
        return null;
    }
}
