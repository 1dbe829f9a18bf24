/*
 * Stand-in for Google Play Billing (com.android.billingclient): not the real library; no store is
 * reached. See BillingClient for what it answers.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
