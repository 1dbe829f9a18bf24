/*
 * Stand-in for Google Play Billing (com.android.billingclient): not the real library; no store is
 * reached. See BillingClient for what it answers.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /** A purchase as the store signs it: its JSON and the store's signature of that JSON. */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        if (!json.has("obfuscatedProfileId")) {
            return null;
        }
        return new AccountIdentifiers(json.optString("obfuscatedProfileId"));
    }

    public static final class AccountIdentifiers {
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }
}
