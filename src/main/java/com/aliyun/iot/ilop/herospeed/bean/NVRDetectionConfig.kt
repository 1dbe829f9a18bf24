/*
 * Carries one channel's detection, alarm and schedule settings, and turns the raw sensitivity into
 * a localized label. The label lookup reads a string array from the application's resources, so
 * the application instance must already exist.
 */
package com.aliyun.iot.ilop.herospeed.bean

import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.page.bean.NVRCustomAlarm
import com.hs.smart.a4xlib.R
import java.io.Serializable

data class NVRDetectionConfig(
   var channel:Int, //对应的通道号
   var sensitivity:Int, //移动侦测灵敏度
   var sensitivityList:List<Int>,
   var motionEnable:Boolean, //移动侦测使能
   var humanEnable:Boolean,  //人形使能
   var vehicleEnable:Boolean, //车辆使能
   var petEnable:Boolean?, //宠物使能
   var alarmLightEnable:Boolean, //报警灯
   var alarmSoundType:Int, //声音类型
   var alarmSoundTypeList:List<Int>,
   var alarmSoundVolume:Int, //音量
   var alarmSoundVolumeMin:Int, //音量最小值
   var alarmSoundVolumeMax:Int, //音量最大值
   var area:List<String>, //检测区域
   var schedTime:List<NVRScheduleTime>, //侦测时间配置
   var alarmSoundEnable: Boolean, //报警声音开关
   var customAlarmSoundTypeList: List<NVRCustomAlarm>?, //自定义报警声音类型列表

): Serializable{
    fun getDetectionSensitivity():String{
        val sensitivityArray = HSApplication.getInstance().resources.getStringArray(R.array.motion_sensitivity_level_arrays)
        return when {
            // Three ranges pick a label: 0 to 5 gives the first entry, 6 to 9 the second, and
            // anything else, such as 10 or -1, the third.
            sensitivity in 0..5 -> {
                sensitivityArray[0]
            }
            sensitivity in 6..9 -> {
                sensitivityArray[1]
            }
            else -> {
                sensitivityArray[2]
            }
        }
    }
    fun supportPetDetection():Boolean{
        // A null petEnable means pet detection is unsupported, while false means supported but
        // switched off.
        return petEnable!=null
    }
}
