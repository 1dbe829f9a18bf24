/*
 * Holds one device for a live-playback page. getInstance stores the device bean in the arguments
 * under "intent_device_bean", initView reads it back into mDeviceBean, and getPlayerView exposes
 * the player view from the inflated binding, which is null whenever the binding is null.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail

import android.os.Bundle
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentLivePlayerBinding
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.player.action.PlayerView

/**
 * Create through getInstance, which guarantees the device bean is
 * in the arguments.
 */
class LivePlayerFragment constructor() :
    BaseMVVMFragment<BaseViewModel, FragmentLivePlayerBinding>() {
    var mDeviceBean: HomeBean.DeviceBean? = null

    override fun initView() {
        mDeviceBean = arguments?.run {
            // The cast targets a non-null type, so arguments that lack this key make it throw.
            // When there are no arguments at all, mDeviceBean stays null.
            this.getSerializable("intent_device_bean") as HomeBean.DeviceBean
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_player
    }

    companion object {
        @JvmStatic
        fun getInstance(deviceBean: HomeBean.DeviceBean): LivePlayerFragment = LivePlayerFragment().apply {
            arguments = Bundle().apply {
                putSerializable("intent_device_bean", deviceBean)
            }
        }
    }

    fun getPlayerView(): PlayerView? {
        return mViewBinding?.playerView
    }
}
