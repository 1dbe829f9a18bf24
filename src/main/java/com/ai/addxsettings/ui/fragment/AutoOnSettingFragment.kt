/*
 * Lets the user view and change a device's charge-triggered auto power-on switch and its
 * battery-capacity threshold. The device comes from the hosting DeviceSettingActivity, and
 * updateUI loads its cached UserConfigBean through DeviceConfigHelp. Each change goes to
 * DeviceConfigViewModel.setDeviceConfig with a key string. The view model reports LOADING, SUCCESS
 * or ERROR for that key on setConfigLiveData, and the observer maps the key back to the matching
 * row. Leaving by the toolbar arrow or by back asks the activity to refresh.
 */
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.addx.common.utils.CommonUtil
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UserConfigBean
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.ui.DeviceHelper
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar

class AutoOnSettingFragment : SwipeDismissFragment() {
    private var device: DeviceBean? = null
    /**
     * Holds the cached config from the last updateUI. Requests do not send it: they build a fresh
     * UserConfigBean holding only the serial number and the changed field.
     */
    private var config: UserConfigBean? = null
    private lateinit var mMineViewModel: DeviceConfigViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_auto_on_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MyToolBar>(R.id.my_tool_bar).setTitle(R.string.set_autopoweron)
            .setOnLeftClickListener { v ->
                onDismiss()
                (activity as DeviceSettingActivity).refreshing()
            }
            .setLeftDrawable(R.mipmap.ic_arrow_black)
            .setBackgroundColor(Color.WHITE)
        device = (activity as DeviceSettingActivity).device
        // Without a device the fragment closes before any view-model setup. The later device!!
        // uses depend on this guard.
        if (device == null) {
            onDismiss()
            return
        }
        updateUI()
        // These tags are the keys passed to setDeviceConfig and echoed back on setConfigLiveData,
        // which is how addListeners tells the two rows apart.
        requireView().findViewById<CommonSettingItemView>(R.id.cs_auto_on).tag = "KEY_AUTO_ON"
        requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).tag = "KEY_AUTO_ON_CAPACITY"
        // The view model must be assigned before addListeners runs, because mMineViewModel is
        // lateinit.
        mMineViewModel = ViewModelHelper.get(DeviceConfigViewModel::class.java, this)
        requireView().findViewById<CommonSettingItemView>(R.id.cs_auto_on).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                val config = UserConfigBean()
                config.serialNumber = device!!.serialNumber
                config.chargeAutoPowerOnSwitch = if (isChecked) 1 else 0
                val tag = requireView().findViewById<CommonSettingItemView>(R.id.cs_auto_on).tag as String
                mMineViewModel.setDeviceConfig(tag, config)
            }
        }
        requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).setOnClickListener { v -> showChooseSensitivityDialog() }
        addListeners()
    }

    private fun addListeners() {
        mMineViewModel.setConfigLiveData.observe(viewLifecycleOwner) { data ->
            val type = data.second
            val key = data.first
            // Any key other than KEY_AUTO_ON is treated as the capacity row.
            when (type) {
                RxViewModel.State.LOADING -> {
                    if (key == "KEY_AUTO_ON") {
                        requireView().findViewById<CommonSettingItemView>(R.id.cs_auto_on).setLoadingState(1)
                    } else {
                        requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).setLoadingState(1)
                    }
                }
                RxViewModel.State.SUCCESS -> {
                    if (key == "KEY_AUTO_ON") {
                        requireView().findViewById<CommonSettingItemView>(R.id.cs_auto_on).setLoadingState(0)
                    } else {
                        requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).setLoadingState(0)
                        // At this point config still holds the previously cached values. updateUI
                        // on the next line reloads the cache and sets descText again.
                        requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).descText = getPercentText(config?.chargeAutoPowerOnCapacity)
                    }
                    updateUI()
                }
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    if (key == "KEY_AUTO_ON") {
                        // On failure the switch is toggled back to undo the user's tap. The
                        // capacity row needs no revert because its text is only changed after a
                        // success.
                        requireView().findViewById<CommonSettingItemView>(R.id.cs_auto_on).toggle()
                        requireView().findViewById<CommonSettingItemView>(R.id.cs_auto_on).setLoadingState(0)
                    } else {
                        requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).setLoadingState(0)
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun updateUI() {
        config = DeviceConfigHelp.getCacheConfig(device!!.serialNumber)
        requireView().findViewById<CommonSettingItemView>(R.id.cs_auto_on).isSwitchCheck = DeviceConfigHelp.isChargeAutoPowerOnOpen(config)
        // The capacity row is visible only when auto power-on is open and the config offers at
        // least one capacity option. In every other case it is hidden.
        if (DeviceConfigHelp.isChargeAutoPowerOnOpen(config)) {
            if(!config?.chargeAutoPowerOnCapacityOptions.isNullOrEmpty()) {
                requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).visibility = View.VISIBLE
            }else {
                requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).visibility = View.GONE
            }
        } else {
            requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).visibility = View.GONE
        }
        // The description is refreshed even while the row is hidden, so it is already correct when
        // the row appears.
        requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).descText = getPercentText(config?.chargeAutoPowerOnCapacity)
    }

    private fun showChooseSensitivityDialog() {
        // With a null or empty options list, tapping the row does nothing.
        if (!config?.chargeAutoPowerOnCapacityOptions.isNullOrEmpty()) {
            val options = config?.chargeAutoPowerOnCapacityOptions
            var strings = arrayListOf<String>()
            options?.forEach {
                strings.add(getPercentText(it))
            }
            CommonBottomDialog.Builder(requireActivity())
                .displayedValues(strings.toTypedArray())
                .itemClick { position, `val` -> if (`val` == requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).descText) {
                    return@itemClick
                }
                setAutoOnCapacity(`val`)
            }.show()
        }
    }

    private fun setAutoOnCapacity(capacity: String) {
        val config = UserConfigBean()
        config.serialNumber = device!!.serialNumber
        // The chosen display text goes through CommonUtil.removeSymbol before it is stored as
        // chargeAutoPowerOnCapacity.
        config.chargeAutoPowerOnCapacity = CommonUtil.removeSymbol(capacity)
        val tag = requireView().findViewById<CommonSettingItemView>(R.id.cs_on_electricity).tag as String
        mMineViewModel.setDeviceConfig(tag, config)
    }

    /**
     * Dialog entries and the row's descText both use this formatter, so the equality check in the
     * dialog can match them.
     */
    private fun getPercentText(value: Int?): String {
        return DeviceHelper.parsePercent(value)
    }

    /**
     * Asks the activity to refresh before the default back handling, the same as the toolbar arrow
     * does.
     */
    override fun onBackPressed(): Boolean {
        (activity as DeviceSettingActivity).refreshing()
        return super.onBackPressed()
    }
}
