/*
 * Hosts the NVR record plan screens inside a navigation host fragment and puts the device from the
 * launching intent on the activity's view model. The fragments build their view model with this
 * activity as owner, so they can reach that device bean. The title's back button walks back
 * through the navigation stack before it closes the activity.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMActivity
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrRecordPlanBinding
import com.hs.smart.bean.HomeBean

class NVRRecordPlanActivity : BaseMVVMActivity<NVRRecordPlanViewModel, ActivityNvrRecordPlanBinding>() {

    private var mNavigationController: NavController? = null
    override fun getLayoutId() = R.layout.activity_nvr_record_plan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a HomeBean.DeviceBean extra is kept; a missing extra or one of another type leaves
        // mDeviceBean unset.
        intent.getSerializableExtra("intent_device_bean")?.let {
            if (it is HomeBean.DeviceBean) {
                mViewModel.mDeviceBean = it
            }
        }
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        mNavigationController = navHostFragment.navController

        mViewBinding?.run {
            titleView.setLeftButtonOnClickListener {
                // Leave the activity once there is no fragment left to pop
                if (mNavigationController?.popBackStack() == false) {
                    finish()
                }
            }
        }

    }
}
