/*
 * Hosts the NVR channel settings pages in a navigation graph built in code. The graph is seeded
 * with the device bean and the entry channel bean read from the intent. The title bar follows the
 * current destination: its back button pops the graph or else closes the activity, and on the
 * video encode page its right text posts a click event over EventBus. The view model gets the
 * device bean in onCreate, before the delayed graph setup creates any fragment.
 */
package com.aliyun.iot.ilop.herospeed.ui

import android.os.Bundle
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRChannelSettingViewModel
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityChannelSettingsBinding
import com.hs.smart.bean.HomeBean

import de.greenrobot.event.EventBus

class NVRChannelSettingsActivity :
    BaseMVVMActivity<NVRChannelSettingViewModel, ActivityChannelSettingsBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_channel_settings
    private var mNavController: NavController? = null

    private var mDeviceBean: HomeBean.DeviceBean? = null
    private var mEntranceDeviceBean: HomeBean.DeviceBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTitleView?.setTitle(getString(com.hs.smart.a4xlib.R.string.channel_settings))
        mTitleView?.setTitleVisibility(View.VISIBLE)
        // Until the delayed navigation setup below has run, mNavController is null and this click
        // does nothing.
        mTitleView?.setLeftButtonOnClickListener { v ->
            mNavController?.let { controller ->
                if (!controller.popBackStack()) {
                    finish()
                }
            }
        }

        intent.run {
            mDeviceBean =
                getSerializableExtra("intent_device_bean") as HomeBean.DeviceBean?
            mEntranceDeviceBean =
                getSerializableExtra("INTENT_NVR_CHANNEL_BEAN") as HomeBean.DeviceBean?
        }


        if (mDeviceBean == null || mEntranceDeviceBean == null) {
            finish()
        }

        mViewModel.mDeviceBean = mDeviceBean
        // Navigation setup runs 100 ms after onCreate, through the decor view's message queue
        // rather than inline.
        window.decorView.postDelayed({
            mNavController =
                findNavController(R.id.nav_host_fragment)
            mNavController?.let { navController ->
                val navGraph =
                    navController.navInflater.inflate(R.navigation.nav_nvr_channel_setting)
                // The start destination is fixed here to the channel home page, whatever the graph
                // file declares.
                navGraph.setStartDestination(R.id.NVRChannelSettingHomeFragment)

                // Both beans reach the start destination as arguments under the same keys used for
                // the intent extras.
                val extra = Bundle()
                extra.putSerializable(
                    "intent_device_bean",
                    mDeviceBean
                )

                extra.putSerializable(
                    "INTENT_NVR_CHANNEL_BEAN",
                    mEntranceDeviceBean
                )

                navController.setGraph(navGraph, extra)

                navController.addOnDestinationChangedListener { controller, destination, arguments ->
                    mTitleView?.apply {
                        setTitle(destination.label)
                        if (destination.id == R.id.NVRChannelVideoEncodeFragment) {
                            setTitleRightText("")
                            // Only on the video encode page does tapping the right text post this
                            // result, which carries the key, the value 1 and the destination id.
                            setRightTextOnClickListener { v ->
                                EventBus.getDefault().post(
                                    EventResult.getResult(
                                        "NVR_CHANNEL_SETTING_TITLE_RIGHT_CLICK",
                                        1,
                                        destination.id
                                    )
                                )
                            }
                        } else {
                            setTitleRightText("")
                            // Other pages get an empty listener, so a click handler set on the
                            // encode page does not stay active after leaving it.
                            setRightTextOnClickListener { v ->
                            }
                        }
                    }
                }
            }

        }, 100)

    }

}
