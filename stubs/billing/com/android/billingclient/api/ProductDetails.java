/*
 * Stand-in for Google Play Billing (com.android.billingclient): not the real library; no store is
 * reached. See BillingClient for what it answers.
 */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
