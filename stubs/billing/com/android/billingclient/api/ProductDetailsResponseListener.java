/*
 * Stand-in for Google Play Billing (com.android.billingclient): not the real library; no store is
 * reached. See BillingClient for what it answers.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails);
}
