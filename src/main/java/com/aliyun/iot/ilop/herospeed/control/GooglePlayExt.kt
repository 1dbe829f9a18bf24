/*
 * Adds success() to BillingResult, true only when responseCode is OK.
 */
package com.aliyun.iot.ilop.herospeed.control

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

fun BillingResult.success() = responseCode == BillingClient.BillingResponseCode.OK
