package com.aliyun.iot.ilop.herospeed.control

import android.text.TextUtils
import android.widget.Toast
import com.ai.addxbase.R
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.bean.GooglePayItem
import com.aliyun.iot.ilop.herospeed.bean.PaypalItem
import com.aliyun.iot.ilop.herospeed.http.NetCall
import com.aliyun.iot.ilop.herospeed.page.cloud.OrderHandler
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.PayActivity
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.WePayItem
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.common.collect.ImmutableList
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The UI is held only weakly, so a finished screen can be collected. When it is gone, most entry
 * points return quietly without calling any callback.
 */
class ThirdPartyPayBusiness(paymentUi: IPaymentUI) : IThirdPartyBusiness {

    private val mActWeakRef: WeakReference<IPaymentUI> = WeakReference(paymentUi)
    /**
     * Built once by initBillingClient and reused. detach ends its connection but keeps the object,
     * so the next initBillingClient sees it not ready and reconnects it.
     */
    var mBillingClient: BillingClient? = null
    /**
     * Null means Play Services availability has not been checked yet. It becomes false after
     * repeated connection failures, which sends later Google orders to PayPal.
     */
    var mSupportGooglePlay: Boolean? = null
    var mRetryCount = 0//google play失败的次数
    /**
     * Read by the purchases listener. When false, purchases Google reports through the listener
     * are not verified or consumed here.
     */
    var mConfirmAuto=true

    /**
     * Builds the client on first use, then hands it to onInitSuccess immediately when it is
     * connected, or after startConnectGooglePlay succeeds. If no activity is available the first
     * time, nothing is built and neither callback runs.
     */
    fun initBillingClient(onInitSuccess: (BillingClient) -> Unit, onInitFailed: (String) -> Unit) {
        if (mBillingClient == null) {
            val ui = mActWeakRef.get()
            // The listener below captures this ui, so its pay status goes to the screen that was
            // current when the client was first built.
            val context = ui?.activity ?: return
            LogUtils.d("创建BillingClient")
            ui.onPayStatus(2)
            mBillingClient = BillingClient.newBuilder(context)
                .setListener { result: BillingResult, purchaseList: MutableList<Purchase>? ->
                    LogUtils.d("Google交易回调:${result.debugMessage}:${result.responseCode} ${GsonUtil.objToJson(purchaseList)}")
                    // A single update may carry several purchases. Each one is verified and
                    // consumed separately, and each reports 0 or -1 on its own.
                    if (result.responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                        for (purchase in purchaseList) {
                            if(mConfirmAuto){
                                handlePurchase(purchase) {
                                    ui.onPayStatus(if (it) 0 else -1)
                                }
                            }
                        }
                    }
                }.enablePendingPurchases()
                .build()
        }
        val client = mBillingClient
        if (client != null) {
            // An already connected client skips startConnection, so repeated payments do not
            // reconnect.
            if (client.isReady) {
                LogUtils.d("BillingClient已初始化并连接")
                mActWeakRef.get()?.onPayStatus(3)
                onInitSuccess.invoke(client)
            } else {
                // Failures surface only through onInitFailed, after startConnectGooglePlay has
                // used up its retries.
                startConnectGooglePlay(client, onInitSuccess, onInitFailed)
            }
        }
    }

