/*
 * Shows and edits a device's light settings: night vision on or off, its sensitivity, infrared or
 * white-light night mode, white-light flash and the recording indicator lamp. initView gives each
 * editable item a string tag. Each user change builds a fresh UserConfigBean holding the serial
 * number and one or two fields, and passes it to deviceConfigViewModel.setDeviceConfig under that
 * item's tag. setConfigLiveData reports back (tag, state) pairs; the tag finds the item whose
 * loading state to change, and on success cacheConfig is copied into config before updateUi
 * redraws the screen from config. updateUi sets switches from code, so onCheckedChanged ignores
 * changes the user did not press.
 */
package com.ai.addxsettings.ui

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.addx.common.utils.LogUtils
import com.ai.addx.model.UserConfigBean
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel.State
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import kotlinx.android.synthetic.main.activity_light_manage.*
import java.io.Serializable

class LightManageActivity : BaseDeviceConfigActivity(), CompoundButton.OnCheckedChangeListener {

    override fun getToolBarTitle(): String {
        return getString(R.string.light_setting)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_light_manage;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // These tags are the keys sent with each setDeviceConfig call and later used by
        // showLoadingWithKey to find the item again, so each must stay unique within
        // R.id.container.
        findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).tag =
            "KEY_NIGHT_SENSITIVITY"
        findViewById<CommonSettingItemView>(R.id.switch_night_version).tag =
            "KEY_NEED_NIGHT_VISION"
        findViewById<CommonSettingItemView>(R.id.config_night_mode).tag =
            "KEY_NIGHT_MODE"
        findViewById<CommonSettingItemView>(R.id.item_flash_state).tag =
            "KEY_FLASH_ENABLE"

        // Without light support the whole flash block is hidden; setFlashTvIfSupport returns early
        // in the same case, so the hidden tip text is never filled.
        if (!device.isSupportLight) {
            val llFlashContainer = findViewById<LinearLayout>(R.id.ll_flash_container)
            llFlashContainer.visibility = View.GONE
            findViewById<CommonSettingItemView>(R.id.item_flash_state).visibility = View.GONE
            findViewById<TextView>(R.id.tv_white_flash).visibility = View.GONE
        }
        setFlashTvIfSupport()
        findViewById<TextView>(R.id.record_Indicate_light_tip).text =
            GlobalSwap.resConfig(R.string.indicator_des)
                .configWith(DeviceUtil.getDeviceCategray(device))
        findViewById<CommonSettingItemView>(R.id.record_Indicate_light).tag =
            "KEY_RECORD_LIGHT_SET"
        super.initView()

        val nightTips = GlobalSwap.resConfig(R.string.night_version_tips)
            .configWith(DeviceUtil.getDeviceCategray(device))
        findViewById<TextView>(R.id.tv_night_version_tips).text = nightTips
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sends only the indicator lamp state, read from the switch after the user has already flipped
     * it: checked gives recLamp 1, unchecked gives 0.
     */
    private fun toRequestRecordLightSetting() {
        val record = UserConfigBean()
        record.serialNumber = device.serialNumber
        val isOn = findViewById<CommonSettingItemView>(R.id.record_Indicate_light).isSwitchCheck
        record.recLamp = if (isOn) 1 else 0

        //2. 发送请求
        deviceConfigViewModel.setDeviceConfig(
            findViewById<CommonSettingItemView>(
                R.id.record_Indicate_light
            ).tag as String,
            record,
        )
    }

    private fun setFlashTvIfSupport() {
        if (!device.isSupportLight)
            return
        findViewById<TextView>(R.id.tv_white_flash).text = GlobalSwap.resConfig(
            R.string.camera_white_tips
        ).configDevice()
    }

