/*
 * Loads a device's cloud storage packages and drives their purchase through WeChat or Google Play.
 * getCloudServiceCommodity first picks a commodity type and fetches the order list. It then posts
 * the raw content to mCloudServiceContentMD, and parseData sorts it and groups it by tab title
 * into mCloudPackageListMD. startPay and checkUnHandlePurchase share one lazily created
 * ThirdPartyPayBusiness, which onCleared detaches. mCurrentCommodityType is set by the latest
 * fetch and reused by openFreeCloudService, so a fetch should come first.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud

import androidx.lifecycle.MutableLiveData

import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.bean.CloudServiceContent
import com.aliyun.iot.ilop.herospeed.bean.CommodityListItem
import com.aliyun.iot.ilop.herospeed.bean.CommodityListItemChildItem
import com.aliyun.iot.ilop.herospeed.bean.GooglePayItem
import com.aliyun.iot.ilop.herospeed.control.IPaymentUI
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl
import com.aliyun.iot.ilop.herospeed.control.ThirdPartyPayBusiness
import com.aliyun.iot.ilop.herospeed.http.NetCall
import com.aliyun.iot.ilop.herospeed.page.bean.StorageSupportBean
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.WePayItem
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceInfoUtil
import com.hs.smart.util.GsonUtil

import org.json.JSONObject

/**
 * deviceBean decides throughout whether the A4x serial number or the iotId identifies the device
 * to the server.
 */
