/*
 * Shows a device's cloud-storage plans and lets the user buy or activate one. The view model is
 * built from the serialized device extra and told to load commodities. Each time its package-map
 * LiveData emits, the activity rebuilds the tab and plan lists and fills in the device and
 * current-plan panel. Selecting a tab picks that key's list from the map and hands it to the plan
 * adapter. Buying goes through the view model, with a confirmation popup while the current plan is
 * still valid. Payment results arrive in onPayStatus, and a successful redeem code or payment
 * triggers a reload.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.aliyun.iot.ilop.herospeed.bean.CommodityListItemChildItem
import com.aliyun.iot.ilop.herospeed.control.IPaymentUI
import com.aliyun.iot.ilop.herospeed.page.my.code.GetRedeemCodeActivity
import com.aliyun.iot.ilop.herospeed.page.my.order.OrderActivity
import com.aliyun.iot.ilop.herospeed.pop.TipPop
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil
import com.aliyun.iot.ilop.herospeed.viewmodelfactory.CloudServiceViewModelFactory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityCloudServiceBinding
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.projectutils.util.GlideUtil
import com.hs.smart.util.DeviceInfoUtil
import java.text.SimpleDateFormat

class CloudServiceActivity :BaseMVVMActivity<CloudServiceViewModel, ActivityCloudServiceBinding>(), IPaymentUI {

    //套餐列表适配器
    private var mPackageListAdapter: CloudServicePackageListAdapter? = null

    //类型标题套餐列表
    private var mPackageTitleAdapter : CloudServicePackageTitleListAdapter? = null

    /**
     * Expiry of the current plan in milliseconds, set by setDeviceInfo as end_time seconds × 1000.
     * It stays 0 when there is no plan, so the buy click treats any current time as past expiry
     * and skips the popup.
     */
    private var vipLastDate = 0L

    override fun createViewModel(owner: ViewModelStoreOwner): CloudServiceViewModel {
        // The cast throws if the extra is absent or of another type, so every caller must put a
        // DeviceBean under this key.
        val deviceBean = intent.getSerializableExtra("deviceBean") as HomeBean.DeviceBean
        // The factory hands the device to the view model, and ViewModelProvider keeps the same
        // instance for this owner across configuration changes.
        return ViewModelProvider(
            this@CloudServiceActivity,
            CloudServiceViewModelFactory(deviceBean)
        ).get(
            CloudServiceViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Only the tab row is hidden here; initTabView still builds its adapter and selects tab 0,
        // so the plan list is still filled.
        if (DeviceInfoUtil.isBatterySun4GDevice(mViewModel.deviceBean.deviceType)) {
            mViewBinding?.packageTitleListRv?.visibility = View.GONE
        }

        // The load starts before observing, which is fine because LiveData delivers its latest
        // value to an observer once the activity is started.
        mViewModel.getCloudServiceCommodity()


        (mViewModel as CloudServiceViewModel).mCloudPackageListMD.observe(this){
            if(!isFinishing)
                initView()
        }


        mViewBinding?.recordBtn?.setOnClickListener {
            OrderActivity.start(this,mViewModel.deviceBean, 1)
        }

        // The redeem entry is offered only for A4X devices; request code 2 is matched in
        // onActivityResult.
        if (mViewModel.deviceBean.isA4xData) {
            mViewBinding?.btnExchange?.visibility = View.VISIBLE
            mViewBinding?.btnExchange?.setOnClickListener {
                val redeemIntent = Intent(this, GetRedeemCodeActivity::class.java)
                redeemIntent.putExtra("iotId", mViewModel.deviceBean.iotId)
                startActivityForResult(redeemIntent, 2)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reload happens only for an OK result carrying 1. A missing extra reads as 0, and null
        // data makes the comparison false.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data?.getIntExtra("use_exchange_code_result",0) == 1) {
            mViewModel.getCloudServiceCommodity() //兑换成功，需要重新加载数据
        }
    }


    override fun onResume() {
        super.onResume()
        LogUtils.d("CloudServiceActivity::onResume")


        // Clears any progress dialog still showing from a pay attempt made before the screen was
        // covered.
        dismissProgressDialog()

        // onPayStatus sets this flag when success arrives while the screen is not showing.
        // Resetting it after the reload makes the reload run once.
        if (mViewModel.mStartPaySuccess) {
            LogUtils.d("订单交易成功：重新请求套餐数据:onResume")
            mViewModel.getCloudServiceCommodity()
            mViewModel.mStartPaySuccess = false
        }

    }
    override fun getLayoutId() = R.layout.activity_cloud_service


    override fun onDestroy() {
        super.onDestroy()
    }


    private fun initView() {
        // Order matters: setDeviceInfo sets vipLastDate, which the buy click below reads.
        initTabView() //初始化标签View

        setDeviceInfo() //填充设备与当前套餐信息

        //显示套餐详情
        if (mViewModel.deviceBean.isA4xData) {
            mViewBinding?.addxPackageDetail?.visibility = View.VISIBLE
            //A4X BirdBuddy套餐
            if (mViewModel.deviceBean.a4xData.supportBirdVip) {
                mViewBinding?.addxBirdBuddyPlan?.visibility = View.VISIBLE
            } else {
                mViewBinding?.addxBirdBuddyPlan?.visibility = View.GONE
            }
        }

        mViewBinding?.currentBack?.setOnClickListener {
            finish()
        }

        mViewBinding?.addxPackageDetail?.findViewById<TextView>(R.id.tv_more_detail)?.setOnClickListener {
            startActivity(Intent(this@CloudServiceActivity, A4xDeviceCloudIntrdActivity::class.java))
        }


        mViewBinding?.btnBuy?.setOnClickListener {
            // With no plan selected the click does nothing.
            val selectedItem = mPackageListAdapter?.getSelectedItem()
            if (selectedItem == null) {
                return@setOnClickListener
            }

            // Example: a plan ending at end_time 1000 gives vipLastDate 1,000,000 ms. Any later
            // time counts as expired and buys directly; otherwise the user must confirm in the
            // popup first.
            if (System.currentTimeMillis() > vipLastDate) {
                if (selectedItem.free) {
                    // The currency code is 2 for the China version and 1 otherwise, the same
                    // mapping used to pick a price in initTabView.
                    mViewModel.openFreeCloudService(if (AppLocaleUtil.isChinaVersion()) {
                        2
                    } else {
                        1
                    })
                } else {
                    mViewModel.startPay(this@CloudServiceActivity, selectedItem)
                }

            } else {
                val tipPop = TipPop(this@CloudServiceActivity).createPopup() as TipPop

                // Formats the expiry as a local calendar day for the warning text.
                val fm = SimpleDateFormat("yyyy-MM-dd")

                tipPop.setContentText(getString(com.hs.smart.a4xlib.R.string.buy_tip1) + fm.format(vipLastDate) + " , " + getString(
                    com.hs.smart.a4xlib.R.string.buy_tip2))
                    .sureTextOnClickListener{
                        tipPop.dismiss()

                        showProgressDialog()


                        mViewModel.startPay(this,selectedItem)

                    }
                    .cancelTextOnClickListener{
                        tipPop.dismiss()
                    }


                tipPop.showAtLocation(window.decorView,Gravity.CENTER,0,0)
            }


        }

        // Runs on every package-list emission, because initView does.
        mViewModel.checkUnHandlePurchase(this)
    }

    private fun setDeviceInfo() {

        mViewBinding?.let {

            val deviceBean = mViewModel.deviceBean
            // The current plan comes from its LiveData value. Until that has loaded it is null,
            // and the plan text and time fields keep their current content.
            val presentVip = (mViewModel as CloudServiceViewModel).mCloudServiceContentMD.value


            if (presentVip != null) {
                it.serviceDesTv.text = presentVip.present_order.commodity_name

                // The last order's end time is preferred; a zero value falls back to the present
                // order's end time.
                var endTime = presentVip.last_order.end_time

                if (endTime == 0L)
                    endTime = presentVip.present_order.end_time


                // A plan counts only when it has both a non-zero end time and a name. Otherwise
                // the free-trial text is shown and vipLastDate keeps its previous value.
                if (endTime != 0L && !TextUtils.isEmpty(presentVip.present_order.commodity_name)) {
                    //用户有套餐


                    val fm = SimpleDateFormat("yyyy-MM-dd")

                    vipLastDate = endTime * 1000

                    // An expired plan shows its date in grey with the expired label; a valid one
                    // shows it in gold with the expiration label.
                    if (System.currentTimeMillis() > vipLastDate ) {

                        it.serviceTimeTv.text = fm.format(vipLastDate) + " " + getString(com.hs.smart.a4xlib.R.string.share_status_expired)
                        it.serviceTimeTv.setTextColor(Color.parseColor("#D1D1D6"))


                    } else {

                        it.serviceTimeTv.text =  fm.format(vipLastDate) + " " +getString(com.hs.smart.a4xlib.R.string.a4x_cloud_detail_expiration_time)
                        it.serviceTimeTv.setTextColor(Color.parseColor("#CD9B44"))

                    }

                } else {
                    //用户无套餐信息

                    it.serviceTimeTv.setText(com.hs.smart.a4xlib.R.string.a4x_ai_cloud_free_experence)
                    it.serviceTimeTv.setTextColor(Color.parseColor("#CD9B44"))

                }



            }



            it.deviceNameTv.text = deviceBean.getDeviceNickName()

            // A4X devices use their icon, or an empty string when there is none. Others prefer
            // lange and fall back to productImage when lange is empty.
            var image: String? = ""
            if (deviceBean.isA4xData) { //是a4x设备
                if (deviceBean.a4xData?.getIcon() == null || TextUtils.isEmpty(deviceBean.a4xData?.getIcon()))
                    image = ""
                else
                    image = deviceBean.a4xData?.getIcon()
            } else {

                image = deviceBean.lange
                if (TextUtils.isEmpty(image))
                    image = deviceBean.productImage


            }

            // NVR channels show a fixed local image instead of loading one.
            if (deviceBean.isNVRChannel)
                it.deviceImageIv.setBackgroundResource(com.longse.theme.R.mipmap.ic_nvr_ipc)
            else
                GlideUtil.loadImage(
                    mContext,
                    image,
                    com.longse.theme.R.drawable.white_bg,
                    com.longse.theme.R.drawable.white_bg,
                    DiskCacheStrategy.ALL,
                    false,
                    it.deviceImageIv as ImageView
                )
            // Status 1 is online unless the A4X data reports sleep. Only the plain online case
            // sets the green background and white text; sleep and offline keep the layout's
            // styling.
            if (deviceBean.status==1){
                if (deviceBean.isA4xData&&deviceBean.a4xData!=null && deviceBean.a4xData.isDeviceSleep){
                    it.deviceStatusTv.setText(com.hs.smart.a4xlib.R.string.own_cloud_detail_sleep)
                }else{
                    it.deviceStatusTv.setText(com.hs.smart.a4xlib.R.string.device_status_online)
                    it.deviceStatusTv.setBackgroundColor(Color.parseColor("#23C384")) //设置状态背景为绿色
                    it.deviceStatusTv.setTextColor(Color.parseColor("#ffffff")) //设置文字为白色
                }
            }else{
                it.deviceStatusTv.setText(com.hs.smart.a4xlib.R.string.device_status_offline)
            }

        }
    }



    private fun initTabView() {
        mViewBinding?.let {
            // Tab keys come from the view model's title list, and each key indexes
            // mCloudPackageListMD's map.
            mPackageTitleAdapter = CloudServicePackageTitleListAdapter(
                (mViewModel as CloudServiceViewModel).mPackageTypeTitleList,
                mViewModel.deviceBean
            )

            // A null map or a missing key leaves the plan list as it was.
            mPackageTitleAdapter?.setOnItemSelectListener {
                val cloudPackageMap = (mViewModel as CloudServiceViewModel).mCloudPackageListMD.value
                if (cloudPackageMap != null) {
                    val list = cloudPackageMap[it]
                    if (list != null) {
                        mPackageListAdapter?.setData(list)
                    }
                }
            }



            //设置套餐列表适配器
            mPackageListAdapter = CloudServicePackageListAdapter(mViewModel.deviceBean).apply {
                // For A4X devices, selecting a plan writes its life_cycle days and the
                // advertisement for the price in the app's currency. If several prices match, the
                // last one wins; if none match, the sub-description is left unchanged.
                setOnItemSelectListener {
                    if (mViewModel.deviceBean.isA4xData) {
                        mViewBinding?.addxPackageDetail?.findViewById<TextView>(R.id.tv_package_day_des)?.setText(it.life_cycle.toString() + " " + getString(
                            com.hs.smart.a4xlib.R.string.a4x_ai_cloud_days) + " " + getString(com.hs.smart.a4xlib.R.string.cloud_recording))

                        mViewBinding?.addxPackageDetail?.findViewById<TextView>(R.id.tv_package_day_sub_des)?.apply {
                            val prices = it.prices
                            for (i in prices) {
                                val currency = if (AppLocaleUtil.isChinaVersion()) {
                                    2
                                } else {
                                    1
                                }

                                if (i.currency == currency) {
                                    if (i.advertisement != null && !TextUtils.isEmpty(i.advertisement.toString())) {
                                        this.text = getText(com.hs.smart.a4xlib.R.string.up_to_GB).toString() + i.advertisement.toString()
                                    } else {
                                        this.text = ""
                                    }
                                }
                            }

                        }
                    }
                }
            }

            it.packageListRv.adapter = mPackageListAdapter
            it.packageListRv.layoutManager = LinearLayoutManager(this@CloudServiceActivity, LinearLayoutManager.VERTICAL, false) //设置适配器为纵向显示


            it.packageTitleListRv.layoutManager = LinearLayoutManager(this@CloudServiceActivity, LinearLayoutManager.HORIZONTAL, false) //设置适配器为横向显示
            it.packageTitleListRv.adapter = mPackageTitleAdapter
            // This runs after mPackageListAdapter is assigned, so the tab listener has an adapter
            // to fill when the first tab's list is looked up.
            mPackageTitleAdapter?.setSelect(0) //默认选择第一个
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps a progress dialog from outliving the visible screen.
        dismissProgressDialog()
    }

    /**
     * -1 and 3 hide the dialog, 2 shows it, and 0 reloads the plans; any other value is ignored.
     */
    override fun onPayStatus(status: Int) {

        if (isShowing) {
            when (status) {
                -1 -> {

                    dismissProgressDialog()

                }
                0 -> {
                    LogUtils.d("订单交易成功：重新检查套餐数据")
                    mViewModel.getCloudServiceCommodity()
                    mViewModel.mStartPaySuccess = false

                }
                2 -> {

                    showProgressDialog()

                }
                3 -> {

                    dismissProgressDialog()

                }
            }
        } else {
            // When the screen is not showing, the result is only recorded, and onResume performs
            // the reload.
            LogUtils.d("订单交易成功：界面未显示")
            // A later non-zero status overwrites an earlier success, so the reload is then
            // skipped.
            mViewModel.mStartPaySuccess = status == 0
        }
    }

    /**
     * Satisfies IPaymentUI by handing the payment code this activity.
     */
    override fun getActivity(): Activity {
        return this
    }
}
