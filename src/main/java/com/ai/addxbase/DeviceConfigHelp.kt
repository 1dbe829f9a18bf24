/*
 * Answers on/off questions about a device's UserConfigBean and caches that bean per serial number.
 * Most flag checks come in pairs: a bean overload reads one field and hands it to an Int? overload
 * that treats only 1 as on. The cooldown checks read different fields depending on whether
 * APDeviceManager reports a direct AP connection. cacheConfig and the two getCacheConfig readers
 * share one key format.
 */
package com.ai.addxbase

import com.addx.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UserConfigBean
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.cache.CacheDoubleUtils
import com.alibaba.fastjson.JSON

object DeviceConfigHelp {
    const val TAG = "DeviceConfigHelp"
    /**
     * A null bean or a null field yields false, and so does any value other than 1.
     */
    @JvmStatic
    fun isWhiteFlashOpen(bean: UserConfigBean?): Boolean {
        return isWhiteFlashOpen(bean?.whiteLightScintillation)
    }

    @JvmStatic
    fun isWhiteFlashOpen(whiteLightScintillation: Int?): Boolean {
        return whiteLightScintillation != null && whiteLightScintillation == 1
    }

    @JvmStatic
    fun isNightVersionOpen(bean: UserConfigBean?): Boolean {
        return isNightVersionOpen(bean?.needNightVision)
    }

    @JvmStatic
    fun isNightVersionOpen(needNightVersion: Int?): Boolean {
        return needNightVersion != null && needNightVersion == 1
    }

    @JvmStatic
    fun isRecordOpen(config: UserConfigBean?): Boolean{
        return isRecordOpen(config?.needVideo)
    }

    @JvmStatic
    fun isRecordOpen(needRecord: Int?): Boolean{
        return needRecord != null && needRecord == 1
    }

    @JvmStatic
    fun isAlarmOpen(config: UserConfigBean?): Boolean{
        return isAlarmOpen(config?.needAlarm)
    }

    @JvmStatic
    fun isAlarmOpen(needAlarm: Int?): Boolean{
        return needAlarm != null && needAlarm == 1
    }

    @JvmStatic
    fun isMotionDetectionOpen(config: UserConfigBean?): Boolean{
        return isMotionDetectionOpen(config?.needMotion)
    }

    //是否支持Cool down
    @JvmStatic
    fun supportCoolDown(config: UserConfigBean?, device: DeviceBean?): Boolean {
        val connState = APDeviceManager.getINSTANCE().apConn
        return if (connState) {
            // On an AP connection, support comes from the device's own support flags. Otherwise it
            // comes from the config's cooldown block, and a missing block yields false.
            device?.deviceSupport?.supportPirCooldown == 1
        } else {
            config?.cooldown?.isDeviceSupport == true
        }
    }

    @JvmStatic
    fun isSupportDeviceCall(config: UserConfigBean?): Boolean{
        // This is already a Boolean, and null counts as off.
        return config?.deviceCallToggleOn ?: false
    }

    @JvmStatic
    fun isMotionDetectionOpen(needMotion: Int?): Boolean{
        return needMotion != null && needMotion == 1
    }

    @JvmStatic
    fun isSportTrackOpen(config: UserConfigBean?): Boolean{
        // A null config is off without looking at motionTrack.
        return config != null && isSportTrackOpen(config.motionTrack)
    }

    @JvmStatic
    fun isMechanicalDingDongSwitch(config: UserConfigBean?): Boolean{
        return config != null && isMechanicalDingDongSwitch(config.mechanicalDingDongSwitch)
    }

    @JvmStatic
    fun isMechanicalDingDongSwitch(mechanicalDingDongSwitch: Int?): Boolean{
        return mechanicalDingDongSwitch != null && mechanicalDingDongSwitch == 1
    }

    @JvmStatic
    fun isSportTrackOpen(motionTrack: Int?): Boolean{
        return motionTrack != null && motionTrack == 1
    }

    @JvmStatic
    fun isPersonDetectionOpen(config: UserConfigBean?): Boolean{
        return isPersonDetectionOpen(config?.devicePersonDetect)
    }

