/*
 * Entry page of the record plan flow: it asks the shared view model to load the record plans and
 * lets the user open the plan list for timed or intelligent recording. Each recording kind has one
 * click listener, set on its text, title and arrow views. That listener sends the kind's code to
 * the list fragment under the DeviceRecordTypes key.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrRecordPlanBinding

class NVRRecordPlanFragment : BaseMVVMFragment<NVRRecordPlanViewModel, FragmentNvrRecordPlanBinding>() {

    override fun getLayoutId() = R.layout.fragment_nvr_record_plan

    override fun createViewModel(owner: ViewModelStoreOwner): NVRRecordPlanViewModel {
        // The activity is passed as owner, so this page and the list page share one view model
        // instance and the plans it has loaded.
        return super.createViewModel(requireActivity())
    }

    override fun initView() {
        mViewBinding?.run {
            View.OnClickListener {
                val bundle = Bundle()
                // 1 = timed recording
                bundle.putInt("DeviceRecordTypes", 1)
                findNavController().navigate(
                    R.id.action_NVRRecordPlanFragment_to_NVRRecordPlanListFragment,bundle
                )
            }.also {
                timedRecordTv.setOnClickListener(it)
                timedRecordTvTitle.setOnClickListener(it)
                timedRecordArrow.setOnClickListener(it)
            }
            View.OnClickListener {
                val bundle = Bundle()
                // 16 = intelligent recording
                bundle.putInt("DeviceRecordTypes", 16)
                findNavController().navigate(
                    R.id.action_NVRRecordPlanFragment_to_NVRRecordPlanListFragment,bundle
                )
            }.also {
                intelligentTv.setOnClickListener(it)
                intelligentTvTitle.setOnClickListener(it)
                intelligentArrow.setOnClickListener(it)
            }
            setViewModel(mViewModel)
        }
        mViewModel.getRecordPlay()
    }

}
