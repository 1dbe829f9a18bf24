/*
 * Shows an NVR's channels with their selection state and saves the selection. onCreate wires the
 * title bar and save button first. It then reads the device bean from the intent into the view
 * model and asks for NVR properties. The callback copies channel names from ChannelManage onto the
 * ChannelSelect entries by channel number and builds the list adapter. Saving sends the adapter's
 * list and the device iotId through the view model behind a progress dialog. It finishes on
 * success, shows a toast on failure, and posts a home refresh event.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult
import com.aliyun.iot.ilop.herospeed.page.devicesetting.adapter.DeviceChannelSelectionAdapter
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDeviceChannelSelectionBinding
import com.hs.smart.bean.HomeBean
import com.hs.smart.bean.NVRDeviceProperties
import de.greenrobot.event.EventBus

class DeviceChannelSelectionActivity :
    BaseMVVMActivity<NVRSettingViewModel, ActivityDeviceChannelSelectionBinding>() {
    /**
     * This stays null until the properties callback builds the list. Until then, tapping save only
     * posts the refresh event.
     */
    var mDeviceChannelSelectionAdapter: DeviceChannelSelectionAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleView()
        getDeviceBean()
    }

    /**
     * 获取设备数据
     */
    private fun getDeviceBean() {
        intent?.run {
            if (this.hasExtra("intent_device_bean")) {
                val serializableExtra = this.getSerializableExtra("intent_device_bean")
                // Without the extra, or with a value of another type, the view model gets no
                // device and the list is never built.
                if (serializableExtra is HomeBean.DeviceBean) {
                    mViewModel.mDeviceBean = serializableExtra
                    mViewModel.getNVRProperties {
                        initRecyclerView(it)
                    }
                }
            }
        }
    }

    /**
     * 初始化通道列表
     */
    private fun initRecyclerView(properties: NVRDeviceProperties?) {
        // If the properties, the ChannelManage value, the ChannelSelect value or the binding is
        // null, no adapter is set.
        properties?.run {
            val channelInfoSetting = this.ChannelManage?.value
            channelInfoSetting?.run {
                val nvrChannelSettings = this
                val channelStatus = properties.ChannelSelect?.value
                channelStatus?.run {
                    val channelStatuses = this
                    mViewBinding?.run {
                        // For each channel status, the name is taken from the setting with the
                        // same channelNo. For example, status 2 and setting 2 "Gate" give status 2
                        // the name "Gate". If several settings match, the last one wins. A status
                        // with no match keeps its own name.
                        channelStatuses.forEach {
                            val channelStatus = it
                            nvrChannelSettings.forEach {
                                if (channelStatus.channelNo == it.channelNo) {
                                    channelStatus.channelName = it.channelName
                                }
                            }
                        }

                        mDeviceChannelSelectionAdapter =
                            DeviceChannelSelectionAdapter(channelStatuses)
                        this.recyclerView.adapter = mDeviceChannelSelectionAdapter
                        this.recyclerView.layoutManager =
                            LinearLayoutManager(
                                this@DeviceChannelSelectionActivity,
                                LinearLayoutManager.VERTICAL, false
                            )
                    }
                }
            }
        }
    }

    /**
     * 标题栏
     */
    private fun initTitleView() {
        mViewBinding?.run {
            this.saveBtn?.setOnClickListener {
                mDeviceChannelSelectionAdapter?.run {
                    val deviceBeanList = this.deviceBeanList
                    deviceBeanList?.run {
                        mViewModel.mDeviceBean?.run {
                            val deviceBean = this
                            showProgressDialog()
                            // The callback's Boolean reports success. The dialog is dismissed in
                            // both cases, and the screen closes only on true.
                            mViewModel.saveChannelConfig(
                                deviceBean.iotId,
                                deviceBeanList
                            ) {
                                dismissProgressDialog()
                                if (it) {
                                    finish()
                                } else {
                                    ToastUtils.showToast(
                                        this@DeviceChannelSelectionActivity,
                                        getString(com.hs.smart.a4xlib.R.string.player_operate_failure),
                                        Toast.LENGTH_SHORT
                                    )
                                }
                            }
                        }
                    }
                }
                // The refresh event is posted right after the save starts, before its result
                // arrives. It is also posted when there is no adapter or no device bean.
                EventBus.getDefault()
                    .post(
                        EventResult.getResult(
                            "refresh_home",
                            EventResult.RESULT_SUCCESS, ""
                        )
                    )
            }
        }

        // The left button closes the screen without saving.
        mTitleView?.run {
            this.setTitle(getString(com.hs.smart.a4xlib.R.string.channel_selection))
            this.setLeftButtonOnClickListener {
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_channel_selection
    }
}
