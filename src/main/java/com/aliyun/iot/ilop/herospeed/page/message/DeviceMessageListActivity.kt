/*
 * Shows one device's message list inside a navigation host. The static start method puts the
 * device bean into the intent. onStart reads it back, stores it in the view model and builds the
 * navigation graph with the list fragment as the start destination. The title bar's back button
 * first pops the navigation back stack and closes the activity only when there is nothing left to
 * pop.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDeviceMessageListBinding
import com.hs.smart.bean.HomeBean

class DeviceMessageListActivity : BaseMVVMActivity<DeviceMessageListViewModel,
        ActivityDeviceMessageListBinding>() {

    private var mNavController: NavController? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_device_message_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTitleView?.setTitle(getString(com.hs.smart.a4xlib.R.string.message_center))
        mTitleView?.setTitleVisibility(View.VISIBLE)
        mTitleView?.setLeftButtonOnClickListener {
            // popBackStack returns false only when nothing can be popped. While the controller is
            // still null the result is null, not false, so the button does nothing until onStart
            // has set it up.
            if (mNavController?.popBackStack() == false) {
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // When the view model already holds a bean, for example after the activity stops and
        // starts again, only the controller is looked up and the graph is not rebuilt.
        if (mNavController == null && mViewModel.getDeviceBean() != null) {
            mNavController = findNavController(R.id.nav_host_fragment)
        }
        if (mViewModel.getDeviceBean() == null) {
            val deviceBean = intent.getSerializableExtra("intent_device_bean") as HomeBean.DeviceBean?
            if (null != deviceBean) {
                mViewModel.setDeviceBean(deviceBean)
                mNavController = findNavController(R.id.nav_host_fragment)
                mNavController?.let {
                    val navGraph = it.navInflater.inflate(R.navigation.nav_device_message)
                    navGraph.setStartDestination(R.id.deviceMessageListFragmentKt)
                    val bundle = Bundle()
                    bundle.putSerializable("intent_device_bean", deviceBean)
                    // Both argument keys carry the same device bean object.
                    bundle.putSerializable("INTENT_NVR_CHANNEL_BEAN", deviceBean)
                    it.setGraph(navGraph, bundle)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity, deviceBean: HomeBean.DeviceBean) {
            val intent = Intent(activity, DeviceMessageListActivity::class.java)
            intent.putExtra("intent_device_bean", deviceBean)
            activity.startActivity(intent)
        }
    }

}