    @JvmStatic
    fun isPersonDetectionOpen(personDetect: Int?): Boolean{
        return personDetect != null && personDetect == 1
    }

    @JvmStatic
    fun isAntiFlickerOpen(bean: UserConfigBean?): Boolean{
        return isAntiFlickerOpen(bean?.antiflickerSwitch)
    }

    @JvmStatic
    fun isAntiFlickerOpen(antiFlickerSwitch: Int?): Boolean{
        return antiFlickerSwitch != null && antiFlickerSwitch == 1
    }

    @JvmStatic
    fun isSportTrackMove(bean: UserConfigBean?): Boolean{
        // The reverse default: a null bean, a null mode or mode 0 all count as true. Any other
        // mode is false.
        return bean == null || isSportTrackMove(bean.motionTrackMode)
    }

    @JvmStatic
    fun isSportTrackMove(mode: Int?): Boolean{
        return mode == null || mode == 0
    }

    @JvmStatic
    fun isRecordIndicateLightOpen(bean: UserConfigBean?): Boolean{
        return isRecordIndicateLightOpen(bean?.recLamp)
    }

    @JvmStatic
    fun isRecordIndicateLightOpen(lightOpen: Int?): Boolean{
        return lightOpen != null && lightOpen == 1
    }

    /**
     * On a cache miss this returns a fresh UserConfigBean rather than null. The hard cast throws
     * if the cached object is of another type.
     */
    @JvmStatic
    fun getCacheConfig(sn: String): UserConfigBean {
        val configBean =
                CacheDoubleUtils.getInstance(true).getSerializable("CACHE_USER_CONFIG_" + sn)
        LogUtils.d(TAG, "getLocalUserConfig==" + JSON.toJSON(configBean))
        return if (configBean != null) {
            configBean as UserConfigBean
        } else UserConfigBean()
    }

    /**
     * The safe cast gives null both on a miss and when the cached object is not a UserConfigBean.
     */
    @JvmStatic
    fun getCacheConfigOrNull(sn: String): UserConfigBean?{
        val configBean =
            CacheDoubleUtils.getInstance(true).getSerializable("CACHE_USER_CONFIG_" + sn)
        LogUtils.d(TAG, "getLocalUserConfig==" + JSON.toJSON(configBean))
        return configBean as? UserConfigBean
    }

    /**
     * The key is built from config.serialNumber. Readers find the entry only if that equals the sn
     * they pass. The lock is on this object.
     */
    @JvmStatic
    @Synchronized
    fun cacheConfig(config: UserConfigBean?) {
        CacheDoubleUtils.getInstance(true).put(
                "CACHE_USER_CONFIG_" + config?.serialNumber,
                config
        )
        LogUtils.d(TAG, "cacheUserConfig==" + JSON.toJSON(config))
    }

    @JvmStatic
    fun isDeviceVoiceOpen(bean: UserConfigBean?): Boolean{
        // A null bean or a null field compares unequal to 1 and gives false.
        return bean?.voiceVolumeSwitch == 1
    }

    @JvmStatic
    fun isChargeAutoPowerOnOpen(bean: UserConfigBean?): Boolean{
        return bean?.chargeAutoPowerOnSwitch == 1
    }

    // 是否开启冷却时长
    @JvmStatic
    fun isCoolDownStateOpen(config: UserConfigBean?): Boolean {
        // Reads mIsApConn, whereas supportCoolDown reads apConn. On an AP connection the config's
        // coolDownEnable is used, otherwise cooldown.userEnable, and null gives false.
        val mIsApConn = APDeviceManager.getINSTANCE().mIsApConn
        return if (mIsApConn) {
            config?.coolDownEnable ?: false
        } else {
            config?.cooldown?.userEnable ?: false
        }
    }

    @JvmStatic
    fun getCooldownIntervalTime(config: UserConfigBean): Int {
        // On an AP connection this throws if coolDownCurrentValue is null. Otherwise it returns
        // the cooldown block's value.
        return if (APDeviceManager.getINSTANCE().mIsApConn) {
            config.coolDownCurrentValue!!.toInt()
        } else {
            config.cooldown.value
        }
    }
}
