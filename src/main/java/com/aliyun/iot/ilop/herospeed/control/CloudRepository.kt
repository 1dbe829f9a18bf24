/*
 * Fetches store details for cloud-storage plans through the Play Billing client and starts
 * purchases. getCloudServiceCommodityRemote opens a connection and, once setup reports OK, asks
 * for details of nine fixed in-app product ids; the outcome is only logged. On disconnect it calls
 * itself again, and mRetryCount is shared by all calls on this instance. startBillingFlow takes a
 * ProductDetails and starts checkout on the given activity. Purchase results come back only to the
 * client's listener, which logs them.
 */
package com.aliyun.iot.ilop.herospeed.control

import android.app.Activity

import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.bean.CommodityListItemChildItem
import com.aliyun.iot.ilop.herospeed.interfaces.ICloudRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.hs.smart.projectutils.log.LogUtils

class CloudRepository : ICloudRepository {

    /**
     * One client per repository, built on the application context; its purchases-updated listener
     * logs the response code and message and leaves the purchase list untouched.
     */
    private val mBillingClient = BillingClient.newBuilder(HSApplication.getInstance())
        .setListener { billingResult, list ->
            LogUtils.d("onPurchasesUpdated ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
        .enablePendingPurchases()
        .build()


    /**
     * Counts reconnects after the service disconnects. It is never reset, so an instance retries
     * at most three times over its whole life, not three times per request.
     */
    private var mRetryCount: Int = 0

    override fun getCloudServiceCommodityRemote(
        iotId: String,
        commodity: Int,
        callback: (Map<String, List<CommodityListItemChildItem>>) -> Unit
    ) {
        // Setup is asynchronous; everything below runs in this listener once the connection
        // attempt ends.
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                LogUtils.d("BillingSetup success")
                // A non-OK setup code ends the request with a log line; this path does not retry.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    LogUtils.d("BillingSetup success")
                    val queryProductIdList = arrayListOf<String>(
                        "addx_cloud_storage_base_one_month",
                        "addx_cloud_storage_base_one_season",
                        "addx_cloud_storage_base_annual",

                        "addx_cloud_storage_plus_one_month",
                        "addx_cloud_storage_plus_season",
                        "addx_cloud_storage_plus_annual",

                        "addx_cloud_storage_pro_one_month",
                        "addx_cloud_storage_pro_season",
                        "addx_cloud_storage_pro_annual",
                    )

                    // Each id becomes an in-app product entry, not a subscription; the list is
                    // presized to the id count.
                    val lists = ArrayList<QueryProductDetailsParams.Product>(queryProductIdList.size)

                    queryProductIdList.forEach {
                        lists.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(it)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                        )
                    }

                    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(lists)
                        .build()

                    // Only the response code decides success, so an OK result with an empty list
                    // takes the same branch as one with products.
                    mBillingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            LogUtils.d("获取订阅详情成功")
                            for (productDetails in productDetailsList) {
                            }
                        } else {
                            LogUtils.e("查询订阅列表失败：" + billingResult.responseCode + ":" + billingResult.debugMessage)
                        }
                    }
                } else {
                    LogUtils.d("BillingSetup Error")
                }
            }

            override fun onBillingServiceDisconnected() {
                // A retry re-runs the whole request with the same arguments, starting with a fresh
                // startConnection.
                if (mRetryCount < 3) {
                    mRetryCount++
                    getCloudServiceCommodityRemote(iotId, commodity, callback)
                }
            }
        })

    }

    /**
     * Needs a connected client. The launch result is only logged, and nothing is returned to the
     * caller.
     */
    fun startBillingFlow(activity: Activity, productDetails: ProductDetails) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )

        // 使用productDetailsParamsList构建BillingFlowParams对象，用于发起购买流程。
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        val billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            LogUtils.d("启动购买流程成功")
        } else {
            LogUtils.e("启动购买流程失败：" + billingResult.responseCode + ":" + billingResult.debugMessage)
        }
    }

}
