/*
 * Contract for Google Play payment: support check, JSON-driven start, detach, pending-purchase
 * callback.
 */
package com.aliyun.iot.ilop.herospeed.control

interface IThirdPartyBusiness{
    fun supportGooglePlay():Boolean
    fun startPay(paramJson: String):Boolean
    fun detach()

    fun checkPendingPurchase(block: (Boolean) -> Unit)
}