    /**
     * Maps a config key back to its item by tag and switches its loading state (1 while loading, 0
     * otherwise); the key must be one of the tags set in initView, because the result is cast to
     * CommonSettingItemView.
     */
    private fun showLoadingWithKey(key: String, isLoading: Boolean) {
        val v = findViewById<View>(R.id.container).findViewWithTag<View>(key) as CommonSettingItemView
        v.setLoadingState(if (isLoading) 1 else 0)
    }

    override fun addListeners() {
        super.addListeners()
        //去移动侦测设置
        val itemToStarMotion = findViewById<CommonSettingItemView>(R.id.cc_to_star_motion)
        // Request code 100 here is the one onActivityResult checks to reload the config after
        // returning.
        itemToStarMotion.setOnClickListener {
            val toStarMotion = Intent(this, MotionDetectionActivity::class.java)
            toStarMotion.putExtra("DEVICE_BEAN", device as Serializable)
            startActivityForResult(toStarMotion, 100)
        }
        // All three switches share this activity's onCheckedChanged, which tells them apart by the
        // id of the item that holds the button.
        record_Indicate_light.setOnCheckedChangeListener(this)
        item_flash_state.setOnCheckedChangeListener(this)
        switch_night_version.setOnCheckedChangeListener(this)
        // Each option in the night mode dialog carries an explanation keyed by its display text.
        config_night_mode.setOnClickListener { view ->
            val explainMap = HashMap<String, String>()
            explainMap[getString(R.string.night_mode_red)] =
                getString(R.string.infrared_des)
            explainMap[getString(R.string.night_mode_white)] =
                getString(R.string.whitelight_des)
            CommonBottomDialog.Builder(this@LightManageActivity)
                .displayedValues(
                    getString(R.string.night_mode_red),
                    getString(R.string.night_mode_white)
                )
                .subDisplayedValues(explainMap)
                .itemClick(NightModeItemClickListener(this))
                .show(view)
        }

        rl_night_version_duration.setOnClickListener { view ->
            CommonBottomDialog.Builder(this@LightManageActivity)
                .displayedValues(
                    getString(R.string.high),
                    getString(R.string.medium),
                    getString(R.string.low)
                )
                .itemClick(DurationItemClickListener(this))
                .show(view)
        }
        // A SUCCESS copies cacheConfig into config before redrawing; on ERROR or NET_ERROR config
        // is left as it was, so updateUi puts the switches back to the stored state after the
        // toast.
        deviceConfigViewModel.setConfigLiveData.observe(this, object : Observer<Pair<String, State>> {
            override fun onChanged(stringStatePair: Pair<String, State>) {
                val state = stringStatePair.second
                val key = stringStatePair.first
                LogUtils.d(TAG, "setConfigLiveData========key:" + key + "===" + "state:" + state)
                when (state) {
                    State.SUCCESS -> {
                        config = cacheConfig
                        showLoadingWithKey(key, false)
                        updateUi()
                    }
                    State.LOADING -> showLoadingWithKey(key, true)
                    State.ERROR, State.NET_ERROR -> {
                        ToastUtils.showShort(R.string.network_error)
                        showLoadingWithKey(key, false)
                        updateUi()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * True only when the device is both online and awake.
     */
    fun isEnabled(): Boolean {
        return device.isDeviceOnLine && !device.isDeviceSleep
    }

    /**
     * Redraws every item from config and does nothing while config is null; the switch changes
     * made here are not pressed, so they send no requests.
     */
    override fun updateUi() {
        if (config == null) return
        val flash = DeviceConfigHelp.isWhiteFlashOpen(config)
        item_flash_state.setSwitchCheck(flash)
        val isOpen = DeviceConfigHelp.isNightVersionOpen(config)
        onNightVersionSwitcherChanged(isOpen)
        //设置灵敏度的UI
        (rl_night_version_duration as CommonSettingItemView).descText = getSensitivityStr()
        //设置模式的UI

        (config_night_mode as CommonSettingItemView).descText = if (DeviceConfigHelp.isNightVersionOpen(
                config?.nightVisionMode)
            ) {
            getString(R.string.night_mode_white)
        } else {
            getString(R.string.night_mode_red)
        }
        // The indicator lamp row and its tip are shown only when the device supports a recording
        // lamp.
        if (device.isSupportRecLamp) {
            record_Indicate_light.visibility = View.VISIBLE
            record_Indicate_light_tip?.visibility = View.VISIBLE
            (record_Indicate_light as CommonSettingItemView).setDescText(
                if (config != null && DeviceConfigHelp.isRecordIndicateLightOpen(config)) {
                    R.string.open_led
                } else {
                    R.string.close_led
                }
            )
        } else {
            record_Indicate_light.visibility = View.GONE
            record_Indicate_light_tip?.visibility = View.GONE
        }
        LogUtils.d(TAG,
            "isRecordIndicateLightOpen====：" + DeviceConfigHelp.isRecordIndicateLightOpen(config)
        )
        record_Indicate_light?.isSwitchCheck = DeviceConfigHelp.isRecordIndicateLightOpen(config)
        // With motion detection off, the flash item is disabled and forced off, overriding the
        // flash state set above, and the shortcut to the motion detection screen is shown instead.
        val motionOpen = DeviceConfigHelp.isMotionDetectionOpen(config)
        if (motionOpen) {
            item_flash_state?.setItemEnable(true)
            findViewById<CommonSettingItemView>(R.id.cc_to_star_motion).visibility = View.GONE
            findViewById<View>(R.id.cc_to_start_sport_split).visibility = View.GONE
        } else {
            item_flash_state?.setItemEnable(false) {}
            item_flash_state?.setSwitchCheck(false)
            findViewById<CommonSettingItemView>(R.id.cc_to_star_motion).visibility = View.VISIBLE
            findViewById<View>(R.id.cc_to_start_sport_split).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from the motion detection screen reloads config from cacheConfig, whatever
        // the result code.
        if (requestCode == 100) {
            config = cacheConfig
            updateUi()
        }
    }

    /**
     * Sensitivity is visible whenever night vision is on, but the mode choice also needs light
     * support; with night vision off both are hidden.
     */
    private fun onNightVersionSwitcherChanged(isOpen1: Boolean) {
        val isOpen = isOpen1
        switch_night_version.setSwitchCheck(isOpen)
        if (isOpen) {
            rl_night_version_duration.visibility = View.VISIBLE
            if (device.isSupportLight) {
                config_night_mode.visibility = View.VISIBLE
            } else {
                config_night_mode.visibility = View.GONE
            }
        } else {
            config_night_mode.visibility = View.GONE
            rl_night_version_duration.visibility = View.GONE
        }
    }

    private fun getSensitivityStr(): String {
        return getSensitivityByLevel(config?.nightThresholdLevel)
    }

    /**
     * Level 3 shows high and 1 shows low; 2, null and any other value show medium.
     */
    private fun getSensitivityByLevel(value: Int?): String {
        if (value == null) return getString(R.string.medium)
        return when (value) {
            3 -> getString(R.string.high)
            1 -> getString(R.string.low)
            2 -> getString(R.string.medium)
            else -> getString(R.string.medium)
        }
    }

    /**
     * Sends only the flash state, read from the switch after the user's tap: checked gives 1,
     * unchecked gives 0.
     */
    private fun setFlashEnable() {
        val userConfig = UserConfigBean()
        userConfig.serialNumber = device.serialNumber
        userConfig.whiteLightScintillation = if (item_flash_state.isSwitchCheck) 1 else 0
        //2. 发送请求

        deviceConfigViewModel.setDeviceConfig(
            findViewById<CommonSettingItemView>(
                R.id.item_flash_state
            ).tag as String,
            userConfig,
        )
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only changes made by a press are handled; changes that updateUi makes from code pass
        // through here and are dropped.
        if (!buttonView.isPressed) return
        // The compound button sits two levels inside its CommonSettingItemView, and that item's id
        // decides which setting changed.
        val parentId = (buttonView.parent.parent as View).id
        when (parentId) {
            R.id.item_flash_state -> {
                // A press while the flash item is disabled (motion detection off) just turns the
                // switch back off and sends nothing.
                if (!item_flash_state.itemEnable) {
                    item_flash_state.setSwitchCheck(false)
                    return
                }
                setFlashEnable()
            }
            R.id.record_Indicate_light -> {
                toRequestRecordLightSetting()
            }
            else -> {
                if (buttonView.isPressed) {
                    onNightVersionSwitcherChanged(isChecked)
                    //2. 发送请求

                    setNightEnable()
                    statisticSwitch("device_night", isChecked)

                }
            }
        }

    }

    /**
     * The level is read from the item's description text, not from the dialog's position or value:
     * for example high gives 3, low gives 1, and medium or any other text gives 2.
     */
    fun setNightSensitivity() {
        val userConfig = UserConfigBean()
        userConfig.serialNumber = device.serialNumber
        val currentMode = rl_night_version_duration.descText
        when (currentMode) {
            getString(R.string.high) -> {
                userConfig.nightThresholdLevel = 3
            }
            getString(R.string.low) -> {
                userConfig.nightThresholdLevel = 1
            }
            else -> {
                userConfig.nightThresholdLevel = 2
            }
        }
        //2. 发送请求

        deviceConfigViewModel.setDeviceConfig(
            findViewById<CommonSettingItemView>(
                R.id.rl_night_version_duration
            ).tag as String,
            userConfig,
        )

    }

    /**
     * Sends the night vision on or off flag together with the level shown in the sensitivity text,
     * using the same text-to-level mapping as setNightSensitivity.
     */
    private fun setNightEnable() {
        val userConfig = UserConfigBean()
        userConfig.serialNumber = device.serialNumber
        userConfig.needNightVision = if (switch_night_version.isSwitchCheck) 1 else 0
        val currentMode = rl_night_version_duration.descText
        when (currentMode) {
            getString(R.string.high) -> {
                userConfig.nightThresholdLevel = 3
            }
            getString(R.string.low) -> {
                userConfig.nightThresholdLevel = 1
            }
            else -> {
                userConfig.nightThresholdLevel = 2
            }
        }
        //2. 发送请求

        deviceConfigViewModel.setDeviceConfig(
            findViewById<CommonSettingItemView>(
                R.id.switch_night_version
            ).tag as String,
            userConfig,
        )

    }

    /**
     * Infrared text gives nightVisionMode 0; any other text, such as white light, gives 1.
     */
    fun setNightMode() {
        val userConfig = UserConfigBean()
        userConfig.serialNumber = device.serialNumber
        val currentMode = config_night_mode.descText
        userConfig.nightVisionMode =
            if (getString(R.string.night_mode_red) == currentMode) 0 else 1
        //2. 发送请求

        deviceConfigViewModel.setDeviceConfig(
            findViewById<CommonSettingItemView>(
                R.id.config_night_mode
            ).tag as String,
            userConfig,
        )

    }

    // Sends the night mode chosen in the bottom dialog
    private class NightModeItemClickListener(private val activity: LightManageActivity) :
        CommonBottomDialog.OnItemClickListener {
        /**
         * Position and value are not passed on; setNightMode reads the mode from the item's
         * description text.
         */
        override fun onItemClick(position: Int, value: String) {
            activity.setNightMode()
        }
    }

    // Sends the night sensitivity chosen in the bottom dialog
    private class DurationItemClickListener(private val activity: LightManageActivity) :
        CommonBottomDialog.OnItemClickListener {
        /**
         * As with the night mode listener, the chosen level is read from the sensitivity item's
         * text, not from these arguments.
         */
        override fun onItemClick(position: Int, value: String) {
            activity.setNightSensitivity()
        }
    }
}
