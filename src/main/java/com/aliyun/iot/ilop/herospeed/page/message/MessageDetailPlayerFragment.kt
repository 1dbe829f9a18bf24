/*
 * A fragment shown with the message_detail_player layout and DeviceMessageListViewModel. It reads
 * its position from its arguments and builds no views of its own.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.os.Bundle

import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.MessageDetailPlayerBinding
import com.hs.smart.bean.HomeBean

class MessageDetailPlayerFragment :BaseMVVMFragment<DeviceMessageListViewModel,MessageDetailPlayerBinding>() {
    private var mPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is -1 only when there are no arguments; a Bundle without the "position" key gives 0
        // from getInt.
        mPosition = arguments?.getInt("position")?:-1

    }
    override fun getLayoutId() = R.layout.message_detail_player
    override fun initView() {
    }
    var mDeviceBean :HomeBean.DeviceBean? = null

}
