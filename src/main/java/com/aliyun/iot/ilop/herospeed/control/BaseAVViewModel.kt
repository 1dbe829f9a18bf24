/*
 * Abstract data-binding view model behind a device's live-view screen. It holds observable UI
 * state: alarm, audio, tab, full screen, recording, stream, talk, speed, light, flip and tracking.
 * Each setter pushes its change to bound views. It also holds LiveData for the home, rooms,
 * identity, player release and full-screen requests. Construction works out which device is
 * actually played and which NVR, if any, is its parent. Subclasses supply the device operations:
 * PTZ, presets, alarm, flip, stream parsing, PTZ support, sleep check and wake-up, mostly
 * reporting back through callbacks.
 */
package com.aliyun.iot.ilop.herospeed.control

import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData

import com.fenlenia.lsapp.bitdogbro.BR
import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.hs.smart.bean.HomeBean
import com.hs.smart.interfaces.IPresetPosition
import com.hs.smart.iotplayers.enums.ActionTypeEnum
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceCaches

abstract class BaseAVViewModel(val mDeviceBean: HomeBean.DeviceBean) : BaseViewModel() {
    /**
     * 当前家庭
     */
    var homeBeanMD = MutableLiveData<HomeBean?>()

    /**
     * 房间集合
     */
    var roomBeansMD = MutableLiveData<MutableList<HomeBean.RoomBean?>?>()


    /**
     * 当前用户信息
     */
    var identityIdMD = MutableLiveData<String?>()

    /**
     * Starts true, so observers see the player as released until something sets it false.
     */
    var mPlayerReleaseMD = MutableLiveData<Boolean>(true)

    /**
     * Null until set, giving a third state of not yet known besides true and false.
     */
    var mSupportPtz: Boolean? = null

    @Bindable
    var alarmStatus = 0
        set(alarmStatus) {
            field = alarmStatus
            notifyPropertyChanged(BR.alarmStatus)
        }

    @Bindable
    var audioEnable = false
        set(audioEnable) {
            field = audioEnable
            notifyPropertyChanged(BR.audioEnable)
        }

    @Bindable
    var currentTab: Int = 1
        set(currentTab) {
            field = currentTab
            notifyPropertyChanged(BR.currentTab)
        }

    @Bindable
    var fullScreen = false
        set(fullScreen) {
            field = fullScreen
            notifyPropertyChanged(BR.fullScreen)
        }

    @Bindable
    open var hasCloudService = false
        set(hasCloudService) {
            field = hasCloudService
            notifyPropertyChanged(BR.hasCloudService)
        }

    /**
     * Initial value is Int.MIN_VALUE, which observers registered at once receive before any real
     * switch request.
     */
    var actionSwitchFullScreenMD = MutableLiveData(Int.MIN_VALUE)

    /**
     * Eight preset slots, each null until filled.
     */
    var mPresetPositionArray = arrayOfNulls<IPresetPosition>(8)

    /**
     * Stream ids are kept as strings; revolution's default "0" matches mHDRatio.
     */
    var mHDRatio = "0"
    var mSDRatio = "1"

    var mParentDeviceBean: HomeBean.DeviceBean? = null
    var mCurrentDeviceBean: HomeBean.DeviceBean

    @Bindable
    var recordingStatus = false
        set(recordingStatus) {
            field = recordingStatus
            notifyPropertyChanged(BR.recordingStatus)
        }

    /**
     * This setter also logs each new stream value before storing it.
     */
    @Bindable
    var revolution: String = "0"
        set(value) {
            LogUtils.d("当前码流：$value")
            field = value
            notifyPropertyChanged(BR.revolution)
        }

    @Bindable
    var speed: Int = 1
        set(speed) {
            field = speed
            notifyPropertyChanged(BR.speed)
        }


    @Bindable
    var talking = false
        set(talking) {
            field = talking
            notifyPropertyChanged(BR.talking)
        }

    @Bindable
    var lightStatus = 3
        set(lightStatus) {
            field = lightStatus
            notifyPropertyChanged(BR.lightStatus)
        }

    @Bindable
    var flipStatus = 3
        set(flipStatus) {
            field = flipStatus
            notifyPropertyChanged(BR.flipStatus)
        }

    @Bindable
    var motionTrackStatus = 3
        set(motionTrackStatus) {
            field = motionTrackStatus
            notifyPropertyChanged(BR.motionTrackStatus)
        }


    /**
     * For an NVR, the NVR becomes the parent and its first channel the current device, so
     * channelList must hold at least one entry or this throws. A channel keeps itself as current
     * and looks its parent up in DeviceCaches. Any other device has no parent.
     */
    init {
        if (mDeviceBean.isNVRDevice()) {
            mParentDeviceBean = mDeviceBean
            mCurrentDeviceBean = mDeviceBean.channelList[0]
        } else {
            mCurrentDeviceBean = mDeviceBean
            if (mDeviceBean.isNVRChannel()) {
                mParentDeviceBean = DeviceCaches.getInstance().getParentDevice(mDeviceBean)
            }
        }
    }


    /**
     * AdvanceDeviceInfo is a type parameter, not a class: each call picks the type the block
     * receives, and the block may be left out.
     */
    abstract fun <AdvanceDeviceInfo> getDeviceAdvanceInfo(
        iotId: String,
        refresh: Boolean,
        block: ((AdvanceDeviceInfo?) -> Unit)? = null
    )



    /**
     * Default speed here is 5, separate from the bindable speed property, which starts at 1.
     */
    abstract fun ptzActionControl(action: ActionTypeEnum, speed: Int = 5)


    abstract fun moveDevicePosition(moveToPositionIndex: Int)

    abstract fun deleteDevicePosition(deletePositionIndex: Int, deleteCallback: (Boolean) -> Unit)

    abstract fun startDeviceAlarm(status: Int, callback: (Boolean) -> Unit)

    abstract fun flip(newFlipStatus: Int)

    abstract fun parseRatio()

    abstract fun checkPtzSupport(iotId: String, block: (Boolean) -> Unit)

    abstract fun checkDeviceSleepStatus(iotId: String, callback: (isSleep: Boolean) -> Unit)

    abstract fun wakeUpDevice(iotId: String, wakeUpCallback: (Boolean) -> Unit)
}
