/*
 * Lets the user pick or type the Wi‑Fi name and password that a camera being bound should join,
 * then sends them on to the QR-code page or to an AP-text request that leads to
 * ConnResultActivity. After startup, checkLocationServiceOpen and several listeners push a state
 * pair into WiFiViewModel's live data, and the observer in initWifiObserve decides what to do
 * next: show an error banner, open a dialog, or scan. Scan results fill the network list and may
 * auto-fill the current SSID. Flags such as isManualInput, is5GErrorMode and wifiListOpening are
 * shared by the touch listeners, dialogs and adapters, and the analytics fields are gathered until
 * onStop reports them.
 */
package com.ai.addxbind.devicebind.ui

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.addx.common.permission.PermissionHelper
import com.addx.common.ui.BaseRecycleView
import com.addx.common.ui.MyClickSpan
import com.addx.common.ui.SpacesItemDecoration
import com.addx.common.utils.KeyboardUtils
import com.addx.common.utils.LogUtils
import com.addx.common.utils.NetworkUtil
import com.addx.common.utils.NetworkUtils
import com.addx.common.utils.SizeUtils
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.BindApResponse
import com.ai.addx.model.WiFiBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.permission.PermissionDialog
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.withBindCommon
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.view.CommonBaseDialog
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxbind.devicebind.viewmodel.WiFiViewModel
import com.ai.addxvideo.track.other.TrackManager
import com.blankj.rxbus.RxBus
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

/**
 * Reads the intent extras BIND_DEVICE_FAILED_TYPE, IS_BLUETOOTH_PAIR_REBIND_ERROR, IS_REBIND_WIFI
 * and PAGE_ACTION_FROM, which the companion start methods put in, and passes the chosen SSID,
 * password and auth on as extras to the next page.
 */
class ChooseWifiActivity : BaseToolBarActivity() {
    /**
     * Holds the string values used for the fill_way analytics field; NULL is also the starting
     * value of the end_way field.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CountlyFillWay {
        companion object {
            const val NULL="null"
            const val USE_OLD="forOld"
            const val USER_EDIT="userEdit"
        }
    }
    /**
     * Sent as WIFI_AUTH on every forward navigation, whatever security the chosen network really
     * uses.
     */
    private val defaultWifiAuth = "WPA"
    /**
     * Goes up by one each time checkUserInput5G enters 5G error mode, is reset to 0 in
     * reportPageInfo(true) at onStart, and is reported as 5G_wifi_error at onStop.
     */
    private var warn5GCount = 0
    /**
     * Counts WIFI_ENABLE events. If Wi‑Fi was already on at startup, the delayed check in initView
     * has already run the location check, so only the second and later events trigger it again.
     */
    private var wifiEnableCount = 0

    /**
     * Set to true at the end of the 600 ms startup check in initView.
     */
    @Volatile
    private var checkWifiFinished = false
    /**
     * Set to true whenever requestLocationPermission runs, whether it uses the system prompt or
     * the settings page.
     */
    private var mNeedShowLocation = false
    /**
     * True once the user chose "manual input" in one of the dialogs. While it is true, touching
     * the SSID field raises no prerequisite dialog and checkUserInput5G inspects the typed name.
     * It is reset by setManualInputDisable and after every activity or permission result.
     */
    private var isManualInput = false
    /**
     * Becomes true when the user taps a network in a list. From then on, inputUserWifiIfCan no
     * longer overwrites the field with the phone's current SSID after each scan.
     */
    private var isSelectedWifi = false
    /**
     * Ensures the observer and checkAllIsOk open the system permission prompt by themselves at
     * most once per activity instance.
     */
    private var isRequestedSystemPermissionDialog = false
    /**
     * After one attempt to switch Wi‑Fi on, a later click on the error banner opens the Wi‑Fi
     * settings page instead of trying again.
     */
    private var isRequestedOpenWifi = false
    var noWifiDialog: CommonBaseDialog? = null
    /**
     * Tracks which mode the reused Wi‑Fi dialog is showing. The confirm handler reads this field
     * when clicked, so it must be updated each time the dialog is shown again.
     */
    private var noWifiDialogWifiDisable = false
    private var mWifiViewModel: WiFiViewModel? = null
    private var mDeviceViewModel: DeviceViewModel? = null
    private lateinit var mDeviceBindViewModel: DeviceBindViewModel
    /**
     * The SSID auto-filled from the current connection. onStop compares it with the field to
     * report auto_get_wifi.
     */
    private var mInputUserWifiSSID: String? = null
    private lateinit var mWifiAdapter: WiFiListAdapter
    private var wifiListAnim: ValueAnimator? = null
    private lateinit var mSavedWifiAdapter: SavedWiFiListAdapter
    /**
     * While true, the SSID box is drawn in warning colours with the 5G hint, and checkUserInput5G
     * lets the next tap on Next through.
     */
    private var is5GErrorMode = false
    /**
     * Set when the user leaves for the location settings from the location dialog.
     */
    private var isNeedCheckLocation = false
    /**
     * True while the network list is expanded. It starts as true and is flipped only in
     * animListener.onAnimationEnd, so during the 200 ms animation it still holds the old state.
     */
    private var wifiListOpening = true
    private var isWifiInitEnable = false
    /**
     * Backing list for mWifiAdapter; it is replaced by each non-empty scan result.
     */
    private var mWifiListData = ArrayList<WiFiBean>()
    /**
     * Full height of the expanded list container; the animator scales it from 0 to this value.
     */
    private val defaultWifiListHeight = SizeUtils.dp2px(160f)
    private val defaultWifiListPaddingBottom = SizeUtils.dp2px(8f)
    /**
     * -1 means no earlier connection failure. Only values 0 to 5 select a failure header in
     * setRebindErrorInfoAndBleButtonState.
     */
    private var failedType = -1
    /**
     * The first empty scan result is tolerated silently. A second empty result shows the retry
     * banner.
     */
    private var mHadRetryScanWifi: Boolean = false
    private var failedTypeZendeskPageTag: String = ""
    /**
     * AP-text response kept so that its operationId can be passed to ConnResultActivity.
     */
    private var mCurrentBleBindInfo: BindApResponse.DataBean? = null
    /**
     * Delay in milliseconds, here 10 s, after which checkWifiScanTimeout shows the "cannot get
     * SSID" banner unless a scan result cancelled it first.
     */
    private var WIFI_SCAN_TIMEOUT = 10 * 1000L

    /**
     * Shared by the single list animator. When either direction of the animation finishes, it
     * re-enables the refresh toggle and flips wifiListOpening, which prevents a second toggle from
     * starting mid-animation.
     */
    private var animListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            findViewById<FrameLayout>(R.id.wifi_refresh_root).isEnabled= true
            wifiListOpening = !wifiListOpening
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
    /**
     * Both permission dialogs are created lazily on first use, then reused; checkAllIsOk dismisses
     * them once their prerequisite is met.
     */
    private var mOpenLocationDialog: PermissionDialog? = null// 开启位置服务
    private var mOpenLocationPermissionDialog: PermissionDialog? = null//开启位置权限

