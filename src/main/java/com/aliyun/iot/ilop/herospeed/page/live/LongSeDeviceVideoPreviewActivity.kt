/*
 * Hosts live viewing for one device: it picks an operation view model by the device's isA4xData
 * flag, copies intent extras into that view model, and builds a title bar with settings, share and
 * back actions. After the view model's asynchronous PTZ check answers, it adds the bottom tabs and
 * then, 100 ms later on the main handler, inflates the navigation graph whose fragments the tabs
 * switch between. The tab listener is attached before the graph is set, so selecting the cloud tab
 * at startup already goes through navigation. Orientation changes all go through the
 * actionSwitchFullScreenMD observer, which also hides or shows the tab bar and title.
 */
package com.aliyun.iot.ilop.herospeed.page.live

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel
import com.aliyun.iot.ilop.herospeed.control.LiveViewModelFactory
import com.aliyun.iot.ilop.herospeed.page.devicesetting.DeviceSettingActivity
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityLongseLiveBinding
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager
import com.hs.smart.a4xlib.utils.MainHandler
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils
import java.io.Serializable

class LongSeDeviceVideoPreviewActivity :
    BaseMVVMActivity<BaseAVViewModel, ActivityLongseLiveBinding>() {

    /**
     * Tab references kept after creation; only mTabCloud is read later, to select it when the
     * device status is not 1.
     */
    private var mTabLive: Tab? = null
    private var mTabCloud: Tab? = null
    private var mTabPtr: Tab? = null
    private var mTabCard: Tab? = null

    /**
     * Fragment id currently shown, or -1 before any navigation; initFragment and the tab listener
     * update it, and each navigation pops up to it.
     */
    private var mCurrentDestinationId = -1
    /**
     * Stays null until the delayed runnable in initFragment finds it, so a tab tap in the first
     * 100 ms skips navigation but still updates mCurrentDestinationId and currentTab.
     */
    private var mNavController: NavController? = null

    /**
     * Intent data and the title are set up at once, while tabs and fragments wait for the PTZ
     * answer because the PTZ tab depends on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentData()
        initTitleView()

        // The tab view must be built before initFragment, because initFragment may select
        // mTabCloud and relies on the listener added here.
        mViewModel.checkPtzSupport(mViewModel.mCurrentDeviceBean.iotId) { ptzSupport ->
            LogUtils.d("初始化tab")
            //初始化tab
            initTabView(ptzSupport)
            //初始化导航
            initFragment()
        }

        // The observer runs for the activity's lifetime, so later orientation values posted by
        // fragments or by onBackPressed are applied here.
        registerMD()
    }

    /**
     * In landscape, back only asks the observer to return to portrait, which restores the tab bar
     * and title; the activity finishes only from portrait.
     */
    override fun onBackPressed() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mViewModel.actionSwitchFullScreenMD.postValue(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * postValue delivers values on a later main-thread pass, so the LiveData values are not
     * readable right after this call; the settings click handler reads them only when tapped.
     */
    private fun getIntentData() {
        intent?.let {
            // mSupportPtz is overwritten only when the extra is present, otherwise the view model
            // keeps its own default.
            if (it.hasExtra("SUPPORT_PTR")) {
                mViewModel.mSupportPtz =
                    it.getBooleanExtra("SUPPORT_PTR", false)
            }
            val deviceBean = it.getSerializableExtra("device") as HomeBean.DeviceBean?
            mViewModel.identityIdMD.postValue(it.getStringExtra("key_identity_id"))
            mViewModel.homeBeanMD.postValue(it.getSerializableExtra("intent_home") as HomeBean?)
            mViewModel.roomBeansMD
                .postValue(it.getSerializableExtra("intent_room_list") as MutableList<HomeBean.RoomBean?>?)
        }
    }

    /**
     * The "device" extra is required: the non-null cast throws if it is missing, and Class.forName
     * throws if the chosen class cannot be loaded.
     */
    override fun createViewModel(owner: ViewModelStoreOwner): BaseAVViewModel {
        val bean = intent.getSerializableExtra("device") as HomeBean.DeviceBean
        val opt = if (bean.isA4xData) {
            Class.forName("com.aliyun.iot.ilop.herospeed.control.AddXDeviceOptViewModel")
        } else {
            Class.forName("com.aliyun.iot.ilop.herospeed.control.AliDeviceOptViewModel")
        }
        val vm = LiveViewModelFactory.getViewModel(this, bean, opt)
        LogUtils.d("创建LiveActivity ViewModel $vm")
        return vm as BaseAVViewModel
    }


    /**
     * Only the portrait and landscape constants are handled; any other posted value is ignored.
     */
    private fun registerMD() {
        mViewModel.actionSwitchFullScreenMD.observe(this@LongSeDeviceVideoPreviewActivity) {
            when (it) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> { //切换竖屏
                    LogUtils.d("切换竖屏")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    mViewBinding?.tabLayoutContainer?.visibility = View.VISIBLE
                    mTitleView?.visibility = View.VISIBLE
                }

                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> { //切换横屏
                    LogUtils.d("切换横屏")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    mViewBinding?.tabLayoutContainer?.visibility = View.GONE
                    mTitleView?.visibility = View.GONE
                }
            }
        }
    }

    private fun initTitleView() {
        val deviceBean = mViewModel.mCurrentDeviceBean
        // Uses the nickname when set, otherwise the device name.
        val title: String = if (deviceBean.nickName == null) {
            deviceBean.deviceName
        } else {
            deviceBean.nickName!!
        }
        //设置标题
        setActivityTitle(title)
        // The title bar is configured only if portrait is requested at creation; otherwise it
        // stays hidden and gets no listeners.
        mTitleView?.apply {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                visibility = View.VISIBLE
                //状态栏颜色
                setStatus(com.longse.theme.R.color.hs_serach_dark)
                //右边图标
                setRightImgVisibility(View.VISIBLE)
                setRightImg(R.drawable.hs_player_top_settingx)
                // A4x devices open their own settings page; other devices open
                // DeviceSettingActivity only when both the room list and the home have arrived,
                // otherwise the tap does nothing.
                setRightOnClickListener {
                    if (deviceBean.isA4xData) {
                        AddxDeviceSettingManager.getInstance()
                            .startSettingPage(this@LongSeDeviceVideoPreviewActivity, deviceBean.a4xData)
                    } else {
                        //跳转到设置
                        val roomBeans = mViewModel.roomBeansMD.value
                        val homeBean = mViewModel.homeBeanMD.value
                        if (roomBeans != null && homeBean != null) {
                            val intent = Intent(
                                this@LongSeDeviceVideoPreviewActivity,
                                DeviceSettingActivity::class.java
                            )
                            intent.putExtra("intent_device_bean", deviceBean)
                            intent.putExtra("intent_room_list", roomBeans as Serializable)
                            intent.putExtra("intent_home", homeBean)
                            startActivity(intent)
                        }
                    }
                }
                //不是共享设备的才可以分享
                if (!deviceBean.isShare && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setToolImgVisible(true)
                    setToolImg(R.drawable.hs_player_top_share)
                    setToolImgOnClickListener {
                        if (deviceBean.isA4xData) {
                            AddxDeviceSettingManager.getInstance()
                                .startSharePage(this@LongSeDeviceVideoPreviewActivity, deviceBean.a4xData)
                        } else {
                            val shareIntent = Intent("com.share.sharebyqrcode")
                            val iotIds = arrayListOf(deviceBean.iotId)
                            shareIntent.putStringArrayListExtra("iot_list_key", iotIds)
                            startActivity(shareIntent)
                        }
                    }
                } else {
                    setToolImgVisible(false)
                }
                //返回按钮
                setLeftButtonOnClickListener {
                    when (requestedOrientation) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> finish()
                        else -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * In landscape no tabs or listener are created, so the tab bar cannot drive navigation in that
     * case.
     */
    private fun initTabView(supportPtr: Boolean) {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mViewBinding?.tabLayoutContainer?.visibility = View.GONE
            return
        }
        mViewBinding?.apply {
            // 预览
            mTabLive = tabLayout.newTab().apply {
                text = getString(com.hs.smart.a4xlib.R.string.player_bottom_preview)
                tag = 1
                tabLayout.addTab(this)
            }
            if (supportPtr) {
                mTabPtr = tabLayout.newTab().apply {
                    text = getString(com.hs.smart.a4xlib.R.string.player_bottom_see)
                    tag = 2
                    tabLayout.addTab(this)
                }
            }
            // 云服务
            mTabCloud = tabLayout.newTab().apply {
                text = getString(com.hs.smart.a4xlib.R.string.cloud_server_tab_text)
                tag = 3
                tabLayout.addTab(this)
            }
            // 本地回放
            mTabCard = tabLayout.newTab().apply {
                text = getString(com.hs.smart.a4xlib.R.string.cloud_ltext)
                tag = 4
                tabLayout.addTab(this)
            }

            tabLayout.setSelectedTabIndicator(
                ColorDrawable(resources.getColor(com.longse.theme.R.color.app_main_color))
            )
            tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
                // Every destination receives the current device bean; tags 1 and 2 both open the
                // same live fragment, chosen by isA4xData, and differ only in the SUPPORT_PTR
                // argument.
                override fun onTabSelected(tab: Tab) {
                    val params = Bundle().apply {
                        this.putSerializable(
                            "intent_device_bean",
                            mViewModel.mCurrentDeviceBean
                        )
                    }
                    val destinationId = when (tab.tag) {
                        1 -> {
                            params.putBoolean("SUPPORT_PTR", false)
                            if (!mViewModel.mCurrentDeviceBean.isA4xData){
                                R.id.lvLiveFragment
                            } else {
                                R.id.addXLiveFragment
                            }
                        }

                        2 -> {
                            params.putBoolean("SUPPORT_PTR", true)
                            if (!mViewModel.mCurrentDeviceBean.isA4xData){
                                R.id.lvLiveFragment
                            } else {
                                R.id.addXLiveFragment
                            }
                        }

                        3 -> R.id.longSeCloudVideoFragment
                        4 -> if (mViewModel.mCurrentDeviceBean.isA4xData){
                            R.id.addXCardVideoFragment
                        } else {
                            R.id.lvCardVideoFragment
                        }
                        else -> -1
                    }
                    if (destinationId != -1) {
                        val builder = NavOptions.Builder()
                        // Switching between preview and PTZ while a live fragment is shown, e.g.
                        // from lvLiveFragment to tag 2, uses launchSingleTop plus popping
                        // lvLiveFragment inclusive, so the same fragment id is reopened with
                        // SUPPORT_PTR true. Every other switch just pops the current destination
                        // inclusive, keeping one fragment on the back stack.
                        if ((
                                    mCurrentDestinationId == R.id.lvLiveFragment
                                            || mCurrentDestinationId == R.id.addXLiveFragment
                                    ) && (tab.tag == 2 || tab.tag == 1)
                        ) {
                            builder
                                .setLaunchSingleTop(true)
                                .setPopUpTo(mCurrentDestinationId, true)
                        } else {
                            builder.setPopUpTo(mCurrentDestinationId, true)
                        }
                        val opt = builder.build()
                        mNavController?.navigate(destinationId, params, opt)
                        mCurrentDestinationId = destinationId
                        // The tag is stored as an Int for the view model; a tag that is not an Int
                        // would throw here.
                        mViewModel.currentTab = tab.tag as Int
                    }
                }

                // Unselect and reselect are ignored, so tapping the current tab does not reload
                // its fragment.
                override fun onTabUnselected(tab: Tab) {
                }

                override fun onTabReselected(tab: Tab) {
                }
            })
        }
    }

    /**
     * The graph is set on a 100 ms delay and the content view is made visible only then.
     */
    private fun initFragment() {
        LogUtils.d("初始化Fragment")
        mViewBinding?.apply {
            MainHandler.getInstance().postDelayed({
                val deviceBean = mViewModel.mCurrentDeviceBean
                //延迟显示content
                content.visibility = View.VISIBLE
                // The controller is looked up from the nav host view by id, which requires the
                // layout to contain nav_host_fragment.
                mNavController = findNavController(R.id.nav_host_fragment)
                mNavController?.let{ nc->
                    val graph = nc.navInflater
                        .inflate(R.navigation.nav_live)
                    //设置起始导航
                    //设备状态不为1时，起始导航为 云服务，否则为 预览
                    if (deviceBean.status != 1) {
                        // 云服务
                        mCurrentDestinationId =
                            R.id.longSeCloudVideoFragment
                        graph.setStartDestination(
                            R.id.longSeCloudVideoFragment
                        )
                    } else {
                        // 预览
                            if (deviceBean.isA4xData){
                                mCurrentDestinationId = R.id.addXLiveFragment
                                graph.setStartDestination(R.id.addXLiveFragment)
                            } else {
                                mCurrentDestinationId = R.id.lvLiveFragment
                                graph.setStartDestination(R.id.lvLiveFragment)
                            }
                    }
                    // These arguments become the start destination's arguments when passed to
                    // setGraph below.
                    val params = Bundle().apply {
                        this.putSerializable(
                            "intent_device_bean",
                            deviceBean
                        )
                    }
                    //动态设置导航图
                    nc.setGraph(graph, params)
                    // The selection goes through the tab listener, which navigates to the cloud
                    // fragment again, popping the current one inclusive.
                    if (deviceBean.status != 1) {
                        // Highlights the cloud tab once the graph is set; without this the first
                        // added tab, preview, would stay selected.
                        mViewBinding?.tabLayout?.selectTab(mTabCloud)
                    }
                }
            }, 100)
        }
    }

    /**
     * Layout inflated by the base activity for mViewBinding.
     */
    override fun getLayoutId() = R.layout.activity_longse_live
}
