package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig
import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordDayBean
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanAdapter
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrChannelDetectionBinding
import com.hs.smart.bean.HomeBean

/**
 * NVR通道侦测计划: the detection time segments of an NVR channel, one weekday at a time. Copy takes
 * the shown day's plan to other days (DetectionCopyActivity); save sends the plan to the NVR and hands
 * the config back to the caller.
 */
class NVRChannelDetectionPlanActivity :
    BaseMVVMActivity<NVRChannelDetectionViewModel, ActivityNvrChannelDetectionBinding>() {

    private val mAdapter by lazy { NVRRecordPlanAdapter(this) }

    override fun getLayoutId() = com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_channel_detection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = intent.getSerializableExtra("intent_nvr_detection_config") as? NVRDetectionConfig
        val deviceBean = intent.getSerializableExtra("intent_device_bean") as? HomeBean.DeviceBean
        if (config == null || deviceBean == null) {
            finish()
            return
        }
        mViewModel.mDeviceBean = deviceBean
        mViewModel.channelDetectionConfig = config
        mViewModel.parseAlarmTimeList()
        val binding = mViewBinding ?: return
        binding.setViewModel(mViewModel)
        binding.titleView.setLeftButtonOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = mAdapter
        mViewModel.mCurrentWeekDayMD.observe(this) { weekDay ->
            mViewModel.currentWeekDay = weekDay
            mAdapter.setRecordScheduleList(mViewModel.mTimedPlanMap.getOrPut(weekDay) { ArrayList<NVRRecordDayBean>() })
        }
        binding.copy.setOnClickListener {
            val copy = Intent(this, DetectionCopyActivity::class.java)
            copy.putExtra("intent_device_bean", deviceBean)
            copy.putExtra("intent_nvr_detection_config", mViewModel.channelDetectionConfig)
            copy.putExtra("current_position", mViewModel.currentWeekDay)
            startActivityForResult(copy, 99)
        }
        binding.saveBtn.setOnClickListener {
            // The edited segments go back into the config's schedule before it is sent.
            mViewModel.channelDetectionConfig?.schedTime?.forEach { day ->
                mViewModel.mTimedPlanMap[day.weekDay]?.let { day.oneDay = it }
            }
            mViewModel.setChannelDetectionConfig { returnConfig() }
        }
    }

    private fun returnConfig() {
        setResult(RESULT_OK, Intent().putExtra("intent_nvr_detection_config", mViewModel.channelDetectionConfig))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The copy page has already sent the plan; its config becomes this page's result.
        val config = data?.getSerializableExtra("intent_nvr_detection_config")
        if (requestCode == 99 && resultCode == RESULT_OK && config is NVRDetectionConfig) {
            mViewModel.channelDetectionConfig = config
            returnConfig()
        }
    }
}