    // 埋点微调
    // 自动获取的wifi名称，用户看到后如何选择的wifi
    // 错误“5g”警告次数
    // END_WAY:（枚举
    // 点击右上角Know More--know_more
    // 点击返回or左上角--back
    // 点击下一步-next
    // 点击Need help tips--explain
    private var countlyEndWay = CountlyFillWay.NULL
    // 对比前后 使用用户输入的密码 密码手动填写--userEdit
    // 用户选择已保存密码的wifi-forOld
    private var useInputPassword = CountlyFillWay.NULL
    /**
     * Uses request code 1001, so on return onActivityResult calls checkAllIsOk(1001), which
     * re-runs checkLocationServiceOpen(true).
     */
    fun toSystemLocationSetting(context: Activity) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivityForResult(intent, 1001)
    }

    /**
     * Order matters here: initModelAndUi must create mWifiViewModel before initWifiObserve
     * subscribes to its live data and before the broadcasts are registered.
     */
    override fun initView() {
        super.initView()
        BindJumpUtils.setChatInfoIfNeed(myToolBar, failedTypeZendeskPageTag)
        // Read here as well as in setRebindErrorInfoAndBleButtonState (called from
        // initModelAndUi), and both read the same extra with a default of -1.
        failedType = intent?.getIntExtra("BIND_DEVICE_FAILED_TYPE", -1) ?: -1
        initModelAndUi()
        initWifiObserve()
        // Records whether Wi‑Fi was already on at startup, so the observer can skip the first
        // WIFI_ENABLE event.
        if (NetworkUtil.getWifiEnabled(this)) {
            isWifiInitEnable = true
        }
        mWifiViewModel?.registerWiFiConnectionBroadcast(this)
        val id_password_root =
            findViewById<MaterialCheckBox>(R.id.remember_wifi)
        // The checkbox starts from the stored preference; the change listener in addListeners
        // writes every toggle back.
        val isShowChecked = SharePreManager.getInstance(this).shouldSaveWifi()
        id_password_root.isChecked = isShowChecked
        changeWifiBackgroundSelect(true)
        // Delayed by 600 ms after layout. With Wi‑Fi on, the location and permission chain starts
        // with directRequest set to true. Otherwise the Wi‑Fi-off banner is shown. Below API 29
        // the code also tries to switch Wi‑Fi on directly, because from API 29 the platform no
        // longer lets apps toggle Wi‑Fi.
        findViewById<EditText>(R.id.et_wifi).postDelayed(Runnable {
            if (NetworkUtil.getWifiEnabled(this)) {
                checkLocationServiceOpen(true)
            } else {
                findViewById<LinearLayout>(R.id.wifi_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.wifi_error_text).setText(R.string.g4_change_wifi_tips)
                findViewById<TextView>(R.id.wifi_error_btn).setText(R.string.go_system_settings)
                if (Build.VERSION.SDK_INT < 29) {
                    NetworkUtil.setWifiEnabled(this, true)
                    isRequestedOpenWifi = true
                }
            }
            checkWifiFinished = true
        }, 600)
        // On ACTION_DOWN, when the user is not in manual mode, the field is disabled so the user
        // cannot type, and at most one dialog opens for the first missing prerequisite: Wi‑Fi off
        // gives the Wi‑Fi dialog, location on but permission missing gives the permission dialog,
        // and location off gives the location dialog. Returning false lets the touch event
        // continue.
        findViewById<EditText>(R.id.et_wifi).setOnTouchListener(View.OnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> if (!isManualInput) {
                    findViewById<EditText>(R.id.et_wifi).isEnabled = false
                    if (!NetworkUtil.getWifiEnabled(this)) {
                        showWifiModelDialog(!NetworkUtil.getWifiEnabled(this))
                    } else if (AppUtils.isLocationEnabled(this)) {
                        if (!checkLocationPermission()) {
                            showOpenLocationPermissionDialog()
                        }
                    } else {
                        showOpenLocationDialog()
                    }
                }
            }
            false
        })
    }

    /**
     * Re-enables the SSID field and leaves manual mode. The confirm buttons of every dialog call
     * it, so the prerequisite checks apply again.
     */
    private fun setManualInputDisable() {
        isManualInput = false;
        findViewById<EditText>(R.id.et_wifi).isEnabled = true
    }

    /**
     * Each emission is a Pair of state and extra. For the location states the extra is the
     * directRequest Boolean from checkLocationServiceOpen; for WIFI_SCAN_FINISH it is the scan
     * list. The banner is hidden first, and each branch shows it again if something is still
     * missing.
     */
    private fun initWifiObserve() {
        mWifiViewModel?.liveData?.observe(this@ChooseWifiActivity) { appStateInfoPair ->
            LogUtils.d(TAG, "wifi state = :" + appStateInfoPair.first)
            findViewById<LinearLayout>(R.id.wifi_error).visibility = View.INVISIBLE
            when (appStateInfoPair.first) {
                WiFiViewModel.State.WIFI_ENABLE -> {
                    // Example: Wi‑Fi on at start, so isWifiInitEnable is true. The first event
                    // makes the count 1 and is skipped; a later re-enable makes it 2 and runs
                    // checkLocationServiceOpen(true). If Wi‑Fi was off at start, the first event
                    // already triggers the check.
                    wifiEnableCount++
                    if (!isWifiInitEnable || wifiEnableCount > 1) {
                        checkLocationServiceOpen(true)
                    }
                }

                // Every tip writes the same banner views, so when several checks fail the last one
                // called decides the text; with Wi‑Fi off, that is the Wi‑Fi tip.
                WiFiViewModel.State.WIFI_DISABLED -> {
                    if (!checkLocationPermission()) {
                        showErrorLocationPermissionTip()
                    }
                    if (!AppUtils.isLocationEnabled(this)) {
                        showErrorLocationOpenTip()
                    }

                    if (!NetworkUtil.getWifiEnabled(this)) {
                        showErrorWifiTip()
                    }
                }

                // The Wi‑Fi-off tip takes priority. With Wi‑Fi on, the missing tips are shown, and
                // the location dialog opens only when the state came from a direct request.
                WiFiViewModel.State.LOCATION_SERVICE_DISABLE -> if (!NetworkUtil.getWifiEnabled(this)) {
                    showErrorWifiTip()
                } else {
                    if (!checkLocationPermission()) {
                        showErrorLocationPermissionTip()
                    }
                    if (!AppUtils.isLocationEnabled(this)) {
                        showErrorLocationOpenTip()
                    }
                    // The extra is true only when checkLocationServiceOpen was called with
                    // directRequest set to true, for example from the startup check or after
                    // returning with request code 1001.
                    if (appStateInfoPair.second is Boolean && appStateInfoPair.second as Boolean) {
                        showOpenLocationDialog()
                    }
                }

                // Opens the system permission prompt automatically only for a direct request, and
                // only if it was not already opened in this activity.
                WiFiViewModel.State.LOCATION_PERMISSION_DENIED -> if (!NetworkUtil.getWifiEnabled(this)) {
                    showErrorWifiTip()
                } else {
                    if (!checkLocationPermission()) {
                        showErrorLocationPermissionTip()
                    }
                    if (!AppUtils.isLocationEnabled(this)) {
                        showErrorLocationOpenTip()
                    }
                    if (appStateInfoPair.second is Boolean && appStateInfoPair.second as Boolean && !isRequestedSystemPermissionDialog) {
                        requestLocationPermission(true)
                    }
                }

                // When every prerequisite holds, the list is expanded to its full height and a
                // scan starts. Otherwise only the tip for the first missing item is shown.
                WiFiViewModel.State.LOCATION_PERMISSION_GRANT -> if (!NetworkUtil.getWifiEnabled(this)) {
                    showErrorWifiTip()
                } else if (!AppUtils.isLocationEnabled(this)) {
                    showErrorLocationOpenTip()
                } else {
                    resizeWifiContainHeight(defaultWifiListHeight)
                    scanWifi()
                }

                WiFiViewModel.State.WIFI_SCAN_FINISH ->                     // 拿到wifi list
                {
                    LogUtils.d(TAG, "startScan----WIFI_SCAN_FINISH----")
                    // Removes every pending callback on the main handler, including the 10 s
                    // timeout that scanWifi scheduled and any earlier 800 ms result. Only the
                    // latest scan result is then applied.
                    mBaseMainHandler.removeCallbacksAndMessages(null)
                    // The 800 ms delay lets quick successive scan results collapse into one list
                    // update.
                    mBaseMainHandler.postDelayed({
                        if (appStateInfoPair.second != null && (appStateInfoPair.second as ArrayList<WiFiBean>).isNotEmpty()) {
                            findViewById<BaseRecycleView>(R.id.wifi_list).visibility = View.VISIBLE
                            val wifiListData = appStateInfoPair.second as ArrayList<WiFiBean>
                            // Runs before the adapter is swapped, because selectItemFromList sets
                            // isSelected on a bean of this new list.
                            inputUserWifiIfCan(wifiListData)
                            mWifiListData = wifiListData
                            if (mWifiListData.size > 0) {
                                // Once a non-empty list has arrived, further scan broadcasts are
                                // ignored until scanWifi turns listening back on.
                                mWifiViewModel?.setIsListenScan(false)
                            }
                            mWifiAdapter.setNewData(mWifiListData)
                            findViewById<LinearLayout>(R.id.wifi_scanning).visibility = View.INVISIBLE
                        } else {
                            // Example: the first empty result only sets the flag. A second empty
                            // result shows the banner with "please retry", and clicking it goes to
                            // the listener in addListeners.
                            if (mHadRetryScanWifi) {
                                findViewById<LinearLayout>(R.id.wifi_error).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.wifi_error_btn).setText(R.string.please_retry)
                            } else {
                                mHadRetryScanWifi = true
                            }
                            LogUtils.d(TAG, "WIFI_SCAN_FINISH---wifilist is null")
                        }

                    }, 800)
                }
            }

        }
    }

    /**
     * An empty toolbar title; the header text comes from choose_title, which
     * setRebindErrorInfoAndBleButtonState sets.
     */
    override fun getToolBarTitle(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_wifi
    }

    /**
     * The setup is keyed by this class's name; onDestroy makes the matching clearIfNeed call with
     * the same key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(this.javaClass.name)
    }

    /**
     * Reuses the running page for a new request and redraws the failure header from the new
     * intent's extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setRebindErrorInfoAndBleButtonState(intent)
    }

    override fun addListeners() {
        super.addListeners()
        // The timeout banner is recognised by its displayed text: clicking it hides the banner and
        // scans again. Otherwise the click fixes the first missing prerequisite: it turns Wi‑Fi on
        // (or opens its settings on API 29 and above, or after one attempt), opens the app's
        // permission settings, or opens the location settings.
        findViewById<LinearLayout>(R.id.wifi_error).setOnClickListener(View.OnClickListener {
            if (findViewById<TextView>(R.id.wifi_error_text).text == getString(R.string.can_not_get_ssid_short)) {
                findViewById<LinearLayout>(R.id.wifi_error).visibility = View.INVISIBLE
                scanWifi()
                return@OnClickListener
            }
            if (!NetworkUtil.getWifiEnabled(this)) {
                if (isRequestedOpenWifi) {
                    openWifiSetting()
                } else {
                    if (Build.VERSION.SDK_INT < 29) {
                        NetworkUtil.setWifiEnabled(this, true)
                    } else {
                        openWifiSetting()
                    }
                    isRequestedOpenWifi = true
                }
            } else {
                if (AppUtils.isLocationEnabled(this)) {
                    if (!PermissionHelper.isPermissionsAllGranted(
                            activity, arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                    ) {
                        // false sends the user to the app details settings page instead of the
                        // system prompt, because the automatic prompt may already have been used.
                        requestLocationPermission(false)
                    }
                } else {
                    toSystemLocationSetting(activity)
                }
            }
        })
        // The 5G check comes first. For a manually typed name that contains "5g", the first tap
        // only shows the warning, and the next tap opens the confirm dialog because is5GErrorMode
        // is then true.
        findViewById<TextView>(R.id.tv_next).setOnClickListener(View.OnClickListener {
            if (!checkUserInput5G()) {
                return@OnClickListener
            }
            showWifiConfirmDialog()
        })
        // The refresh icon toggles the list between expanded and collapsed; it does not start a
        // scan.
        findViewById<ImageView>(R.id.wifi_refresh).setOnClickListener(View.OnClickListener { startWifiAnim() })
        findViewById<MaterialCheckBox>(R.id.remember_wifi).setOnCheckedChangeListener { buttonView, isChecked ->
            SharePreManager.getInstance(
                this@ChooseWifiActivity
            ).setShouldSaveWifi(isChecked)
        }
        findViewById<ImageView>(R.id.remember_wifi_info).setOnClickListener {
            // Marks the page exit as "explain" for the end_way field reported in onStop.
            countlyEndWay="explain"
            val countlyManager = TrackManager.get()
            val parms = countlyManager.getSegmentation(TrackManager.Bind.ADDCAMERA_SETWIFI_SAVEWIFI_EXPLAIN_CLICK)
                .withBindCommon()
            parms.put("bind_code", DeviceViewModel.sBindCode)
            countlyManager.reportEvent(parms)
            ZendeskManager.getInstance().showArticles(this@ChooseWifiActivity, 360058327333L)
        }



        // Focusing the password field collapses the network list to free space.
        findViewById<TextInputEditText>(R.id.et_wifi_password).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    closeWifiIfWifiRootIsOpen()
                }
            }
        findViewById<EditText>(R.id.et_wifi).setOnFocusChangeListener { v, hasFocus ->
            changeWifiBackgroundSelect(hasFocus)
        }
        findViewById<EditText>(R.id.et_wifi).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The Next button follows the SSID text on every change. The 5G warning is cleared on
            // a text change only while the view's isDirty returns false.
            override fun afterTextChanged(s: Editable) {
                setNextButtonState()
                if (!findViewById<EditText>(R.id.et_wifi).isDirty) {
                    clear5GErrorModeIfNeed()
                }
            }
        })
        findViewById<TextInputEditText>(R.id.et_wifi_password).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Programmatic setText calls, such as those in changeSelectWifi and
            // inputUserWifiIfCan, also fire this watcher, so under the isDirty condition they can
            // also set fill_way to USER_EDIT.
            override fun afterTextChanged(s: Editable) {
                setNextButtonState()
                if(!findViewById<TextInputEditText>(R.id.et_wifi_password).isDirty){
                    useInputPassword=CountlyFillWay.USER_EDIT;
                }
            }
        })
        // Handles the reply to toAPBindPage. On any failure or null payload it shows a network
        // toast and stays on the page. On success it passes the response to BleWifiManager and
        // opens ConnResultActivity with the operationId and the current field values.
        mDeviceBindViewModel.mGetApTextData.observe(this) { rxViewModelStateInfoPair ->
            dismissLoadingDialog()
            if (rxViewModelStateInfoPair == null || rxViewModelStateInfoPair.first !== RxViewModel.State.SUCCESS || rxViewModelStateInfoPair.second == null) {
                ToastUtils.showShort(R.string.network_low)
                return@observe
            }
            val response = rxViewModelStateInfoPair.second
            mCurrentBleBindInfo = response
            BleWifiManager.INSTANCE.setMessage(response!!)
            val wifiName = findViewById<EditText>(R.id.et_wifi).text.toString()
            val password = findViewById<TextInputEditText>(R.id.et_wifi_password).text.toString()
            ConnResultActivity.start(
                this, mCurrentBleBindInfo!!.operationId,
                Intent().apply {
                    putExtra("IS_REBIND_WIFI", intent.getBooleanExtra("IS_REBIND_WIFI", false))
                    putExtra("BIND_DEVICE_FAILED_TYPE", failedType)
                    putExtra("WIFI_SSID", wifiName)
                    putExtra("WIFI_PASSWORD", password)
                    putExtra("WIFI_AUTH", defaultWifiAuth)
                }
            )
        }
    }

    // 用户输入的wifi名称包含5g或强制检查时提示5G错误
    private fun checkUserInput5G(force:Boolean=false): Boolean {
         // Returns true to let Next continue. It passes when already in 5G mode, when the name
         // came from auto-fill or a list and the check is not forced, or when the name has no "5g"
         // in it after lowercasing with Locale.US. Example: typed "Home-5G" becomes "home-5g", so
         // it enters the mode, raises warn5GCount, vibrates and returns false. A forced call from
         // a 5G list item or a non-2.4 GHz auto-fill skips the name test.
         if(is5GErrorMode){
            return true;
         }
        if (!isManualInput&&!force) {
            return true;
        }
        val userInputWifiName = findViewById<EditText>(R.id.et_wifi).text.toString()
        // 判断是否包含5g单词
        val containstag: Boolean = userInputWifiName.lowercase(Locale.US).contains("5g")
        if (!containstag&&!force) {
            return true;
        }
        is5GErrorMode = true
        warn5GCount++;
        // Vibrates for 200 ms when the service is available; a null service skips the vibration.
        val vibrator = applicationContext.getSystemService(VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(200)
        changeWifiBackgroundSelect(true)
        return false;
    }

    /**
     * Highlights the SSID box when the list is about to open and clears the highlight when it
     * closes. The toggle is disabled until animListener re-enables it. reverse() runs the fraction
     * from 1 to 0 to collapse, and start() runs it from 0 to 1 to expand.
     */
    private fun startWifiAnim() {
        changeWifiBackgroundSelect(!wifiListOpening)
        findViewById<FrameLayout>(R.id.wifi_refresh_root).isEnabled = false
        initAnimIfNeed();
        if (wifiListOpening) {
            wifiListAnim?.reverse()
        } else {
            wifiListAnim?.start()
        }
    }

    /**
     * Creates one 200 ms animator from 0 to 1 for both directions. Each frame scales the container
     * height between 0 and 160 dp, the bottom padding between 0 and 8 dp, the divider alpha, and
     * the refresh icon rotation from 90 to -90 degrees. Example: at fraction 0.5 the height is 80
     * dp and the rotation is 0.
     */
    private fun initAnimIfNeed() {
        if (wifiListAnim != null) {
            return
        }
        wifiListAnim = ValueAnimator.ofFloat(0f, 1f)
        wifiListAnim!!.addListener(animListener)
        wifiListAnim!!.setDuration(200)
        wifiListAnim!!.addUpdateListener { animation ->
            val listRootParams = findViewById<FrameLayout>(R.id.wifi_list_root).layoutParams
            listRootParams.height = (defaultWifiListHeight * animation.animatedFraction).toInt()
            findViewById<FrameLayout>(R.id.wifi_list_root).layoutParams = listRootParams
            findViewById<LinearLayout>(R.id.wifi_root).setPaddingRelative(
                0,
                0,
                0,
                (defaultWifiListPaddingBottom * animation.animatedFraction).toInt()
            )
            findViewById<View>(R.id.theme_line).alpha =
                animation.animatedFraction
            findViewById<ImageView>(R.id.wifi_refresh).rotation =
                (90 - 180 * animation.animatedFraction)

        }
    }

    /**
     * Records "back" as the end_way and hides the keyboard before the base class handles
     * navigation.
     */
    override fun clickBackButton(): Boolean {
        countlyEndWay="back"
        hideSoftInput()
        return super.clickBackButton()
    }

    /**
     * 5G mode overrides the normal colours and shows the 5G hint whether or not the box is
     * selected, while the selected state itself is always applied. When the box becomes selected,
     * the password field loses focus so that its focus listener does not immediately collapse the
     * list again.
     */
    private fun changeWifiBackgroundSelect(isSelected: Boolean) {
        if (is5GErrorMode) {
            findViewById<TextView>(R.id.wifi_5g_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wifi_title_name).setTextColor(resources.getColor(R.color.common_warning_color))
            findViewById<LinearLayout>(R.id.wifi_root).setBackgroundResource(
                R.drawable.bg_white_stroke_warning_corners_8
            )
        } else {
            findViewById<TextView>(R.id.wifi_5g_error).visibility = View.GONE
            findViewById<TextView>(R.id.wifi_title_name).setTextColor(if (isSelected) resources.getColor(R.color.theme_color) else -0x252420)
            findViewById<LinearLayout>(R.id.wifi_root).setBackgroundResource(
                R.drawable.bg_selector_r8
            )
        }
        findViewById<LinearLayout>(R.id.wifi_root).isSelected = isSelected
        findViewById<View>(R.id.theme_line).setBackgroundColor(resources.getColor(if (is5GErrorMode) R.color.common_warning_color else R.color.theme_color))
        if (isSelected && findViewById<TextInputEditText>(R.id.et_wifi_password).isFocused) {
            findViewById<TextInputEditText>(R.id.et_wifi_password).clearFocus()
        }
    }

    /**
     * Gets the three view models, starts the bind code query, draws the failure header, and
     * registers the Wi‑Fi broadcast. It then builds both lists.
     */
    private fun initModelAndUi() {
        mWifiViewModel = ViewModelHelper.get(
            WiFiViewModel::class.java,
            this
        )
        mDeviceViewModel = ViewModelHelper.get(
            DeviceViewModel::class.java, this
        )
        mDeviceBindViewModel = ViewModelHelper.get(
            DeviceBindViewModel::class.java, this
        )
        mDeviceViewModel?.queryBindCode(this)
        setRebindErrorInfoAndBleButtonState(intent)
        findViewById<TextInputLayout>(R.id.id_password_root).passwordVisibilityToggleRequested(true)
        mWifiViewModel?.registerWiFiBroadcast(this)
        val savedWifiList = SharePreManager.getInstance(this).savedWifiList
        // With no saved networks the section stays hidden and mSavedWifiAdapter is never set;
        // deleteSavedWifiItem is reached only through that adapter's rows, so it is never called
        // in that case.
        if (savedWifiList.isEmpty()) {
            findViewById<LinearLayout>(R.id.saved_wifi_root).visibility = View.GONE
        } else {
            val savedListView = findViewById<BaseRecycleView>(R.id.saved_wifi_list)
            mSavedWifiAdapter =
                SavedWiFiListAdapter(R.layout.item_saved_wifi_list, savedWifiList)
            savedListView.layoutManager = LinearLayoutManager(this)
            savedListView.adapter = mSavedWifiAdapter
            savedListView.addItemDecoration(
                SpacesItemDecoration(
                    0,
                    savedListView.resources.getColor(R.color.black_333_alpha_30),
                    1,
                    0
                )
            )
        }
        val wifiListView = findViewById<BaseRecycleView>(R.id.wifi_list)
        // The adapter starts on the empty mWifiListData; each scan result later replaces its data
        // through setNewData.
        mWifiAdapter = WiFiListAdapter(R.layout.item_wifi_list, mWifiListData)
        wifiListView.findViewById<BaseRecycleView>(R.id.wifi_list).adapter = mWifiAdapter
        wifiListView.layoutManager = LinearLayoutManager(this)
        Glide.with(this).load(R.mipmap.wifi_scanning).asGif()
            .into(findViewById<ImageView>(R.id.wifi_scanning_iv))
    }

    /**
     * Takes the SSID and password when the dialog opens, and Confirm uses those values. When
     * isInAPWifiSub is true, Confirm first switches the AP sub type to QRCODE, so an AP flow
     * continues on the QR-code page.
     */
    private fun showWifiConfirmDialog(isInAPWifiSub: Boolean = false) {
        val userWifiName = findViewById<EditText>(R.id.et_wifi).text.toString()
        val userWifiPssword =
            findViewById<TextInputEditText>(R.id.et_wifi_password).text.toString()
        val dialog = CommonCornerDialog(this)
            .setRightText(R.string.confirm)
            .setLeftText(R.string.cancel)
        val titleLayout = initTitleLayout(userWifiName, userWifiPssword)
        dialog.setLayout(titleLayout).setRightClickListener { view ->
            if (isInAPWifiSub) {
                ADDXBind.setBindSubType(ADDXBind.BindTypeWifiAPSub.QRCODE)
            }
            jumpToNextPage(userWifiName, userWifiPssword)
        }.show()
    }

    /**
     * Routing example: with an AP bind type and a device whose supportApPaired is false, the bind
     * type is changed to WIFI_QR before the QR page opens. A null device or a null flag keeps AP
     * routing by sub type. Other bind types and sub types do nothing.
     */
    private fun jumpToNextPage(wifiName: String, wifiPwd: String) {
        when (ADDXBind.getBindType()) {
            ADDXBind.BindType.WIFI_AP -> {
                if (BleWifiManager.INSTANCE.mBindItem?.bleDevice?.supportApPaired == false) {
                    ADDXBind.setBindType(ADDXBind.BindType.WIFI_QR)
                    toQRCodeBindPage(wifiName, wifiPwd)
                    return
                }
                when (ADDXBind.getBindSubType()) {
                    ADDXBind.BindTypeWifiAPSub.QRCODE -> {
                        toQRCodeBindPage(wifiName, wifiPwd)
                    }

                    ADDXBind.BindTypeWifiAPSub.NORMAL -> {
                        toAPBindPage(wifiName, wifiPwd)
                    }

                    else -> {}
                }
            }

            ADDXBind.BindType.WIFI_QR -> {
                toQRCodeBindPage(wifiName, wifiPwd)
            }

            else -> {}
        }
    }

    /**
     * Starts the QR-code page with the same Wi‑Fi extras that the AP path sends to
     * ConnResultActivity.
     */
    fun toQRCodeBindPage(wifiName: String, wifiPwd: String) {
        countlyEndWay = "next"
        AddDeviceQRCodeActivity.start(
            this, Intent().apply {
                putExtra("IS_REBIND_WIFI", intent.getBooleanExtra("IS_REBIND_WIFI", false))
                putExtra("BIND_DEVICE_FAILED_TYPE", failedType)
                putExtra("WIFI_SSID", wifiName)
                putExtra("WIFI_PASSWORD", wifiPwd)
                putExtra("WIFI_AUTH", defaultWifiAuth)
            }
        )
    }

    /**
     * Only starts the request and shows a loader; the mGetApTextData observer set up in
     * addListeners finishes the navigation.
     */
    fun toAPBindPage(wifiName: String, wifiPwd: String) {
        countlyEndWay = "next"
        showLoadingDialog()
        mDeviceBindViewModel.queryDeviceBindByApText(
            wifiName,
            wifiPwd,
            DeviceViewModel.sBindCode
        )

    }

    /**
     * Each time the page becomes visible, the AP sub type is reset to NORMAL, so a QRCODE choice
     * from the confirm dialog lasts only until the user comes back here.
     */
    override fun onStart() {
        super.onStart()
        ADDXBind.setBindSubType(ADDXBind.BindTypeWifiAPSub.NORMAL)
        reportPageInfo(true)
    }

    override fun onStop() {
        super.onStop()
        reportPageInfo(false)
        dismissLoadingDialog()
        hideSoftInput()
    }

    /**
     * Starts timing the page-show event in onStart and ends it in onStop with its segmentation, so
     * a page that goes to the background and comes back reports once for each visible stretch.
     */
    private fun reportPageInfo(isStartPage: Boolean) {
        val countlyManager = TrackManager.get()
        if (isStartPage) {
            warn5GCount=0;
            countlyManager.startEvent(TrackManager.Bind.ADDCAMERA_SETWIFI_SHOW)
        } else {
            val parms = countlyManager.getSegmentation(TrackManager.Bind.ADDCAMERA_SETWIFI_SHOW)
                .withBindCommon()
            // True only if a name was auto-filled and the field still holds exactly that name.
            parms["auto_get_wifi"] = (!mInputUserWifiSSID.isNullOrEmpty()) && (findViewById<EditText>(R.id.et_wifi).text.toString() == mInputUserWifiSSID);
            parms["5G_wifi_error"]=warn5GCount;
            parms.put("bind_code", DeviceViewModel.sBindCode)
            parms.put("fill_way", useInputPassword)
            parms["end_way"]=countlyEndWay;
            parms["save_wifi"] = useInputPassword==CountlyFillWay.USE_OLD;
            parms["count_save_wifi"] = SharePreManager.getInstance(this).savedWifiList.size
            val permissionsAllGranted = PermissionHelper.isPermissionsAllGranted(
                activity, arrayOf<String>(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
            // Granted gives always_allow. If not granted and the platform still offers a rationale
            // (after a plain denial), the value is android_never. Otherwise it is
            // android_never_no_remind, which also covers the case where the permission was never
            // asked for.
            val permissionAll = if(permissionsAllGranted) {"always_allow"} else { if(ActivityCompat.shouldShowRequestPermissionRationale(activity as Activity,Manifest.permission.ACCESS_FINE_LOCATION)){
                    "android_never"
                } else{
                    "android_never_no_remind"
                }
            }
            parms["need_location_pop_window"]= !permissionsAllGranted

            parms["location_service"]=AppUtils.isLocationEnabled(this);
            parms["location_permission"]=permissionAll
            parms["launch_way"]=intent.getStringExtra("PAGE_ACTION_FROM") ?: "";
            parms["selected_AP_info"]=BleWifiManager.INSTANCE.mBindItem?.toString() ?: "null";

            countlyManager.endEvent(parms)
        }
    }

    override fun onRestart() {
        super.onRestart()
        LogUtils.d(TAG, "onRestart---isNeedCheckLocation-----")
    }

    /**
     * Auto-fills the phone's current network if it appears in the scan list and the user has not
     * picked one. If the system reports a name that is missing from the scan, the "change Wi‑Fi"
     * dialog opens. With no connection info at all, the dialog opens in Wi‑Fi-off mode when Wi‑Fi
     * is disabled.
     */
    private fun inputUserWifiIfCan(wifiBeans: List<WiFiBean>) {
        if (isSelectedWifi) {
            return
        }
        val wifiInfo = NetworkUtils.getWifiInfo(this)
        if (wifiInfo != null) {
            var userSSID: String = wifiInfo.ssid
            LogUtils.d(TAG, "bssid = " + wifiInfo.bssid)
            // The platform returns SSIDs inside double quotes when they are valid UTF-8. Example:
            // "\"Home\"" becomes Home before it is compared with the scan entries.
            if (userSSID.startsWith("\"") && userSSID.endsWith("\"")) {
                userSSID = userSSID.substring(1, userSSID.length - 1)
            }
            val result: WiFiBean? = selectItemFromList(userSSID, wifiBeans)
            if (result != null) {
                LogUtils.d(TAG, "inputUserWifiIfCan--userSSID:$userSSID")
                findViewById<EditText>(R.id.et_wifi).setText(userSSID)
                val tmpWifiList = SharePreManager.getInstance(this).savedWifiList
                // Every saved entry with this SSID writes its password, so the last match wins;
                // closing the list takes effect only once, because the toggle is disabled while
                // the animation runs.
                for (i in tmpWifiList?.indices!!) {
                    if (userSSID == tmpWifiList[i].ssid) {
                        findViewById<TextInputEditText>(R.id.et_wifi_password).setText(tmpWifiList[i].password)
                        closeWifiIfWifiRootIsOpen()
                    }
                }
                // 自动填充后wifi输入框置灰
                mInputUserWifiSSID = userSSID
                // Auto-filled names are locked; the user changes them by tapping a list entry or
                // by choosing manual input.
                findViewById<EditText>(R.id.et_wifi).isEnabled = false
                // A network that is not on 2.4 GHz forces the 5G warning even though the user
                // typed nothing.
                if (!NetworkUtil.is24GHz(result.frequency)) {
                    checkUserInput5G(true);
                }
            } else {
                // 附近可检索的wifi没有这个名称，但是系统显示的名称有，才提示
                showWifiModelDialog(false)
            }
        }
        if (wifiInfo == null) {
            showWifiModelDialog(!NetworkUtil.getWifiEnabled(this))
        }
    }

    /**
     * Also called from onNewIntent, so every view it touches is reset for each value. The
     * Bluetooth-rebind flag adds a top link that opens the confirm dialog in QR sub type mode.
     */
    private fun setRebindErrorInfoAndBleButtonState(intent: Intent?) {
        failedType = intent?.getIntExtra("BIND_DEVICE_FAILED_TYPE", -1) ?: -1
        LogUtils.d(TAG, "setRebindErrorInfo=======$failedType")
        if (intent?.getBooleanExtra("IS_BLUETOOTH_PAIR_REBIND_ERROR", false) == true) {
            //在蓝牙重绑前拉起wifi页面， 右上角是qrcode bind
            findViewById<TextView>(R.id.other_bind_way).visibility = View.VISIBLE
            findViewById<TextView>(R.id.other_bind_way).setOnClickListener({
                showWifiConfirmDialog(true)
            })
        }


        // Values below 0 or above 5 show the normal header with the clickable "learn more" text.
        // The title depends on whether the AP bind flow is active.
        if (failedType < 0 || failedType >= 6) {
            val defaultSpannable = initWifiTitleSpan()
            if (ADDXBind.isInWifiAPBindFlow()) {
                findViewById<TextView>(R.id.choose_title).setText(R.string.bind_ap_title)
            } else {
                findViewById<TextView>(R.id.choose_title).setText(R.string.add_new_camera)
            }
            findViewById<TextView>(R.id.connect_wifi_know_more).visibility = View.VISIBLE
            findViewById<TextView>(R.id.connect_wifi_know_more).movementMethod =
                LinkMovementMethod.getInstance()
            findViewById<TextView>(R.id.connect_wifi_know_more).highlightColor =
                Color.TRANSPARENT
            findViewById<TextView>(R.id.connect_wifi_know_more).text = defaultSpannable
            findViewById<LinearLayout>(R.id.error_msg_container).visibility = View.GONE
            return
        }
        val type = ConnResultActivity.ConnectFailedType.intToValue(failedType)
        val errorMessages: Array<String> = when (type) {
            ConnResultActivity.ConnectFailedType.PASSWORD_ERROR -> {
                failedTypeZendeskPageTag = "password_wrong"
                findViewById<TextView>(R.id.choose_title).setText(R.string.connect_error_wifi)
                resources.getStringArray(R.array.password_error)
            }

            ConnResultActivity.ConnectFailedType.AP_NOT_EXIEST -> {
                failedTypeZendeskPageTag = "SSID_not_found"
                findViewById<TextView>(R.id.choose_title).setText(R.string.connect_error_wifi_net)
                resources.getStringArray(R.array.ap_not_exists)
            }

            ConnResultActivity.ConnectFailedType.IP_TIMEOUT -> {
                failedTypeZendeskPageTag = "IP_timeout"
                findViewById<TextView>(R.id.choose_title).setText(R.string.connect_error_ip)
                resources.getStringArray(R.array.ip_time_out)
            }

            ConnResultActivity.ConnectFailedType.WIFI_FAILED -> {
                failedTypeZendeskPageTag = "connection_fail"
                findViewById<TextView>(R.id.choose_title).setText(R.string.connect_error_no_voice)
                resources.getStringArray(R.array.wifi_failed)
            }

            ConnResultActivity.ConnectFailedType.AUTH_ERROR -> {
                failedTypeZendeskPageTag = "authentication_error"
                findViewById<TextView>(R.id.choose_title).setText(R.string.connect_error_other)
                resources.getStringArray(R.array.auto_error)
            }
        }
        failedTypeZendeskPageTag = "wifi_password"
        // A single message replaces the "learn more" text. Two or more become numbered rows in
        // error_msg_container, cleared first so that repeated calls do not stack. Example: three
        // messages give rows 1, 2 and 3.
        if (errorMessages.size == 1) {
            findViewById<TextView>(R.id.connect_wifi_know_more).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.error_msg_container).visibility =
                View.GONE
            findViewById<TextView>(R.id.connect_wifi_know_more).text = errorMessages[0]
        } else {
            findViewById<TextView>(R.id.connect_wifi_know_more).visibility = View.GONE
            findViewById<LinearLayout>(R.id.error_msg_container).removeAllViews()
            findViewById<LinearLayout>(R.id.error_msg_container).visibility =
                View.VISIBLE
            for (i in errorMessages.indices) {
                val itemView =
                    LayoutInflater.from(this).inflate(R.layout.item_choose_wifi_failed_info, null)
                itemView.findViewById<TextView>(R.id.title).text = (i + 1).toString()
                itemView.findViewById<TextView>(R.id.content).text = errorMessages[i]
                findViewById<LinearLayout>(R.id.error_msg_container).addView(itemView)
            }
        }
    }

    /**
     * The clickable span runs from the first case-insensitive match of the "learn more" text to
     * the end of the sentence. If there is no match, start falls back to 0 and the whole sentence
     * becomes clickable.
     */
    private fun initWifiTitleSpan(): SpannableString {
        val learnMoreStr = getString(R.string.connect_wifi_tips)
        val moreStr = getString(R.string.learn_more_2)
        var start = learnMoreStr.indexOf(moreStr, ignoreCase = true)
        if (start < 0) {
            start = 0
        }
        val spannableString = SpannableString(learnMoreStr)
        spannableString.setSpan(
            clickableSpan,
            start,
            learnMoreStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Colours the link and, on tap, records "know_more" as the end_way, reports the click and
     * opens the connect-Wi‑Fi help article.
     */
    val clickableSpan: MyClickSpan = object : MyClickSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.setColor(-0xeb7b1c)
        }

        override fun onClick(widget: View) {
            countlyEndWay="know_more";
            val countlyManager = TrackManager.get()
            val parms = countlyManager.getSegmentation(TrackManager.Bind.ADDCAMERA_SETWIFI_MORE_CLICK)
            parms.put("bind_code", DeviceViewModel.sBindCode)
            countlyManager.reportEvent(parms.withBindCommon())
            ZendeskManager.getInstance()
                .showArticles(
                    this@ChooseWifiActivity as Activity,
                    ZendeskManager.Article.CONNECT_WIFI_DETAIL
                )
        }
    }

    /**
     * Builds the confirm dialog body. An empty password shows the "no password" text in a normal
     * typeface in place of the password.
     */
    private fun initTitleLayout(wifiSSID: String, password: String): View {
        val layout = LayoutInflater.from(this)
            .inflate(R.layout.item_wifi_confiim, null, false)
        layout.findViewById<TextView>(R.id.wifi_name).setText(wifiSSID)
        layout.findViewById<TextView>(R.id.wifi_password)
            .setText(if (TextUtils.isEmpty(password)) getString(R.string.no_password) else password)
        if (TextUtils.isEmpty(password)) {
            layout.findViewById<TextView>(R.id.wifi_password)
                .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
        return layout
    }

    /**
     * Returns the first bean whose SSID matches exactly, and marks it selected as a side effect. A
     * null or empty SSID returns null without scanning.
     */
    private fun selectItemFromList(ssid: String?, beans: List<WiFiBean>): WiFiBean? {
        if (ssid.isNullOrEmpty()) {
            return null;
        }
        for (i in beans.indices) {
            if (ssid == beans[i].ssid) {
                beans[i].isSelected = true
                return beans[i]
            }
        }
        return null
    }

    /**
     * Only the SSID is required; an empty password is allowed and shown as "no password" in the
     * confirm dialog.
     */
    private fun setNextButtonState() {
        findViewById<TextView>(R.id.tv_next).isEnabled =
            !TextUtils.isEmpty(findViewById<EditText>(R.id.et_wifi).text)
    }

    /**
     * Does not act by itself: it emits the matching state into the view model's live data, and the
     * observer in initWifiObserve reacts. Setting the value on the main thread dispatches it
     * synchronously to the active observer. For error states it first shrinks the list container
     * to wrap its content, so the banner fits.
     */
    private fun checkLocationServiceOpen(directRequest: Boolean) {
        if (AppUtils.isLocationEnabled(this)) {
            if (PermissionHelper.isPermissionsAllGranted(
                    activity, arrayOf<String>(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            ) {
                mWifiViewModel?.liveData?.value =
                    Pair(WiFiViewModel.State.LOCATION_PERMISSION_GRANT, directRequest)
            } else {
                resizeWifiContainHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                mWifiViewModel?.liveData?.value =
                    Pair(WiFiViewModel.State.LOCATION_PERMISSION_DENIED, directRequest)
            }
            LogUtils.d(TAG, "checkLocationServiceOpen  location is open , check permission")
        } else {
            LogUtils.d(TAG, "checkLocationServiceOpen  location is close , show dialog")
            resizeWifiContainHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            mWifiViewModel?.liveData?.value =
                Pair(WiFiViewModel.State.LOCATION_SERVICE_DISABLE, directRequest)
        }
    }

    /**
     * Dismisses the Wi‑Fi dialog if it was ever created; checkAllIsOk calls it once Wi‑Fi is on.
     */
    private fun hideWifiDialog() {
        if (noWifiDialog != null) {
            noWifiDialog!!.dismiss()
        }
    }

    private fun hideLocationDialog() {
        if (mOpenLocationDialog != null) {
            mOpenLocationDialog!!.dismiss()
        }
    }

    private fun hideLocationPermissionDialog() {
        if (mOpenLocationPermissionDialog != null) {
            mOpenLocationPermissionDialog!!.dismiss()
        }
    }

    /**
     * Both paths use request code 1001. The system prompt returns through
     * onRequestPermissionsResult and the settings page through onActivityResult, and both reach
     * checkAllIsOk(1001).
     */
    private fun requestLocationPermission(isDirect: Boolean) {
        mNeedShowLocation = true
        if (isDirect) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 1001
            )
            isRequestedSystemPermissionDialog = true
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", packageName, null)
            startActivityForResult(intent, 1001)
        }
    }

    /**
     * Built once and reused. Cancel switches to manual input. Confirm opens the location settings
     * and re-enables the auto-fill checks, but the dialog stays open
     * (setDismissAfterConfirm(false)) until checkAllIsOk sees location enabled.
     */
    private fun showOpenLocationDialog() {
        if (mOpenLocationDialog == null) {
            mOpenLocationDialog = PermissionDialog(context)
            mOpenLocationDialog!!.ivCancel.visibility = View.GONE
            mOpenLocationDialog!!.setTitle(R.string.open_location_service)
            mOpenLocationDialog!!.setMessageText(R.string.open_location_wifi)
            mOpenLocationDialog!!.setGuideIcon(R.mipmap.permission_location)
            mOpenLocationDialog!!.setGuideDesc(R.string.location_service)
            mOpenLocationDialog!!.tvConfirm.setText(R.string.open_location_service)
            mOpenLocationDialog!!.tvCancel.setText(R.string.manual_input)
            mOpenLocationDialog!!.tvCancel.setTextColor(resources.getColor(R.color.theme_color))
            mOpenLocationDialog!!.setCancelListener { v ->
                setWifiUserInputMode()
                isManualInput = true;
            }
            mOpenLocationDialog!!.setConfirmListener { v ->
                isNeedCheckLocation = true
                toSystemLocationSetting(activity)
                setManualInputDisable()
            }
            mOpenLocationDialog!!.setDismissAfterConfirm(false)
            mOpenLocationDialog!!.show()
        } else if (!mOpenLocationDialog!!.isShowing) {
            if (mOpenLocationDialog != null) {
                mOpenLocationDialog!!.show()
            }
        }
    }

    /**
     * Works like the location dialog, but Confirm opens the app's permission settings;
     * checkAllIsOk dismisses it once both location permissions are granted.
     */
    private fun showOpenLocationPermissionDialog() {
        if (mOpenLocationPermissionDialog == null) {
            mOpenLocationPermissionDialog = PermissionDialog(context)
            mOpenLocationPermissionDialog!!.ivCancel.visibility = View.GONE
            mOpenLocationPermissionDialog!!.setTitle(R.string.allow_location_permission)
            mOpenLocationPermissionDialog!!.setMessageText(R.string.open_location_wifi)
            mOpenLocationPermissionDialog!!.setGuideIcon(R.mipmap.permission_location)
            mOpenLocationPermissionDialog!!.setGuideDesc(R.string.location_service)
            mOpenLocationPermissionDialog!!.tvConfirm.setText(R.string.allow_location_permission)
            mOpenLocationPermissionDialog!!.tvCancel.setText(R.string.manual_input)
            mOpenLocationPermissionDialog!!.tvCancel.setTextColor(resources.getColor(R.color.theme_color))
            mOpenLocationPermissionDialog!!.setCancelListener { v ->
                setWifiUserInputMode()
                isManualInput = true;
            }
            mOpenLocationPermissionDialog!!.setConfirmListener { v ->
                requestLocationPermission(false)
                setManualInputDisable()
            }
            mOpenLocationPermissionDialog!!.setDismissAfterConfirm(false)
            mOpenLocationPermissionDialog!!.show()
        } else if (!mOpenLocationPermissionDialog!!.isShowing) {
            if (mOpenLocationPermissionDialog != null) {
                mOpenLocationPermissionDialog!!.show()
            }
        }
    }

    /**
     * The dialog cannot be cancelled. When it is reused, only the mode, description and confirm
     * text are refreshed. Confirm in Wi‑Fi-off mode switches Wi‑Fi on directly only below API 29
     * and not on API 24 or 25; otherwise it opens the Wi‑Fi settings with request code 1004.
     */
    private fun showWifiModelDialog(isWifiDisable: Boolean) {
        LogUtils.d(TAG, "showWifiModelDialog-----")
        if (noWifiDialog == null) {
            noWifiDialog = CommonBaseDialog(this)
            noWifiDialogWifiDisable = isWifiDisable
            noWifiDialog!!.setCancelable(false)
            noWifiDialog!!.findViewById<TextView>(R.id.choose_wifi_title).setText(R.string.prompt)
            noWifiDialog!!.findViewById<TextView>(R.id.choose_wifi_desc)
                .setText(if (isWifiDisable) R.string.g4_change_wifi else R.string.can_not_get_ssid)
            noWifiDialog!!.findViewById<TextView>(R.id.choose_wifi_confirm)
                .setText(if (isWifiDisable) R.string.connect_wifi else R.string.change_wifi)
            noWifiDialog!!.findViewById<TextView>(R.id.choose_wifi_cancel).setText(R.string.manual_input)
            noWifiDialog!!.findViewById<TextView>(R.id.choose_wifi_cancel)
                .setOnClickListener { view ->
                    setWifiUserInputMode()
                    noWifiDialog!!.dismiss()
                    isManualInput = true;
                }
            noWifiDialog!!.findViewById<TextView>(R.id.choose_wifi_confirm)
                .setOnClickListener { view ->
                    if (noWifiDialogWifiDisable) {
                        if (Build.VERSION.SDK_INT < 29 && Build.VERSION.SDK_INT != Build.VERSION_CODES.N && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                            NetworkUtil.setWifiEnabled(
                                this@ChooseWifiActivity,
                                true
                            )
                        } else {
                            openWifiSetting()
                        }
                        isRequestedOpenWifi = true
                    }
                    setManualInputDisable()
                    noWifiDialog!!.dismiss()
                }
            noWifiDialog!!.show()
        } else if (!noWifiDialog!!.isShowing) {
            noWifiDialogWifiDisable = isWifiDisable
            noWifiDialog!!.findViewById<TextView>(R.id.choose_wifi_desc)
                .setText(if (isWifiDisable) R.string.g4_change_wifi else R.string.can_not_get_ssid)
            noWifiDialog!!.findViewById<TextView>(R.id.choose_wifi_confirm)
                .setText(if (isWifiDisable) R.string.connect_wifi else R.string.change_wifi)
            noWifiDialog!!.show()
        }
    }

    /**
     * The keyboard opens 800 ms after the field is enabled, giving the dialog that called this
     * time to close.
     */
    private fun setWifiUserInputMode() {
        findViewById<EditText>(R.id.et_wifi).isEnabled = true
        changeWifiBackgroundSelect(true)
        findViewById<EditText>(R.id.et_wifi).postDelayed(Runnable {
            KeyboardUtils.showSoftInput(
                findViewById<EditText>(
                    R.id.et_wifi
                )
            )
        }, 800)
    }

    /**
     * Runs for both request codes: 1001 from the location or app settings pages, and 1004 from the
     * Wi‑Fi settings page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult------")
        checkAllIsOk(requestCode)
        isManualInput = false // 点击手动输入会导致焦点到wifi输入框，界面touch事件会引发弹出提示框
    }

    /**
     * First dismisses every dialog whose prerequisite is now met, then re-checks by request code.
     * 1001 re-runs checkLocationServiceOpen(true). 1004 scans if everything holds, opens the
     * system prompt once if only permission is missing, or shows the Wi‑Fi tip and tries enabling
     * Wi‑Fi if none has been attempted yet. With location off after 1004, nothing further happens.
     */
    fun checkAllIsOk(requestCode: Int) {
        LogUtils.d(TAG, "checkAllIsOk------")
        //wifi  获取
        if (NetworkUtil.getWifiEnabled(this)) {
            hideWifiDialog()
        }
        // 位置 获取dialog
        if (AppUtils.isLocationEnabled(this)) {
            hideLocationDialog()
        }

        // 位置权限 dialog
        if (checkLocationPermission()) {
            hideLocationPermissionDialog()
        }
        when (requestCode) {
            1001 ->  //这里是wifi定位返回的，这时候未必弹出开启位置服务

                checkLocationServiceOpen(true)

            1004 ->  //wifi
                if (NetworkUtil.getWifiEnabled(this)) {
                    if (AppUtils.isLocationEnabled(this)) {
                        if (PermissionHelper.isPermissionsAllGranted(
                                activity, arrayOf<String>(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                            )
                        ) {
                            resizeWifiContainHeight(defaultWifiListHeight)
                            scanWifi()
                        } else if (!isRequestedSystemPermissionDialog) {
                            requestLocationPermission(true)
                        }
                    }
                } else {
                    showErrorWifiTip()
                    if (!isRequestedOpenWifi) {
                        NetworkUtil.setWifiEnabled(this, true)
                    }
                }
        }
    }

    /**
     * True only when both fine and coarse location are granted.
     */
    fun checkLocationPermission(): Boolean {
        return PermissionHelper.isPermissionsAllGranted(
            activity, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    /**
     * The four tip methods write the same banner views and hide the list, so the most recent call
     * decides what the user sees.
     */
    fun showErrorWifiTip() {
        findViewById<BaseRecycleView>(R.id.wifi_list).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.wifi_error).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.wifi_error_icon).setImageResource(R.mipmap.bg_location)
        findViewById<TextView>(R.id.wifi_error_text).setText(R.string.g4_change_wifi_tips)
        findViewById<TextView>(R.id.wifi_error_btn).setText(R.string.go_system_settings)
    }

    /**
     * The banner text set here is what the banner click listener compares against to choose
     * "rescan".
     */
    fun showErrorWifiScanTimeoutTip() {
        findViewById<BaseRecycleView>(R.id.wifi_list).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.wifi_error).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.wifi_error_icon).setImageResource(R.mipmap.nowifilist)
        findViewById<TextView>(R.id.wifi_error_text).setText(R.string.can_not_get_ssid_short)
        findViewById<TextView>(R.id.wifi_error_btn).setText(R.string.retry2)
    }

    fun showErrorLocationOpenTip() {
        findViewById<BaseRecycleView>(R.id.wifi_list).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.wifi_error).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.wifi_error_icon).setImageResource(R.mipmap.bg_location)
        findViewById<TextView>(R.id.wifi_error_text).setText(R.string.turn_on_location_services_get_wifi)
        findViewById<TextView>(R.id.wifi_error_btn).setText(R.string.go_system_settings)
    }

    fun showErrorLocationPermissionTip() {
        findViewById<BaseRecycleView>(R.id.wifi_list).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.wifi_error).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.wifi_error_icon).setImageResource(R.mipmap.bg_location)
        findViewById<TextView>(R.id.wifi_error_text).setText(R.string.allow_location_permission_get_wifi)
        findViewById<TextView>(R.id.wifi_error_btn).setText(R.string.go_system_settings)
    }

    /**
     * Undoes the setup made in onCreate and initModelAndUi, and releases the BleWifiManager
     * listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        GlobalBindViewModel.getInstance().clearIfNeed(this.javaClass.name)
        mWifiViewModel?.unRegisterWifiBroadcast(this)
        BleWifiManager.INSTANCE.unregisterListener()
        BleWifiManager.INSTANCE.detectWifiIfNeed()
        RxBus.getDefault().unregister(this)
    }

    /**
     * Tapping a 5G row forces the 5G warning before filling the name. Tapping any other row clears
     * the warning. Both cases then go through changeSelectWifi.
     */
    private inner class WiFiListAdapter(layoutResId: Int, data: List<WiFiBean>) :
        BaseQuickAdapter<WiFiBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: WiFiBean) {
            helper.itemView.findViewById<TextView>(R.id.root).setText(item.ssid)
            helper.itemView.findViewById<TextView>(R.id.root)
                .setOnClickListener(View.OnClickListener {
                    if (item.is5G) {
                        checkUserInput5G(true);
                        findViewById<EditText>(R.id.et_wifi).setText(item.ssid)
                    } else {
                        clear5GErrorModeIfNeed()
                    }
                    changeSelectWifi(item)
                })
            helper.itemView.findViewById<TextView>(R.id.root).setTextColor(-0xcccccd)
        }
    }

    /**
     * A bean with its own password fills it and sets fill_way to USE_OLD. Otherwise the password
     * field is cleared and then filled from the saved list, where the last SSID match wins.
     * Afterwards the cursor moves to the end and the list collapses.
     */
    private fun changeSelectWifi(data: WiFiBean) {
        //用户勾选WIFI时把之前自动填充的密码覆盖
        isSelectedWifi = true
        findViewById<EditText>(R.id.et_wifi).setText(data.ssid)
        if (TextUtils.isEmpty(data.password)) {
            findViewById<TextInputEditText>(R.id.et_wifi_password).setText("")
            val tmpPswList = SharePreManager.getInstance(this).savedWifiList
            if (!tmpPswList.isEmpty()) {
                for (i in tmpPswList.indices) {
                    if (tmpPswList[i].ssid == data.ssid) {
                        findViewById<TextInputEditText>(R.id.et_wifi_password).setText(tmpPswList[i].password)
                    }
                }
            }
        } else {
            useInputPassword=CountlyFillWay.USE_OLD;
            findViewById<TextInputEditText>(R.id.et_wifi_password).setText(data.password)
            findViewById<TextInputEditText>(R.id.et_wifi_password)
                .setSelection(data.password.length)
        }
        findViewById<EditText>(R.id.et_wifi)
            .setSelection(findViewById<EditText>(R.id.et_wifi).text.length)
        closeWifiIfWifiRootIsOpen()
    }

    /**
     * Only collapses an expanded list whose toggle is enabled, so calls made during a running
     * animation are ignored.
     */
    private fun closeWifiIfWifiRootIsOpen() {
        if (wifiListOpening && findViewById<FrameLayout>(R.id.wifi_refresh_root).isEnabled) {
            startWifiAnim()
        }
    }

    /**
     * Removes the row from the adapter and from the stored list, and hides the whole saved section
     * once it is empty.
     */
    private fun deleteSavedWifiItem(data: WiFiBean) {
        val index = mSavedWifiAdapter.data.indexOf(data)
        mSavedWifiAdapter.data.removeAt(index)
        mSavedWifiAdapter.notifyItemRemoved(index)
        if (mSavedWifiAdapter.data.isEmpty()) {
            findViewById<LinearLayout>(R.id.saved_wifi_root).visibility = View.GONE
        }
        SharePreManager.getInstance(this).saveOrDeleteWifi(data, true)
    }

    /**
     * A row tap fills the name and password. The edit icon opens a delete confirmation, where "no"
     * reports result=false and "yes" reports result=true and deletes the entry.
     */
    private inner class SavedWiFiListAdapter(layoutResId: Int, data: List<WiFiBean>) :
        BaseQuickAdapter<WiFiBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: WiFiBean) {
            helper.itemView.findViewById<TextView>(R.id.wifi_name).setText(item.ssid)
            helper.itemView.findViewById<LinearLayout>(R.id.item_root)
                .setOnClickListener(View.OnClickListener {
                    clear5GErrorModeIfNeed()
                    changeSelectWifi(item)
                })
            helper.itemView.findViewById<ImageView>(R.id.edit_wifi)
                .setOnClickListener(View.OnClickListener {
                    CommonCornerDialog(this@ChooseWifiActivity)
                        .setMessage(getString(R.string.delete_wifi))
                        .setLeftText(R.string.no)
                        .setRightText(R.string.yes).setRightTextColor(-0x1cb9ba).setLeftClickListener {
                            val countlyManager = TrackManager.get()
                            val parms = countlyManager.getSegmentation(TrackManager.Bind.ADDCAMERA_SETWIFI_OLDWIFI_DELETE)
                            parms.put("result", "false")
                            parms.put("bind_code", DeviceViewModel.sBindCode)
                            countlyManager.reportEvent(parms.withBindCommon())
                        }
                        .setRightClickListener {
                            val countlyManager = TrackManager.get()
                            val parms = countlyManager.getSegmentation(TrackManager.Bind.ADDCAMERA_SETWIFI_OLDWIFI_DELETE)
                            parms.put("result", "true")
                            parms.put("bind_code", DeviceViewModel.sBindCode)
                            countlyManager.reportEvent(parms.withBindCommon())
                            deleteSavedWifiItem(item)
                        }.show()
                })
        }
    }

    /**
     * Routes the system prompt result (request code 1001) through the same checkAllIsOk path used
     * for settings pages.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        checkAllIsOk(requestCode)
        isManualInput = false // 点击手动输入会导致焦点到wifi输入框，界面touch事件会引发弹出提示框
        LogUtils.d(TAG, "onRequestPermissionsResult------")
    }

    /**
     * Shows the scanning GIF, turns on listening for scan broadcasts, asks WifiManager for a scan,
     * and schedules the timeout. A WIFI_SCAN_FINISH result cancels that timeout by clearing the
     * handler.
     */
    fun scanWifi() {
        LogUtils.d(TAG, "startScan------")
        findViewById<LinearLayout>(R.id.wifi_scanning).visibility = View.VISIBLE
        mWifiViewModel?.setIsListenScan(true)
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        wifiManager.startScan()
        checkWifiScanTimeout()
    }

    /**
     * Replaces the container's layout params. height is either a pixel value such as
     * defaultWifiListHeight or ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    fun resizeWifiContainHeight(height: Int) {
        val listRootParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        findViewById<FrameLayout>(R.id.wifi_list_root).layoutParams = listRootParams
    }

    /**
     * Leaves 5G mode and redraws the box in its current selected state; it does nothing when not
     * in 5G mode.
     */
    private fun clear5GErrorModeIfNeed() {
        if (is5GErrorMode) {
            is5GErrorMode = false
            changeWifiBackgroundSelect(findViewById<LinearLayout>(R.id.wifi_root).isSelected)
        }
    }

    /**
     * Request code 1004 brings the return through checkAllIsOk's Wi‑Fi branch.
     */
    fun openWifiSetting() {
        startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 1004)
    }

    /**
     * Runs 10 s after scanWifi unless a scan result clears the handler first; it hides the GIF and
     * shows the retry banner.
     */
    fun checkWifiScanTimeout() {
        mBaseMainHandler.postDelayed({
            showErrorWifiScanTimeoutTip()
            findViewById<LinearLayout>(R.id.wifi_scanning).visibility = View.INVISIBLE
        }, WIFI_SCAN_TIMEOUT)
    }

    companion object {
        /**
         * Copies the register-flow flag, the rebind flag and the launch source from the caller's
         * intent. A null intent gives false, false and an empty string.
         */
        fun start(context: Context, intent: Intent?) {
            context.startActivity(Intent(context, ChooseWifiActivity::class.java).apply {
                putExtra(
                    "EXTRA_IS_FLOW_REGISTER",
                    intent?.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false) ?: false
                )
                putExtra(
                    "IS_REBIND_WIFI",
                    intent?.getBooleanExtra("IS_REBIND_WIFI", false) ?: false
                )
                putExtra("PAGE_ACTION_FROM",
                    intent?.getStringExtra("PAGE_ACTION_FROM") ?: ""
                )
            })
        }

        fun startRebind(context: Context, intent: Intent?) {
            context.startActivity(Intent(context, ChooseWifiActivity::class.java).apply {
                putExtra(
                    "EXTRA_IS_FLOW_REGISTER",
                    intent?.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false) ?: false
                )
                putExtra(
                    "IS_REBIND_WIFI",
                    intent?.getBooleanExtra("IS_REBIND_WIFI", false) ?: false
                )
                putExtra("PAGE_ACTION_FROM",
                    intent?.getStringExtra("PAGE_ACTION_FROM") ?: ""
                )
            })
        }

        /**
         * Like start, but it also passes the failure type, so the page opens with the matching
         * failure header.
         */
        fun startReBindPage(context: Context, intent: Intent, failedType: Int) {
            context.startActivity(Intent().apply {
                putExtra(
                    "EXTRA_IS_FLOW_REGISTER",
                    intent.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false)
                )
                putExtra(
                    "IS_REBIND_WIFI",
                    intent.getBooleanExtra("IS_REBIND_WIFI", false)
                )
                putExtra("BIND_DEVICE_FAILED_TYPE", failedType)
                putExtra("PAGE_ACTION_FROM",
                    intent.getStringExtra("PAGE_ACTION_FROM") ?: ""
                )
                setClass(context, ChooseWifiActivity::class.java)
            })
        }

        /**
         * Passes withQRBindButton as IS_BLUETOOTH_PAIR_REBIND_ERROR, which shows the extra link
         * that continues through the QR-code sub type.
         */
        fun startBlePair(
            context: Context,
            intent: Intent,
            withQRBindButton: Boolean = false
        ) {
            context.startActivity(Intent().apply {
                putExtra(
                    "EXTRA_IS_FLOW_REGISTER",
                    intent.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false)
                )
                putExtra(
                    "IS_REBIND_WIFI",
                    intent.getBooleanExtra("IS_REBIND_WIFI", false)
                )
                putExtra("IS_BLUETOOTH_PAIR_REBIND_ERROR", withQRBindButton)
                putExtra("PAGE_ACTION_FROM",
                    intent.getStringExtra("PAGE_ACTION_FROM") ?: ""
                )
                setClass(context, ChooseWifiActivity::class.java)
            })
        }
    }
}
