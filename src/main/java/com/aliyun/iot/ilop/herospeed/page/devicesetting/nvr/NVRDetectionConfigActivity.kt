/*
 * Shows and edits the alarm detection settings of one NVR channel through a data-bound layout and
 * its view model. onCreate reads the device and optional light and audio configs from the intent,
 * fetches any missing config from the view model, and binds the results. It then wires switches,
 * rows and the volume bar so that each change goes through the view model. The view model's
 * channelDetectionConfig is the shared state: sub-screens receive it, and it is replaced when one
 * of them returns a result.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr

import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import android.widget.Toast
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig
import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmAreaActivity
import com.aliyun.iot.ilop.herospeed.page.devicesetting.AlarmSoundActivity
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrDetectionBinding
import com.hs.smart.bean.HomeBean

/**
 * NVR通道报警配置
 */
class NVRDetectionConfigActivity : BaseMVVMActivity<NVRChannelDetectionViewModel, ActivityNvrDetectionBinding>() {

    override fun getLayoutId(): Int {
        return com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_detection
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The device extra is required. If it is missing or of another type, this non-null cast
        // throws and the screen fails to open.
        val deviceBean = intent.getSerializableExtra("intent_device_bean") as HomeBean.DeviceBean
        // The nullable cast lets an absent light config fall through to the remote fetch below
        // instead of throwing.
        val mLightConfig= intent.getSerializableExtra("INTENT_NVR_LIGHT_CONFIG") as NVRChannelLightConfig?
        val mAudioConfig= intent.getParcelableExtra<NVRChannelAudioConfig>("INTENT_NVR_AUDIO_CONFIG")
        // Shadows the base class's nullable binding with a non-null local. If no binding exists,
        // the rest of the setup is skipped.
        val mViewBinding = mViewBinding ?: return
        mViewBinding.titleView.setLeftButtonOnClickListener {
            finish()
        }
        mViewBinding.titleView.setTitle(getString(com.ai.addxbase.R.string.detection_area))

        // This same device object is what every sub-screen below receives as intent_device_bean.
        mViewModel.mDeviceBean = deviceBean
        mViewBinding.viewModel = mViewModel
        // Errors the view model posts, such as a refused volume, are shown as a toast.
        mViewModel.mNetErrorMD.observe(this) {
            ToastUtils.showToast(this, it, Toast.LENGTH_SHORT)
        }
        // A config passed in the intent is bound directly and saves a request. Otherwise the fetch
        // callback binds it when it arrives.
        if (mLightConfig != null) {
            mViewBinding.lightConfig = mLightConfig
        }else{
            mViewModel.getNVRChannelLightConfig(deviceBean){
                mViewBinding.lightConfig = it
            }
        }
        if (mAudioConfig != null) {
            mViewBinding.audioConfig = mAudioConfig
        }else{
            mViewModel.getAudioConfig(deviceBean){
                mViewBinding.audioConfig = it
            }
        }
        // isPressed is true only for a real tap, so the switch changing because of data binding
        // does not send a write back to the device.
        mViewBinding.lightSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                mViewModel?.run {
                    // The switch state goes in the first argument, and the empty callback means
                    // the result is not handled here.
                    setChannelDetectionConfig(isChecked){

                    }
                }
            }
        }
        //拉取报警配置给页面刷新
        mViewModel.getChannelDetectionConfigRemote()
        mViewBinding.soundSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                mViewModel?.run {
                    // Passes null in the first position and the switch state in the second, the
                    // reverse of the light switch above.
                    setChannelDetectionConfig(null,isChecked){

                    }
                }
            }
        }
        // Unlike the three rows below, these two rows open their screens even before
        // channelDetectionConfig has loaded, so they may pass null.
        mViewBinding.detectionTypeContainer.setOnClickListener {
            SkipActivityManage.startNVRDetectionTypeConfigActivity(
                this,
                deviceBean,
                mViewModel.channelDetectionConfig
            )
        }
        mViewBinding.detectionSensContainer.setOnClickListener {
            SkipActivityManage.startAlarmSensitivityActivity(
                this,
                deviceBean,
                mViewModel.channelDetectionConfig
            )
        }
        mViewBinding.alarmAreaContainer.setOnClickListener {
            // Returns early until the detection config has loaded, so these screens never receive
            // null.
            mViewModel.channelDetectionConfig ?: return@setOnClickListener
            val intent = Intent(this, AlarmAreaActivity::class.java)
            intent.putExtra("intent_nvr_detection_config", mViewModel.channelDetectionConfig)
            intent.putExtra("intent_device_bean",mViewModel.mDeviceBean)
            // All three screens share request code 99, so onActivityResult treats their results
            // the same way.
            startActivityForResult(intent, 99)
        }
        mViewBinding.soundAndLightLl.setOnClickListener {
            mViewModel.channelDetectionConfig ?: return@setOnClickListener
            val intent = Intent(this, AlarmSoundActivity::class.java)
            intent.putExtra("intent_nvr_detection_config", mViewModel.channelDetectionConfig)
            intent.putExtra("intent_device_bean",mViewModel.mDeviceBean)
            startActivityForResult(intent, 99)
        }
        mViewBinding.alarmDetectionTimeContainer.setOnClickListener {
            mViewModel.channelDetectionConfig ?: return@setOnClickListener
            val intent = Intent(this,NVRChannelDetectionPlanActivity::class.java)
            intent.putExtra("intent_nvr_detection_config", mViewModel.channelDetectionConfig)
            intent.putExtra("intent_device_bean",mViewModel.mDeviceBean)
            startActivityForResult(intent,99)
        }
        mViewBinding.soundSeekbar.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The volume is sent once, when the drag ends, rather than on every progress step. A
            // null seekBar sends 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
               mViewModel.setAlarmVolume(seekBar?.progress?:0)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with an NVRDetectionConfig extra replaces the state. A cancel or an
        // extra of another type keeps the old config.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            data?.let {
                val config = data.getSerializableExtra("intent_nvr_detection_config")
                if (config is NVRDetectionConfig) {
                    // The next sub-screen that opens receives this updated config.
                    mViewModel.channelDetectionConfig = config
                }
            }
        }
    }
}