class CloudServiceViewModel(
    val deviceBean: HomeBean.DeviceBean
) : BaseViewModel() {

    /**
     * Holds the result of ThirdPartyPayBusiness.startPay. In the WeChat path it is set only later,
     * inside the order callback, so a read right after startPay returns may still see the previous
     * value.
     */
    var mStartPaySuccess = false

    /**
     * Receives the parsed server response from the network callback through postValue.
     */
    val mCloudServiceContentMD = MutableLiveData<CloudServiceContent>()
    /**
     * Keyed by titles from mPackageTypeTitleList; each value is the flat list shown under that
     * tab.
     */
    val mCloudPackageListMD =
        MutableLiveData<Map<String, List<CommodityListItemChildItem>>>()

    /**
     * Built once at construction: three titles for A4x devices, one empty title for battery solar
     * 4G devices, otherwise two titles. parseData pairs groups with these titles by index.
     */
    val mPackageTypeTitleList: List<String> =
        with(HSApplication.getInstance()) {
            if (deviceBean.isA4xData) {
                listOf(
                    getString(com.hs.smart.a4xlib.R.string.basic),
                    getString(com.hs.smart.a4xlib.R.string.plus),
                    getString(com.hs.smart.a4xlib.R.string.pro)
                )
            } else {
                if (DeviceInfoUtil.isBatterySun4GDevice(deviceBean.deviceType)) {
                    listOf("")
                } else {
                    listOf(
                        getString(com.hs.smart.a4xlib.R.string.cloud_order_pay_typei),
                        getString(com.hs.smart.a4xlib.R.string.cloud_order_pay_typej)
                    )
                }
            }
        }

    /**
     * Created from the first IPaymentUI passed to startPay or checkUnHandlePurchase and reused
     * afterwards, so later calls with another activity keep the first instance.
     */
    private var mThirdPartyPayBusiness: ThirdPartyPayBusiness? = null

    /**
     * Commodity type of the last fetch: 3 for A4x, otherwise 4 or 1 from the support check. It
     * stays 0 until a fetch has chosen a type.
     */
    private var mCurrentCommodityType = 0

    /**
     * Set when a WeChat order is created; checkWechatOrder reads it and then clears it.
     */
    var mWePayItem: WePayItem? = null

    /**
     * Starts loading, which is dismissed at the end of parseData or in a failure callback.
     */
    fun getCloudServiceCommodity() {
        showLoading()
        if (deviceBean.isA4xData) {
            mCurrentCommodityType = 3
            getCloudServiceCommodityRemote(
                deviceBean.a4xData.serialNumber,
                mCurrentCommodityType
            )
        } else {
            // For other devices the type depends on a second request, so the list fetch only
            // starts inside its callback.
            checkSupportLongSeCloudStorage(deviceBean.iotId) { cloudType ->
                mCurrentCommodityType = cloudType
                getCloudServiceCommodityRemote(deviceBean.iotId, mCurrentCommodityType)
            }
        }
    }

    private fun getCloudServiceCommodityRemote(iotId: String, commodityType: Int) {
        OwnRequestControl.getInstance().getOrderList(
            iotId,
            commodityType,
            object : NetCall {
                override fun success(data: String?) {
                    val cloudServiceContent =
                        GsonUtil.jsonToObject(data, CloudServiceContent::class.java)
                    // Posts the whole content first; parseData then sorts lists of the same
                    // objects in place and posts the grouped map.
                    mCloudServiceContentMD.postValue(cloudServiceContent)

                    cloudServiceContent?.run {
                        parseData(this)
                    }
                }

                override fun failed(error: String?) {
                    LogUtils.e(error)
                    dismissLoading()
                    ToastUtils.showToast(
                        HSApplication.getInstance(),
                        error
                            ?: HSApplication.getInstance()
                            .getString(com.ai.addxbase.R.string.network_error),
                        0
                    )
                }
            }
        )
    }

    private fun parseData(cloudServiceContent: CloudServiceContent) {
        // Orders groups by the life_cycle of their first child, ascending: a group whose first
        // child has 30 comes before one with 365, because 30 - 365 is negative. A group with a
        // null or empty list compares equal to any other.
        val itemComparator = Comparator<CommodityListItem> { item1, item2 ->
            val result = if (
                item1.list == null
                || item1.list.size == 0
                || item2.list == null
                || item2.list.size == 0
            ) {
                0
            } else {
                item1.list[0].life_cycle - item2.list[0].life_cycle
            }
            result
        }

        cloudServiceContent.commodity_list.event?.sortWith(itemComparator)
        cloudServiceContent.commodity_list.stream?.sortWith(itemComparator)

        // For A4x devices each event group becomes one tab, paired by position with a title;
        // stream groups are not used in this branch.
        if (deviceBean.isA4xData) {
            cloudServiceContent.commodity_list.event?.run {

                val tempHashMap =
                    mutableMapOf<String, List<CommodityListItemChildItem>>()

                // The count is the smaller of the two sizes. With 3 titles and 5 event groups only
                // the first 3 groups appear; with 2 groups only the first two titles get tabs.
                val count = if (mPackageTypeTitleList.size > this.size) {
                    this.size
                } else {
                    mPackageTypeTitleList.size
                }

                for (index in 0 until count) {
                    val titleString = mPackageTypeTitleList[index]
                    val itemList = this[index].list
                    tempHashMap[titleString] = itemList
                }

                mCloudPackageListMD.postValue(tempHashMap)
            }
        } else {
            // For other devices, event groups go under the first title and stream groups under the
            // second, each flattened into one list.
            val tempHashMap =
                mutableMapOf<String, List<CommodityListItemChildItem>>()

            cloudServiceContent.commodity_list?.run {
                val eventList = mutableListOf<CommodityListItemChildItem>()
                this.event.forEach {
                    // Each group is led by a synthetic header item that carries only its title and
                    // subtitle, followed by its children. Two groups with 2 and 3 children give 7
                    // items.
                    val eventItem = CommodityListItemChildItem()
                    eventItem.commodity_name = it.title
                    eventItem.commodity_des = it.sub_title
                    eventList.add(eventItem)

                    eventList.addAll(it.list)
                }
                tempHashMap[mPackageTypeTitleList[0]] = eventList

                val streamList = mutableListOf<CommodityListItemChildItem>()
                this.stream.forEach {
                    val streamItem = CommodityListItemChildItem()
                    streamItem.commodity_name = it.title
                    streamItem.commodity_des = it.sub_title
                    streamList.add(streamItem)

                    streamList.addAll(it.list)

                    // The stream entry is rewritten on each iteration; with no stream groups no
                    // key for the second title is added.
                    tempHashMap[mPackageTypeTitleList[1]] = streamList
                }
            }
            mCloudPackageListMD.postValue(tempHashMap)

        }
        // Ends the loading started by getCloudServiceCommodity after either branch has posted its
        // map.
        dismissLoading()
    }

    /**
     * Passes 4 to block when the server reports self cloud storage support, otherwise 1. On
     * failure block is never called; the error is logged and shown instead.
     */
    fun checkSupportLongSeCloudStorage(iotId: String, block: (Int) -> Unit) {
        OwnRequestControl.getInstance().checkSupportLongSeStorage(
            iotId,
            object : NetCall {
                override fun success(data: String) {
                    val supportLongSeCloudStorage =
                        GsonUtil.jsonToObject(data, StorageSupportBean::class.java)
                    if (supportLongSeCloudStorage.self_cloud_storage) {
                        // 支持新版
                        block(4)
                    } else {
                        // 旧版
                        block(1)
                    }
                }

                override fun failed(error: String) {
                    LogUtils.e(error)
                    dismissLoading()
                    ToastUtils.showToast(HSApplication.getInstance(), error, 0)
                }

            }
        )
    }

    /**
     * Orders a free package for the type chosen by the last fetch, then refetches the list on
     * success so the screen shows the new state.
     */
    fun openFreeCloudService(currency: Int) {
        showLoading()

        val iotId = if (deviceBean.isA4xData) {
            deviceBean.a4xData.serialNumber
        } else {
            deviceBean.iotId
        }

        OwnRequestControl.getInstance().payFreeOrder(iotId, true, mCurrentCommodityType, currency,
            object : NetCall {
                override fun success(data: String?) {
                    dismissLoading()
                    getCloudServiceCommodity()
                }

                override fun failed(error: String?) {
                    dismissLoading()
                    LogUtils.e(error)
                    ToastUtils.showToast(
                        HSApplication.getInstance(),
                        error
                            ?: HSApplication.getInstance()
                            .getString(com.ai.addxbase.R.string.network_error),
                        0
                    )
                }

            })
    }

    /**
     * Asks the server to verify the stored WeChat order, using the iotId held by OrderHandler.
     * mWePayItem is cleared whether or not a check was sent, so each order is checked at most
     * once.
     */
    fun checkWechatOrder() {
        if (null != mWePayItem) {
            OwnRequestControl.getInstance().checkWeChatPay(
                OrderHandler.getInstance().iotId,
                mWePayItem!!.order_id
            )
        }
        mWePayItem = null
    }

    /**
     * Creates a server-side WeChat order for cid. On success it stores the parsed item in
     * mWePayItem before passing it to block, which lets checkWechatOrder find it later.
     */
    private fun requestWechatOrder(cid: String, block: (WePayItem) -> Unit) {
        val iotId = if (deviceBean.isA4xData) {
            deviceBean.a4xData.serialNumber
        } else {
            deviceBean.iotId
        }

        // Null for devices without A4x data, since a4xData is read with a safe call.
        val userSn = deviceBean.a4xData?.userSn
        OwnRequestControl.getInstance().orderWeChatPay(cid, iotId, userSn, true,
            object : NetCall {
                override fun success(data: String?) {
                    // A null response body skips block, so no payment starts.
                    data?.run {
                        val wePayItem = WePayItem.parse(JSONObject(data))
                        mWePayItem = wePayItem
                        block(wePayItem)
                    }
                }

                override fun failed(error: String?) {
                    ToastUtils.showToast(
                        HSApplication.getInstance(),
                        error ?: HSApplication.getInstance()
                            .getString(com.ai.addxbase.R.string.network_error),
                        0
                    )
                    LogUtils.e(error)
                }
            })
    }

    /**
     * 服务器记录订单，开始google下单
     */
    fun requestGoogleOrder(
        iotId: String,
        googleProductId: String,
        currency: Int,
        immediate: Boolean
    ) {
        // Only logs the server response; nothing is posted to observers.
        OwnRequestControl.getInstance()
            .orderGooglePay(iotId, googleProductId, currency, immediate,
                object : NetCall {
                    override fun success(data: String?) {
                        LogUtils.d("requestGoogleOrder:" + data)
                    }

                    override fun failed(error: String?) {
                        LogUtils.d("requestGoogleOrder error:" + error)
                    }
                })
    }

    /**
     * google支付成功，通知服务器
     */
    fun consumeGoogleOrder(orderId: String, purchaseToken: String) {
        // Only logs the server response; nothing is posted to observers.
        OwnRequestControl.getInstance().consumeGooglePay(orderId, purchaseToken,
            object : NetCall {
                override fun success(data: String?) {
                    LogUtils.d("consumeGoogleOrder:" + data)
                }

                override fun failed(error: String?) {
                    LogUtils.d("consumeGoogleOrder error:" + error)
                }
            })
    }

    fun startPay(activity: IPaymentUI, commodityItem: CommodityListItemChildItem) {
        if (mThirdPartyPayBusiness == null) {
            mThirdPartyPayBusiness = ThirdPartyPayBusiness(activity)
        }

        // China builds pay through WeChat only after the server order exists. Other builds hand
        // the commodity straight to the payment business.
        if (AppLocaleUtil.isChinaVersion()) {
            requestWechatOrder(commodityItem.c_id) { wePayItem ->
                val startPaySuccess = mThirdPartyPayBusiness
                    ?.startPay(GsonUtil.objToJson(wePayItem))
                    ?: false
                mStartPaySuccess = startPaySuccess
            }
        } else {
            // google_id is used only when Google Play is supported; otherwise c_id is used.
            val commodityId = if (mThirdPartyPayBusiness?.supportGooglePlay() == true) {
                commodityItem.google_id
            } else {
                commodityItem.c_id
            }
            // The A4x payload also carries userSn next to the serial number.
            val item = if (deviceBean.isA4xData) {
                GooglePayItem(
                    commodityId,
                    deviceBean.a4xData.serialNumber,
                    deviceBean.a4xData.userSn
                )
            } else {
                GooglePayItem(commodityId, deviceBean.iotId)
            }
            val startPaySuccess = mThirdPartyPayBusiness
                ?.startPay(GsonUtil.objToJson(item))
                ?: false
            mStartPaySuccess = startPaySuccess
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Detaches the shared payment business when the view model is discarded.
        mThirdPartyPayBusiness?.detach()
    }

    /**
     * Loading stays shown until the payment business reports that pending purchases are handled;
     * the callback's argument is unused.
     */
    fun checkUnHandlePurchase(activity: IPaymentUI) {
        LogUtils.d("检查历史订单记录")
        showLoading()
        if (mThirdPartyPayBusiness == null)
            mThirdPartyPayBusiness = ThirdPartyPayBusiness(activity)

        mThirdPartyPayBusiness?.checkPendingPurchase { it ->
            LogUtils.d("所有订单已处理完毕")
            dismissLoading()
        }
    }

}
