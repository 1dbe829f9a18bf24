/*
 * Edits which detection types an NVR channel uses: motion, human, vehicle and pet. onCreate loads
 * the device bean and the optional current config from the intent into the view model, then gives
 * the view model to the layout binding. The title bar's right text saves the checkbox states
 * through setChannelDetectionConfig. Its callback returns the view model's config to the caller
 * under the same extra key and finishes.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting

import android.content.Intent
import android.os.Bundle
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDetectionTypeConfigBinding
import com.hs.smart.bean.HomeBean

class NVRDetectionTypeConfigActivity :
    BaseMVVMActivity<NVRChannelDetectionViewModel, ActivityDetectionTypeConfigBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This extra is required. A missing value makes the non-null cast throw.
        val deviceBean = intent.getSerializableExtra("intent_device_bean") as HomeBean.DeviceBean
        mViewModel.mDeviceBean = deviceBean
        // This extra is optional. When it is absent, the view model keeps whatever config it
        // already has.
        intent.getSerializableExtra("intent_nvr_detection_config")?.let {
            mViewModel.channelDetectionConfig = it as NVRDetectionConfig
        }
        mViewBinding?.viewModel = mViewModel

        mTitleView?.run {
            this.setLeftButtonOnClickListener {
                finish()
            }
            this.setTitle(getString(com.hs.smart.a4xlib.R.string.detection_type))
            this.setTitleRightText(getString(com.ai.addxbase.R.string.save))
            this.setRightTextColor(com.longse.theme.R.color.app_main_color)
            this.setRightTextSize(14)
            this.setRightTextOnClickListener {
                mViewBinding?.run {
                    // pet detection is only sent when the channel supports it
                    val petDetection =
                        if (mViewModel.channelDetectionConfig?.supportPetDetection() == true)
                            this.checkboxPet.isChecked
                        else null
                    mViewModel.setChannelDetectionConfig(
                        motionEnable = this.checkboxMotion.isChecked,
                        humanEnable = this.checkboxHumman.isChecked,
                        vehicleEnable = this.checkboxCar.isChecked,
                        petEnable = petDetection
                    ) {
                        // The result is set only after the save callback runs. Leaving through the
                        // left button returns no data and the default cancelled result.
                        setResult(
                            RESULT_OK,
                            Intent().putExtra(
                                "intent_nvr_detection_config",
                                mViewModel.channelDetectionConfig
                            )
                        )
                        finish()
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detection_type_config
    }
}