    /**
     * Connects recursively. Every disconnect or non-OK setup result retries while mRetryCount is
     * at most 3. The counter goes 0, 1, 2, 3, 4 across failures, so the fifth failure gives up
     * with five attempts in total. The count is shared by both listener methods and lives for the
     * whole object.
     */
    private fun startConnectGooglePlay(
        client: BillingClient,
        onConnected: (BillingClient) -> Unit,
        onInitFailed: (String) -> Unit
    ) {
        LogUtils.d("连接GooglePlay")
        mActWeakRef.get()?.onPayStatus(2)
        client.startConnection(object : BillingClientStateListener {
            // Giving up also sets mSupportGooglePlay to false. From then on, supportGooglePlay
            // answers false and startPay routes Google products to PayPal.
            override fun onBillingServiceDisconnected() {
                //断开
                if (mRetryCount > 3) {
                    mSupportGooglePlay = false
                    LogUtils.d("GoogleService连接失败，转换为PayPal支付")
                    onInitFailed.invoke(HSApplication.getInstance().getString(R.string.network_error) + "(257)")
                    return
                }
                mRetryCount++
                LogUtils.d("GooglePlay连接失败，当前重试次数$mRetryCount")
                startConnectGooglePlay(client, onConnected, onInitFailed)
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                // Only an OK result counts as connected. Any other code spends one retry, the same
                // way a disconnect does.
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    //连接成功
                    mActWeakRef.get()?.onPayStatus(3)
                    LogUtils.d("GooglePlay连接成功")
                    onConnected.invoke(client)
                } else if (mRetryCount > 3) {
                    mSupportGooglePlay = false
                    LogUtils.d("GoogleService连接失败，转换为PayPal支付")
                    onInitFailed.invoke(HSApplication.getInstance().getString(R.string.network_error) + "(258)")
                } else {
                    mRetryCount++
                    LogUtils.d("Google服务连接失败，当前重试次数$mRetryCount")
                    startConnectGooglePlay(client, onConnected, onInitFailed)
                }
            }

        })
    }

    /**
     * Clears in-app purchases that were bought but not yet consumed. The block gets true when
     * there is nothing left to clear, when Play is unsupported, or when billing cannot start. It
     * gets false only when handlePurchase reports a failure.
     */
    override fun checkPendingPurchase(block: (Boolean) -> Unit) {
        if (supportGooglePlay()) {
            initBillingClient({ client ->
                LogUtils.d("检查未处理订单")
                val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP).build()
                client.queryPurchasesAsync(queryPurchasesParams) { _, purchases ->
                    LogUtils.d("未确认的交易,size:${purchases.size}")
                    // The copy gives consumeUnHandlePurchaseList a list it can shrink as each
                    // purchase is handled.
                    consumeUnHandlePurchaseList(purchases.toMutableList(), block)
                }
            }) {
                //google支付初始化失败
                block.invoke(true)
            }
        } else {
            //不支持Google支付
            block.invoke(true)
        }
    }

    /**
     * Handles purchases one at a time, always taking the head. A success removes it and recurses;
     * the first failure stops with false. For example, with three purchases: success removes one
     * and recurses, success removes another and recurses, and then the list is empty and the
     * result is true. If the second fails instead, the result is false and two purchases are left.
     */
    private fun consumeUnHandlePurchaseList(purchaseList: MutableList<Purchase>, endCallback: (Boolean) -> Unit) {
        if (purchaseList.isEmpty()) {
            endCallback.invoke(true)
        } else {
            val iterator = purchaseList.iterator()
            // A new iterator is made on every call. next() is always the current head, which is
            // why remove() drops exactly the purchase just handled.
            val purchase = iterator.next()
            handlePurchase(purchase) {
                if (it) {
                    iterator.remove()
                    consumeUnHandlePurchaseList(purchaseList, endCallback)
                } else {
                    endCallback.invoke(false)
                }
            }
        }
    }

    /**
     * 查询无确认交易
     */
    fun queryPurchase(callback: (List<Purchase>) -> Unit) {
        LogUtils.d("查询未处理交易")
        // If the billing client cannot be initialised, the failure lambda is empty and callback is
        // never called.
        initBillingClient({ client ->
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build()
            client.queryPurchasesAsync(queryPurchasesParams) { _, mutableList ->
                callback.invoke(mutableList)
            }
        }) {
            //初始化失败
        }
    }

    /**
     * 交易确认
     */
    fun handlePurchase(purchase: Purchase?, callback: (Boolean) -> Unit) {
        // Only PURCHASED purchases move on to the server. Other states report false at once.
        purchase ?: return
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // 使用预先写好的生成器工具来验证加签，如果校验通过再确认交易。
            var right = Security.verifyPurchase(purchase.originalJson, purchase.signature)
            if (right) {
                // 交易凭证验证成功，发起 consume 操作。
                LogUtils.d("交易未确认,发起确认！$purchase")
                // The profile id carries the server order id set in startGooglePlayPay. Without
                // it, the purchase cannot be matched to a server order.
                val orderId = purchase.accountIdentifiers?.obfuscatedProfileId ?: return
                consumeGoogleOrder(orderId, purchase.purchaseToken, callback)
            }
        } else {
            LogUtils.d("订单状态未就绪：${purchase.purchaseState}")
            callback.invoke(false)
        }
    }

    /**
     * The server confirms the order first. Only after it accepts the order is the purchase token
     * consumed on the device, so a failed server call leaves the purchase unconsumed and it shows
     * up again in checkPendingPurchase.
     */
    fun consumeGoogleOrder(orderId: String, purchaseToken: String, callback: (Boolean) -> Unit) {
        mActWeakRef.get()?.onPayStatus(2)
        OwnRequestControl.getInstance().consumeGooglePay(orderId, purchaseToken, object : NetCall {
            override fun success(resultData: String?) {
                LogUtils.d("后台Google商品成功，本地进行确认")
                ToastUtils.showToast(HSApplication.getInstance(), HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.bug_success), Toast.LENGTH_SHORT)
                //确认商品
                mBillingClient?.consumeAsync(
                    ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
                ) { billingResult, _ ->
                    mActWeakRef.get()?.onPayStatus(3)
                    // 验证商品成功
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        LogUtils.d("本地确认交易成功")
                        // Both results of consumeAsync report true, so callers treat the purchase
                        // as handled once the server has accepted it.
                        callback.invoke(true)
                    } else {
                        LogUtils.e("本地确认交易失败：${billingResult.debugMessage}:${billingResult.responseCode}")
                        callback.invoke(true)
                    }
                }
            }

            // An empty message from the server is replaced with the generic network error text.
            override fun failed(errorMsg: String?) {
                LogUtils.d("消费Google商品失败:$errorMsg")
                ToastUtils.showToast(
                    HSApplication.getInstance(),
                    (if (TextUtils.isEmpty(errorMsg)) HSApplication.getInstance().getString(R.string.network_error) else errorMsg) + "(260)",
                    Toast.LENGTH_SHORT
                )
                callback.invoke(false)
            }

        })
    }

    /**
     * @return true-走paypal支付  false 走Google支付
     */

    override fun startPay(paramJson: String): Boolean {
        // A WeChat order (WePayItem) goes to WeChat and a PayPal order (PaypalItem) to PayPal; the
        // rest is a GooglePayItem.
        val json = JSONObject(paramJson)
        // Keys are checked in order, so a JSON with both prepay_id and cid goes to WeChat.
        if (json.has("prepay_id")) {
            return startWeChatPay(GsonUtil.jsonToObject(paramJson, WePayItem::class.java))
        }
        if (json.has("cid")) {
            val ppi = GsonUtil.jsonToObject(paramJson, PaypalItem::class.java)
            return startPaypal(ppi.cid, ppi.iotId, null)
        }
        // Without Play Services, the Google product id is passed to PayPal in the cid position,
        // along with the user serial.
        if (!supportGooglePlay()) {
            LogUtils.d("不支持Google内购，使用PayPal支付")
            val gpi = GsonUtil.jsonToObject(paramJson, GooglePayItem::class.java)
            return startPaypal(gpi.googlePlayProductId, gpi.iotId, gpi.addXUserSn)
        }

        val gpi = GsonUtil.jsonToObject(paramJson, GooglePayItem::class.java)
        // 国内版本与海外版本使用不同币种
        var currency = if (AppLocaleUtil.isChinaVersion()) {
            2
        } else {
            1
        }
        // This is the immediate-payment call. An empty order id returned by the server is treated
        // as a failure (-1) and does not start billing.
        requestGoogleOrder(gpi.iotId, gpi.googlePlayProductId, currency, true, onSuccess = {
            if (!TextUtils.isEmpty(it)) {
                startGooglePlayPay(gpi.googlePlayProductId, it)
            } else {
                mActWeakRef.get()?.onPayStatus(-1)
            }
        }, onFailure = {
            mActWeakRef.get()?.apply {
                onPayStatus(-1)
                activity?.let { act->
                    ToastUtils.showToast(act, it,  Toast.LENGTH_SHORT)
                }
            }
        })
        // The Google route returns at once, while the order request and billing flow continue
        // asynchronously.
        return false
    }
    /**
     * startPay has only started async work when it returns. The flag is read later by the
     * purchases listener when Google reports the purchase.
     */
    fun startPay(paramJson: String,confirmAuto:Boolean) {
        startPay(paramJson)
        mConfirmAuto=confirmAuto
    }

    private fun requestGoogleOrder(
        iotId: String,
        googleProductId: String,
        currency: Int,
        immediate: Boolean,  // 是否立即支付使用
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        //请求后台生成订单id，之后作为混淆id用于后台验证订单
        LogUtils.d("请求后端生成Google内购订单id")
        OwnRequestControl.getInstance()
            .orderGooglePay(iotId, googleProductId, currency, immediate, object : NetCall {
                override fun success(resultData: String?) {
                    // A null body, bad JSON mapping or missing order_id all end in onFailure with
                    // the data error text.
                    val go = if (resultData == null) null else GsonUtil.jsonToObject(resultData, GoogleOrder::class.java)
                    if (!TextUtils.isEmpty(go?.order_id)) {
                        onSuccess.invoke(go?.order_id!!)
                    } else {
                        onFailure.invoke(HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.data_err) + "(259)")
                    }
                }

                override fun failed(errorMsg: String?) {
                    LogUtils.e("请求后端生成Google内购订单id错误 error:$errorMsg")
                    onFailure.invoke((errorMsg ?: HSApplication.getInstance().getString(R.string.network_error)) + "(259)")
                }

            })
    }

    override fun supportGooglePlay(): Boolean {
        // The Play Services check runs once and is cached. Later calls reuse the stored answer,
        // including a false set after connection failures.
        if (mSupportGooglePlay == null) {
            mSupportGooglePlay =
                GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(HSApplication.getInstance()) == ConnectionResult.SUCCESS
        }
        return mSupportGooglePlay == true
    }

    /**
     * 发起Google内购
     */
    private fun startGooglePlayPay(googlePlayProductId: String, orderId: String): Boolean {
        LogUtils.d("启动Google内购")
        // The activity is taken before initialisation because launchBillingFlow needs it. If it is
        // gone, nothing starts.
        val context = mActWeakRef.get()?.activity ?: return true
        initBillingClient({ client ->
            //查询商品详细
            val productDetailList = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(googlePlayProductId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                ).build()

            // Only logged; the product query is still sent, and its result decides what happens.
            if (!client.isReady) {
                LogUtils.d("Google服务未成功连接")
            }
            client.queryProductDetailsAsync(productDetailList) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // An OK result with an empty list means Google has no such in-app product. The
                    // screen is set to -1.
                    if (productDetailsList.size == 0) {
                        //未找到商品
                        LogUtils.e("找不到商品${googlePlayProductId},${billingResult.debugMessage}")
                        ToastUtils.showToast(HSApplication.getInstance(), billingResult.debugMessage + "(261)", Toast.LENGTH_SHORT)
                        mActWeakRef.get()?.onPayStatus(-1)
                    } else {
                        //准备购买
                        LogUtils.e("发起购买流程，商品详情：${GsonUtil.objToJson(productDetailsList)}")
                        // Only the first returned product is bought, since the query asks for
                        // exactly one product id.
                        val productDetailsParamsList = listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetailsList[0])
                                .build()
                        )
                        // The account id is the logged-in user's id and the profile id is the
                        // server order id. Both come back on the Purchase, so the server can
                        // verify the order.
                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(LoginHandler.getInstance().getMyUserInfo().userId) //混淆帐号等同于userinfo的userid
                            .setObfuscatedProfileId(orderId)//混淆 id 等同于 orderno
                            .build()
                        // A successful launch only opens Google's purchase screen. The outcome
                        // arrives later in the listener set in initBillingClient.
                        val launchResult = client.launchBillingFlow(context, billingFlowParams)
                        if (launchResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            LogUtils.d("启动购买流程成功")
                        } else {
                            LogUtils.e("启动购买流程失败：${launchResult.responseCode}:${launchResult.debugMessage}")
                            ToastUtils.showToast(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT)
                            ToastUtils.showToast(context, launchResult.debugMessage + "(262)", Toast.LENGTH_SHORT)
                        }
                    }
                } else {
                    ToastUtils.showToast(context, billingResult.debugMessage + "(261)", Toast.LENGTH_SHORT)
                    LogUtils.d("获取商品失败：${billingResult.debugMessage} ${billingResult.responseCode}")
                }
            }
        }, {
            LogUtils.e("初始化GooglePlay服务失败：$it")
        })
        // Returns true whatever happens, since every outcome is reported asynchronously through
        // toasts and onPayStatus.
        return true
    }

    /**
     * Opens WeChat with the server's signed prepay order; true when the request reached WeChat.
     */
    private fun startWeChatPay(item: WePayItem): Boolean {
        // Without an activity, WeChat is not opened and false is returned.
        val activity = mActWeakRef.get()?.activity ?: return false
        val api = OrderHandler.getInstance().getmIWXAPIActivity(activity)
        // The item's packageId is used both to register the app with WeChat and as the request's
        // appId.
        api.registerApp(item.packageId)
        val req = PayReq()
        req.appId = item.packageId
        req.partnerId = item.partner_id
        req.prepayId = item.prepay_id
        req.packageValue = "Sign=WXPay"
        req.nonceStr = item.nonce_str
        req.timeStamp = item.timeStamp
        req.sign = item.sign
        return api.sendReq(req)
    }

    /**
     * Opens PayActivity for PayPal with the given ids. It returns false only when no activity is
     * available.
     */
    fun startPaypal(cid: String, iotId: String, addXUserSn: String?): Boolean {
        mActWeakRef.get()?.activity?.let {
            PayActivity.startPayPal(it, cid, iotId, addXUserSn)
            return true
        }
        return false
    }


    /**
     * Ends the billing connection only. The weak UI reference and the retry count stay as they
     * are.
     */
    override fun detach() {
        LogUtils.d("----mBillingClient?.endConnection()----")
        mBillingClient?.endConnection()
    }

}
