/*
 * Holds a device's record plan and splits it into per-weekday slot lists for timed (type 1) and
 * intelligent (type 16) recording, which the screen edits. getRecordPlay fetches the plan for the
 * device's channel. Assigning mRecordPlan reruns checkPlan, which rebuilds both maps, sets the two
 * open flags and pads each day with fillPlan. summitRecordSchedule writes the map contents back
 * into the plan's days before sending it. closeRecordPlan blanks one type's slots in place and
 * puts them back if the request fails.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan

import android.widget.Toast
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData

import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager
import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordDayBean
import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordPlanBean
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.hs.smart.a4xlib.R
import com.hs.smart.a4xlib.utils.MainHandler
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils

class NVRRecordPlanViewModel() : BaseViewModel() {
    var mDeviceBean: HomeBean.DeviceBean? = null//当前设备信息
    var mCurrentRecordType = 0;

    /**
     * True when the last parsed plan held at least one non-empty timed slot; each set logs and
     * notifies data binding.
     */
    var timedRecordOpen = false
        @Bindable
        get() = field
        set(open) {
            LogUtils.d("定时录像->$open")
            field = open
            notifyPropertyChanged(26)
        }

    var intelligentRecordOpen = false
        @Bindable
        get() = field
        set(open) {
            LogUtils.d("智能录像->$open")
            field = open
            notifyPropertyChanged(14)
        }

    /**
     * Every assignment, even of the same object, runs checkPlan, so both maps and flags are
     * rebuilt from the new value.
     */
    private var mRecordPlan: NVRRecordPlanBean? = null
        set(value) {
            field = value
            checkPlan(value)
        }//录像计划

    /**
     * Weekday to slot list. The real slots are the plan's own beans, so editing one here also
     * edits the plan object.
     */
    val mTimedPlanMap = HashMap<Int, ArrayList<NVRRecordDayBean>>()//定时录像计划
    val mIntelligentPlanMap = HashMap<Int, ArrayList<NVRRecordDayBean>>()//智能录像计划
    val mCurrentWeekDayMD = MutableLiveData(0)

    var currentWeekDay
            = 0
        @Bindable
        get() = field
        set(currentDay) {
            field = currentDay
            notifyPropertyChanged(8)
        }

    fun setCurrentWeekDayMD(weekDay: Int) {
        mCurrentWeekDayMD.postValue(weekDay)
    }

    /**
     * 配置新的录像计划
     */
    fun summitRecordSchedule(callback: (success: Boolean) -> Unit) {
        //将新配置的的定时、智能录像汇总到新的录像计划
        val recordPlan = mRecordPlan
        // Each day is rebuilt as its timed list followed by its intelligent list, padding
        // included. For example, a day parsed with 3 timed slots and no intelligent ones goes out
        // with 16 entries, 13 of them at 0–0. Slots of any other type were never put in a map, so
        // they are dropped here.
        if (recordPlan != null) {
            recordPlan.schedTime?.let {
                it.forEach {
                    it.oneDay.clear()
                    mTimedPlanMap[it.weekDay]?.let { list ->
                        it.oneDay.addAll(list)
                    }
                    mIntelligentPlanMap[it.weekDay]?.let { list ->
                        it.oneDay.addAll(list)
                    }
                }
            }

            //summit
            mDeviceBean?.let { deviceBean ->
                showLoading()
                NVRSettingRequestManager.getController(deviceBean.iotId).setNVRRecordPlan(recordPlan,
                    object : NVRSettingCallback2<Void> {
                        override fun onSuccess(t: Void?) {
                            dismissLoading()
                            MainHandler.getInstance().post {
                                ToastUtils.showToast(
                                    HSApplication.getInstance(),
                                    HSApplication.getInstance()
                                        .getString(R.string.player_operate_success),
                                    Toast.LENGTH_SHORT
                                )
                                // Reassigning reruns checkPlan, so blank slots drop out, the days
                                // are padded again, and the flags follow the saved plan.
                                mRecordPlan = recordPlan;
                                callback(true)
                            }
                        }

                        override fun onFailed(error: String?) {
                            dismissLoading()
                            callback(false)
                            MainHandler.getInstance().post {
                                ToastUtils.showToast(
                                    HSApplication.getInstance(),
                                    error,
                                    Toast.LENGTH_SHORT
                                )
                            }
                        }
                    })
            }
        }
    }


    /**
     * Clears both maps first so nothing from an earlier plan survives. It then creates an entry
     * for every weekday in schedTime, even one without slots, so fillPlan pads that day too. A
     * slot is kept unless both ends are 0, so a slot from 0 to 300 still counts.
     */
    private fun checkPlan(recordPlan: NVRRecordPlanBean?) {
        mTimedPlanMap.clear()
        mIntelligentPlanMap.clear()

        var hasTimedRecord = false
        var hasIntelligentRecord = false
        recordPlan?.schedTime?.let {
            it.forEach {
                var dayArray = mTimedPlanMap[it.weekDay]
                if (dayArray == null) {
                    dayArray = ArrayList<NVRRecordDayBean>()
                    mTimedPlanMap[it.weekDay] = dayArray
                }

                var intelligentDayArray = mIntelligentPlanMap[it.weekDay]
                if (intelligentDayArray == null) {
                    intelligentDayArray = ArrayList<NVRRecordDayBean>()
                    mIntelligentPlanMap[it.weekDay] = intelligentDayArray
                }

                it.oneDay?.let { //跳过开始和结束时间都为0的空时段
                    it.forEach {
                        if (it.startTime != 0 || it.endTime != 0) {
                            if (it.recordType == 1/*录像类型 1定时录像 16智能录像*/) {
                                hasTimedRecord = true
                                dayArray.add(it)
                            } else if (it.recordType == 16) {
                                hasIntelligentRecord = true
                                intelligentDayArray.add(it)
                            }
                        }
                    }
                }
            }
        }

        timedRecordOpen = hasTimedRecord
        intelligentRecordOpen = hasIntelligentRecord

        fillPlan()
    }

    /***
     * 添加默认项
     */
    private fun fillPlan() {
        // Pads each day list up to 8 with blank 0–0 slots of the matching type. A day holding 2
        // timed slots gets 6 blanks, and a list already at 8 or more is left as is.
        mTimedPlanMap.entries.forEach {
            if (it.value.size < 8) {
                for (index in 0 until 8 - it.value.size) {
                    val bean = NVRRecordDayBean()
                    bean.recordType =
                        1//录像类型 1定时录像 16智能录像
                    bean.startTime = 0
                    bean.endTime = 0
                    it.value.add(bean)
                }
            }
        }

        mIntelligentPlanMap.entries.forEach {
            if (it.value.size < 8) {
                for (index in 0 until 8 - it.value.size) {
                    val bean = NVRRecordDayBean()
                    bean.recordType =
                        16//录像类型 1定时录像 16智能录像
                    bean.startTime = 0
                    bean.endTime = 0
                    it.value.add(bean)
                }
            }
        }
    }

    /**
     * 获取录像计划
     */
    fun getRecordPlay() {
        // Does nothing until mDeviceBean is set. A null result is stored too, which empties both
        // maps and turns both flags off.
        mDeviceBean?.let { deviceBean ->
            showLoading()
            NVRSettingRequestManager.getController(deviceBean.iotId)
                .getNVRRecordPlan(deviceBean.channelNo, object : NVRSettingCallback2<NVRRecordPlanBean> {
                    override fun onSuccess(t: NVRRecordPlanBean?) {
                        dismissLoading()
                        mRecordPlan = t;
                    }

                    override fun onFailed(error: String?) {
                        dismissLoading()
                        MainHandler.getInstance().post {
                            ToastUtils.showToast(HSApplication.getInstance(), error, Toast.LENGTH_SHORT)
                        }
                    }
                })
        }
    }

    /**
     * 关闭某个类型的录像计划居 录像计划
     * @param currentRecordType 录像时间->1 智能->16
     */
    fun closeRecordPlan(currentRecordType: Int, callback: (success: Boolean) -> Unit) {
        val recordPlan = mRecordPlan;
        // Each matched slot gets a closure holding its old start and end, so a failed request can
        // put the plan back.
        val restoreSlots = ArrayList<() -> Unit>()
        if (recordPlan != null) {
            recordPlan.schedTime?.let {
                it.forEach {
                    it.oneDay?.let {
                        it.forEach {
                            // Matching is by exact type, so passing 1 blanks every timed slot on
                            // every day and leaves type 16 slots untouched.
                            if (it.recordType == currentRecordType) {
                                val bean = it
                                val start = it.startTime
                                val end = it.endTime
                                restoreSlots.add { bean.startTime = start; bean.endTime = end }
                                it.endTime = 0
                                it.startTime = 0
                            }
                        }
                    }
                }
            }

            //summit
            mDeviceBean?.let { deviceBean ->
                NVRSettingRequestManager.getController(deviceBean.iotId)
                    .setNVRRecordPlan(recordPlan, object : NVRSettingCallback2<Void> {
                        override fun onSuccess(t: Void?) {
                            // Reparses the zeroed plan, so the closed type's flag turns false and
                            // its days hold only padding.
                            mRecordPlan = recordPlan;
                            dismissLoading()
                            callback(true)
                        }

                        override fun onFailed(error: String?) {
                            dismissLoading()
                            // Times are restored before the callback runs. The maps share these
                            // beans, so they show the old times again.
                            restoreSlots.forEach { it() }
                            callback(false)
                            MainHandler.getInstance().post {
                                ToastUtils.showToast(HSApplication.getInstance(), error, Toast.LENGTH_SHORT)
                            }
                        }
                    })
            }
        }
    }
}
