/*
 * Edits the per-weekday time periods of one recording kind, picked by the DeviceRecordTypes
 * argument. A switch turns the kind on or off; turning it off by touch asks for confirmation and
 * then calls closeRecordPlan, and the period list shows only while the switch is on. Tapping a
 * period opens a 24-hour picker, writes the picked times into that bean and submits the schedule
 * through the shared view model. Rows come from the view model's map for this kind, keyed by
 * weekday, and are reloaded when the observed weekday changes.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordDayBean
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrRecordPlanListBinding
import com.hs.smart.projectutils.view.Time24HourPickerDialog

class NVRRecordPlanListFragment : BaseMVVMFragment<NVRRecordPlanViewModel, FragmentNvrRecordPlanListBinding>() {

    private var mCurrentRecordType = 0
    override fun getLayoutId() = R.layout.fragment_nvr_record_plan_list

    override fun createViewModel(owner: ViewModelStoreOwner): NVRRecordPlanViewModel {
        return super.createViewModel(requireActivity())
    }

    override fun initView() {
        // Only null arguments stop setup here; a missing key reads as 0, which takes the pop-back
        // branch below.
        arguments?.run {
            mCurrentRecordType = getInt("DeviceRecordTypes")
        } ?: return

        mViewModel.mCurrentRecordType = mCurrentRecordType
        mViewBinding?.run {
            setViewModel(mViewModel)
            switchBtn.setOnCheckedChangeListener { btn, isChecked ->
                if (btn.isPressed && !isChecked) {
                    showDialog(
                        "",
                        getString(com.hs.smart.a4xlib.R.string.video_close_tip),
                        getString(com.base.resmodule.R.string.cancel),
                        getString(com.ai.addxbase.R.string.ok)
                    ) { dialog, which ->
                        dialog.dismiss()
                        // -2 matches DialogInterface.BUTTON_NEGATIVE; that branch puts the switch
                        // back on.
                        if (which == -2) {
                            switchBtn.isChecked = true
                        } else {
                            mViewModel.closeRecordPlan(mCurrentRecordType) { success ->
                                if (success) {
                                    mViewModel.mCurrentWeekDayMD.value?.let {
                                        updateAdapter(it)
                                    }
                                } else {
                                    // A failed close turns the switch back on, which fires this
                                    // listener again and shows the list.
                                    switchBtn.isChecked = true
                                }
                            }
                        }
                    }
                }
                // Runs on every change, pressed or not, so the list hides at once when the switch
                // goes off, before the dialog is answered.
                hideOrShowDaytimeList(this, isChecked)
            }
            // 1 = timed recording, 16 = intelligent recording
            if (mCurrentRecordType == 1) {
                switchBtn.isChecked = mViewModel.timedRecordOpen
                recordType.text = requireActivity().getString(com.hs.smart.a4xlib.R.string.time_record)
                hideOrShowDaytimeList(this, mViewModel.timedRecordOpen)
            } else if(mCurrentRecordType == 16) {
                recordType.text = requireActivity().getString(com.hs.smart.a4xlib.R.string.ai_record)
                switchBtn.isChecked = mViewModel.intelligentRecordOpen
                hideOrShowDaytimeList(this, mViewModel.intelligentRecordOpen)
            } else {
                // Any other code leaves the page, though the setup below still runs in this pass.
                findNavController().popBackStack()
            }

            mAdapter = NVRRecordPlanAdapter(requireContext()).apply {
                setOnItemClick { position, nvrRecordDayBean ->
                    val startHour = nvrRecordDayBean.startTime / 3600
                    var endHour = nvrRecordDayBean.endTime / 3600
                    // An end inside hour 23 with seconds past the hour, such as 86399, is offered
                    // as hour 24; 82800 stays 23.
                    endHour = if (endHour == 23 && nvrRecordDayBean.endTime % 3600 != 0) {
                        endHour + 1
                    } else {
                        endHour
                    }

                    Time24HourPickerDialog.getInstance(startHour, endHour).run {
                        setSelectCallback { start, end ->
                            var startTimeList = start.split(":")
                            var endTimeList = end.split(":")
                            // The picker's strings are split on ':' into hour and minute, so 08:30
                            // gives 30600 seconds.
                            val startSecond = startTimeList[0].toInt() * 60 * 60 + startTimeList[1].toInt() * 60
                            var endSecond = endTimeList[0].toInt() * 60 * 60 + endTimeList[1].toInt() * 60
                            // 24:00 is stored as the last second of the day
                            endSecond = if (endSecond == 86400) {
                                86399
                            } else {
                                endSecond
                            }
                            // This bean is an element of the list taken from the view model's map,
                            // so the change is made in place before the schedule is submitted.
                            nvrRecordDayBean.startTime = startSecond
                            nvrRecordDayBean.endTime = endSecond
                            mAdapter?.notifyItemChanged(position)
                            summitRecordSchedule()
                        }
                        show(parentFragmentManager, Time24HourPickerDialog::class.java.name)
                    }
                }
            }
            recyclerView.adapter = mAdapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

            // Fills the list for weekday 0 at once; the observer below replaces it with the view
            // model's weekday when that value is delivered.
            updateAdapter(0)

            mViewModel.mCurrentWeekDayMD.observe(this@NVRRecordPlanListFragment) {
                updateAdapter(it)
                // Keeps the view model's currentWeekDay in step with the day on screen.
                mViewModel.currentWeekDay = it
            }
        }
    }

    private fun hideOrShowDaytimeList(viewBinding: FragmentNvrRecordPlanListBinding, isChecked:Boolean) {
        if (isChecked) {
            viewBinding.detectionTimeTitle.isVisible = true
            viewBinding.weekdayContainer.isVisible = true
            viewBinding.recyclerView.isVisible = true
        } else {
            viewBinding.detectionTimeTitle.isVisible = false
            viewBinding.weekdayContainer.isVisible = false
            viewBinding.recyclerView.isVisible = false
        }
    }

    private fun summitRecordSchedule() {
        // On success the list is reloaded from the map for the weekday held in mCurrentWeekDayMD.
        mViewModel.summitRecordSchedule {
            if (it) {
                mViewModel.mCurrentWeekDayMD.value?.let { weekDay ->
                    updateAdapter(weekDay)
                }
            }
        }
    }

    private fun updateAdapter(weekDay:Int) {
        // An unknown type code gives no map, and a weekday with no entry leaves the adapter's
        // previous list on screen.
        val map = when(mCurrentRecordType) {
            1 -> {
                mViewModel.mTimedPlanMap
            }
            16 -> {
                mViewModel.mIntelligentPlanMap
            }
            else -> {
                null
            }
        }
        map?.let {
            it[weekDay]?.run {
                mAdapter?.setRecordScheduleList(this)
            }
        }
    }

    /**
     * Set in initView; until then every adapter call here is skipped by the safe calls.
     */
    internal var mAdapter:NVRRecordPlanAdapter? = null

}
