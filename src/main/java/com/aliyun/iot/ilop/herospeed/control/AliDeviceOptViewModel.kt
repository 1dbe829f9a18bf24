/*
 * Drives a networked camera through IPCManager by reading its property set and writing single
 * properties back. getDeviceAdvanceInfo fetches the properties once and caches them in
 * aliDevicePropertiesMD, and the PTZ, sleep, flip and preset methods all reuse that cache. Writes
 * are built as a small map or JSON object and passed to setProperties inside sendRequest, and most
 * results reach callers through runOnMainThread. Preset slots live in mPresetPositionArray:
 * getPresetPosition fills it, move, delete and save mark one slot with a presetAction code and
 * send the whole array, and getPresetPositionImage attaches picture URLs. ptzActionControl turns
 * press and release events into start and stop commands.
 */
package com.aliyun.iot.ilop.herospeed.control

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.aliyun.iotx.linkvisual.IPCManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hs.smart.a4xlib.R
import com.hs.smart.bean.CollectionBean
import com.hs.smart.bean.DevicePropertiesBean
import com.hs.smart.bean.HomeBean
import com.hs.smart.interfaces.IPresetPosition
import com.hs.smart.iotplayers.bean.AliDevicePropertiesResponse
import com.hs.smart.iotplayers.bean.AliResponseWrapper
import com.hs.smart.iotplayers.bean.OperateBean
import com.hs.smart.iotplayers.bean.PictureInfoBeanWrapper
import com.hs.smart.iotplayers.enums.ActionTypeEnum
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceInfoUtil
import com.hs.smart.util.GsonUtil
import org.json.JSONObject

/**
 * The members mSupportPtz, revolution, flipStatus, mPresetPositionArray, mDeviceBean and
 * mCurrentDeviceBean are not declared here and so come from BaseAVViewModel. Reads of properties
 * use mDeviceBean.iotId, while most writes use mCurrentDeviceBean.iotId.
 */
class AliDeviceOptViewModel(deviceBean: HomeBean.DeviceBean) :BaseAVViewModel(deviceBean) {

    /**
     * Holds the last successfully parsed property set. It stays null until the first good fetch,
     * and getDeviceAdvanceInfo returns it without a network call unless refresh is requested.
     */
    var aliDevicePropertiesMD = MutableLiveData<DevicePropertiesBean>()
    /**
     * Holds the raw action from the previous ptzActionControl call. It is used to drop repeats and
     * to pick which stop command a release maps to.
     */
    var lastAction: ActionTypeEnum? = null
    private var mHumanDetectSupport: OperateBean? = null   //人形检测
    private var mOfflineAlertSupport: OperateBean? = null  //离线提醒
    private var mVoiceAlertSupport: OperateBean? = null    //语音警戒
    private var mAutoAlarmSupport: OperateBean? = null     //本地报警
    private var mSleepSupport: OperateBean? = null          //睡眠
    private var mVideoFlipSupport: OperateBean? = null      //视频翻转
    private var mLightSwitchSupport: OperateBean? = null   //灯光开关
    private var mVideoEncryptSupport: OperateBean? = null      //数据加密

    /**
     * A cached mSupportPtz answers immediately. Otherwise support is true only when
     * PropertySupport.value.ptzSupport equals 1, and a failed read or a missing property gives
     * false.
     */
    override fun checkPtzSupport(iotId: String, block: (Boolean) -> Unit) {
        if (mSupportPtz != null) {
            block(mSupportPtz!!)
        }
        else {
            getDeviceAdvanceInfo<DevicePropertiesBean>(iotId, false) {
                it?.let {
                    val support = it.PropertySupport != null
                            && it.PropertySupport!!.value != null
                            && it.PropertySupport!!.value!!.ptzSupport == 1
                    block(support)

                }?:let {
                    block(false)
                }
            }
        }
    }

    /**
     * Copies StreamVideoQuality into revolution as a string. If the cache or that property is
     * null, revolution keeps its previous value.
     */
    override fun parseRatio() {
        aliDevicePropertiesMD.value?.let {
            if (it.StreamVideoQuality != null) {
                revolution = it.StreamVideoQuality!!.value.toString()
            }
        }
    }

    /**
     * DeviceInfoUtil.needSendSunWakeup decides the answer from the possibly null property set.
     * true tells the caller the device is asleep and needs waking.
     */
    override fun checkDeviceSleepStatus(iotId: String, callback: (sleep: Boolean) -> Unit) {
        getDeviceAdvanceInfo<DevicePropertiesBean>(iotId, false) {
            if (DeviceInfoUtil.needSendSunWakeup(it)) {
                LogUtils.d("设备当前休眠状态 -> ${it?.LowPowerWakeupControl?.value}")
                callback(true)
            }
            else {
                callback(false)
            }
        }
    }

    /**
     * The generic type is only an unchecked cast of DevicePropertiesBean, so callers must ask for
     * that type. Success requires the SDK success flag, a non-null body, response code 200 and
     * non-null data. Failure paths call block straight from the SDK callback, while the success
     * path calls it from runOnMainThread.
     */
    override fun <AdvanceDeviceInfo> getDeviceAdvanceInfo(iotId: String, refresh:Boolean, block: ((AdvanceDeviceInfo?) -> Unit)?) {
        if (aliDevicePropertiesMD.value != null && !refresh) {
            block?.invoke(aliDevicePropertiesMD.value as AdvanceDeviceInfo?)
        }
        else {
            sendRequest {
                IPCManager.getInstance().getDevice(iotId).getProperties { success, bean ->
                    if (success && bean != null) {
                        val baseBean = GsonUtil.jsonToObject(bean.toString(), AliDevicePropertiesResponse::class.java)
                        if (baseBean != null && baseBean.code == 200 && baseBean.data != null) {
                            // The cache update, parseRatio and block all run in one main-thread
                            // task, so block already sees the new revolution.
                            runOnMainThread {
                                aliDevicePropertiesMD.value = baseBean.data
                                parseRatio()
                                block?.invoke(baseBean.data as AdvanceDeviceInfo?)
                            }
                        }
                        else {
                            block?.invoke(null)
                        }
                    }
                    else {
                        block?.invoke(null)
                    }
                }
            }
        }
    }

    /**
     * Writes LowPowerWakeupControl = 1. The callback gets true only when the transport succeeds
     * and the parsed response code is 200.
     */
    override fun wakeUpDevice(iotId: String, wakeUpCallback: (Boolean) -> Unit) {
        val hashMap = HashMap<String, Any>().apply {
            put("LowPowerWakeupControl", 1)
        }
        sendRequest {
            IPCManager.getInstance().getDevice(iotId).setProperties(hashMap) { success, bean ->
                if (success) {
                    // rawType drops the generic argument, so Gson parses only to the raw
                    // AliResponseWrapper class. Only code is read afterwards.
                    val baseBean = GsonUtil.jsonToObject(bean.toString(), object : TypeToken<AliResponseWrapper<String>>() {}.rawType) as AliResponseWrapper<String>?
                    runOnMainThread {
                        wakeUpCallback(baseBean?.code == 200)
                    }
                }
                else {
                    runOnMainThread {
                        wakeUpCallback(success)
                    }
                }
            }
        }
    }

    /**
     * Writes ManualAlarm with the given status. The callback reports only the SDK success flag,
     * not a response code.
     */
    override fun startDeviceAlarm(status: Int, callback: (Boolean) -> Unit) {
        val json = com.alibaba.fastjson.JSONObject().apply {
            put("ManualAlarm", status)
        }
        sendRequest {
            IPCManager.getInstance().getDevice(mCurrentDeviceBean.iotId).setProperties(json) { success, _ ->
                runOnMainThread {
                    callback(success)
                }
            }
        }
    }

    /**
     * Uses OperationControl function id 5. flipStatus changes only when the write succeeds, and
     * that happens on the main thread via deviceOpt.
     */
    override fun flip(newFlipStatus: Int) {
        deviceOpt(newFlipStatus, 5) {
            flipStatus = if (it) newFlipStatus else flipStatus
        }
    }

    /**
     * Edits the cached OperationControl list in place by setting funStatus on every entry whose
     * functionId matches. It then sends the whole list, so the cache holds the new status whatever
     * the write returns. If no entry matches, the list is sent unchanged. With no properties
     * available, the callback gets false and nothing is sent.
     */
    fun deviceOpt(status:Int, functionId:Int, callback:(Boolean) -> Unit) {
        getDeviceAdvanceInfo<DevicePropertiesBean>(mDeviceBean.iotId, false) {
            it?.let {
                val json = com.alibaba.fastjson.JSONObject()
                it.OperationControl.value.forEach { operation ->
                    if (operation.functionId == functionId) {
                        operation.funStatus = status
                    }
                }
                json.put("OperationControl", it.OperationControl.value)
                sendRequest {
                    IPCManager.getInstance().getDevice(mCurrentDeviceBean.iotId).setProperties(json) { success, _ ->
                        runOnMainThread {
                            callback(success)
                        }
                    }
                }
            }?:let {
                callback(false)
            }
        }
    }

    /**
     * Writes MotionTrackingSwitch directly without consulting the cache. The callback receives the
     * SDK success flag on the main thread.
     */
    fun enableOrDisableMotionTracking(motionStatus:Int, callback: (Boolean) -> Unit) {
        val json = com.alibaba.fastjson.JSONObject()
        json.put("MotionTrackingSwitch", motionStatus)
        sendRequest {
            IPCManager.getInstance().getDevice(mCurrentDeviceBean.iotId).setProperties(json) { success, _ ->
                runOnMainThread {
                    callback(success)
                }
            }
        }
    }

    /**
     * Writes StreamVideoQuality but leaves the cache alone, so parseRatio keeps the old value
     * until a refresh fetch.
     */
    fun changeStream(stream:Int, callback: (Boolean) -> Unit) {
        val map = HashMap<String, Any>().apply {
            this["StreamVideoQuality"] = stream
        }
        sendRequest {
            IPCManager.getInstance().getDevice(mCurrentDeviceBean.iotId).setProperties(map) { success, value ->
                runOnMainThread {
                    callback(success)
                }
            }
        }
    }

    /**
     * Copies preset entries into the fixed array by index and drops any past its size. For
     * example, with 4 slots and 6 entries, only entries 0 to 3 are kept. Slots beyond the list
     * length keep their earlier contents. The callback always fires, even when no properties were
     * read.
     */
    fun getPresetPosition(callback:(Array<IPresetPosition?>) -> Unit) {
        getDeviceAdvanceInfo<DevicePropertiesBean>(mDeviceBean.iotId, false) {
            it?.PresetPosition?.value?.let { presetPositionList ->
                presetPositionList.forEachIndexed { index, positionBean ->
                    if (index < mPresetPositionArray.size) {
                        mPresetPositionArray[index] = positionBean
                    }
                }
            }
            callback(mPresetPositionArray)
        }
    }

    /**
    移动到指定预置位
     */
    override fun moveDevicePosition(moveToPositionIndex:Int) {
        // The index must be inside the array bounds. Null slots and slots that are not
        // CollectionBean are ignored silently.
        val iPresetPosition = mPresetPositionArray[moveToPositionIndex]
        if (iPresetPosition != null && iPresetPosition is CollectionBean) {
            // presetAction 1 marks this slot as the move target within the full array sent next.
            iPresetPosition.presetAction = 1
            val hashMap = HashMap<String, Any>().apply {
                this["PresetPosition"] = mPresetPositionArray
            }
            sendRequest {
                IPCManager.getInstance().getDevice(mCurrentDeviceBean.iotId).setProperties(hashMap) { result, msg ->
                    if (!result) {
                        ToastUtils.showToast(HSApplication.getInstance(), HSApplication.getInstance().getString(R.string.player_operate_failure), 0)
                    }
                }
                // This runs inside the same sendRequest block right after setProperties is issued,
                // so it does not wait for the result. A failure only produces a toast.
                iPresetPosition.presetAction = 2 //调用完成直接设置状态，

            }
        }
    }

    /**
     * Marks the slot with presetAction 3 and sends the whole array. On success, picId and
     * positionImageUrl are emptied, and presetAction stays 3 whatever the result. deleteCallback
     * receives the result on the main thread, and invalid slots produce no callback at all.
     */
    override fun deleteDevicePosition(deletePositionIndex: Int, deleteCallback:(Boolean) -> Unit) {
        val iPresetPosition = mPresetPositionArray[deletePositionIndex]
        if (iPresetPosition != null && iPresetPosition is CollectionBean) {
            iPresetPosition.presetAction = 3
            val hashMap = HashMap<String, Any>().apply {
                this["PresetPosition"] = mPresetPositionArray
            }
            sendRequest {
                IPCManager.getInstance().getDevice(mCurrentDeviceBean.iotId).setProperties(hashMap) { result, msg ->
                    if (result) {
                        LogUtils.d("删除预置位成功：$iPresetPosition")
                        iPresetPosition.picId = ""
                        iPresetPosition.positionImageUrl = ""
                    }
                    else {
                        LogUtils.d("删除预置位失败：$iPresetPosition")
                        ToastUtils.showToast(HSApplication.getInstance(), HSApplication.getInstance().getString(R.string.player_operate_failure), 0)
                    }
                    runOnMainThread {
                        deleteCallback(result)
                    }
                }
            }
        }
    }

    /**
     * Works in two steps: a device capture with version 2.0.0 returns a pictureId, then the slot
     * is updated and the array is written. saveCallback fires only after both steps succeed. A
     * capture failure, a missing pictureId or a slot that is not CollectionBean ends the call
     * without a callback.
     */
    fun saveDevicePosition(savePositionIndex:Int, positionName:String, saveCallback:(Int, IPresetPosition) -> Unit) {
        sendRequest {
            val device = IPCManager.getInstance().getDevice(mCurrentDeviceBean.iotId)
            device.capture("2.0.0", object : IoTCallback {
                override fun onFailure(p0: IoTRequest?, p1: Exception?) {
                    ToastUtils.showToast(HSApplication.getInstance(), HSApplication.getInstance().getString(R.string.device_not_ready), 0)
                }

                override fun onResponse(p0: IoTRequest?, p1: IoTResponse?) {
                    p1?.let {
                        // Data that does not parse becomes an empty object, so it takes the same
                        // path as a missing pictureId.
                        val json = try { JSONObject(it.data.toString()) } catch (e: org.json.JSONException) { JSONObject() }
                        if (json.has("pictureId")) {
                            val pictureId = json.getString("pictureId")
                            LogUtils.d("触发设备截图，图片id：$pictureId")
                            val savePosition = mPresetPositionArray[savePositionIndex]
                            if (savePosition is CollectionBean) {
                                savePosition.picId = pictureId
                                // The previous action is kept so a failed write can restore it. 0
                                // marks the slot while it is being saved, and 2 is set once the
                                // write succeeds.
                                val oldAction = savePosition.presetAction
                                savePosition.presetAction = 0
                                savePosition.presetName = positionName
                                val hashMap = HashMap<String, Any>().apply {
                                    this["PresetPosition"] = mPresetPositionArray
                                }
                                device.setProperties(hashMap) { success, errorMsg ->
                                    if (success) {
                                        runOnMainThread {
                                            savePosition.presetAction = 2
                                            saveCallback(savePositionIndex, savePosition)
                                        }
                                    }
                                    else {
                                        savePosition.presetAction = oldAction
                                        ToastUtils.showToast(HSApplication.getInstance(), HSApplication.getInstance().getString(R.string.player_operate_failure), 0)
                                    }
                                }
                            }
                        }
                        else {
                            LogUtils.d("触发设备截图失败")
                        }
                    }
                }
            })
        }
    }

    /**
     * Picture ids come from the given list, using only entries with presetAction 2, an empty
     * positionImageUrl and a non-empty picId. Returned URLs are written into the matching slots of
     * mPresetPositionArray by picId.
     */
    fun getPresetPositionImage(presetPositionList:List<IPresetPosition>, callback:(Array<IPresetPosition?>) -> Unit) {
        val imageIdList = ArrayList<String>(presetPositionList.size)
        sendRequest{
            presetPositionList.forEach {
                if (it is CollectionBean) {
                    if (it.getPresetAction() == 2 && TextUtils.isEmpty(it.getPositionImageUrl()) && !TextUtils.isEmpty(it.getPicId())) {
                        imageIdList.add(it.getPicId())
                    }
                }
            }
            if (imageIdList.size > 0) {
                IPCManager.getInstance().getDevice(mCurrentDeviceBean.iotId).getDevPictureFileById(imageIdList, 0, "2.1.0", object : IoTCallback {

                    override fun onFailure(p0: IoTRequest?, p1: Exception?) {
                        LogUtils.d("获取预置位图片出错 -> ${p1?.message}")
                    }

                    override fun onResponse(p0: IoTRequest?, p1: IoTResponse?) {
                        p1?.let {
                            val pictureInfoBeanWrapper = Gson().fromJson(it.data.toString(), PictureInfoBeanWrapper::class.java)
                            LogUtils.d("获取到预置位图片 -> ${it.data}")
                            pictureInfoBeanWrapper?.pictureList?.let { pictureList ->
                                mPresetPositionArray.forEach { iPresetPosition ->
                                    if (iPresetPosition is CollectionBean) {
                                        val iterator = pictureList.iterator()
                                        while (iterator.hasNext()) {
                                            val pictureInfoBean = iterator.next()
                                            // Each returned picture is removed once it is matched,
                                            // so it fills at most one slot. If two slots share a
                                            // picId but one picture comes back, only the earlier
                                            // slot gets its URL.
                                            if (iPresetPosition.picId.equals(pictureInfoBean.pictureId)) {
                                                iPresetPosition.pictureUrl = pictureInfoBean.pictureUrl
                                                iterator.remove()
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The callback runs whenever a response arrives, even if parsing found no
                        // picture list. onFailure only logs and never calls back.
                        runOnMainThread {
                            callback(mPresetPositionArray)
                        }
                    }

                })
            }
            else {
                // When nothing needs fetching, the callback returns the array as it is.
                runOnMainThread {
                    callback(mPresetPositionArray)
                }
            }
        }
    }

    /**
     * A repeated action is ignored. INVALID acts as a release and becomes the stop for the last
     * start direction. For example, UP_START followed by INVALID sends UP_STOP, and a second
     * INVALID is dropped as a repeat. If the last action was not a start, INVALID stays as it is
     * and nothing is sent.
     */
    override fun ptzActionControl(action: ActionTypeEnum, speed: Int) {
        if (action == lastAction) {
            return
        }
        var notifyAction = action
        if (action == ActionTypeEnum.ALI_PTZCONTROLTYPE_INVALID_LSP) {
            notifyAction = when(lastAction) {
                ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_START_LSP -> ActionTypeEnum.ALI_PTZCONTROLTYPE_UP_STOP_LSP
                ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_START_LSP -> ActionTypeEnum.ALI_PTZCONTROLTYPE_DOWN_STOP_LSP
                ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_START_LSP -> ActionTypeEnum.ALI_PTZCONTROLTYPE_LEFT_STOP_LSP
                ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_START_LSP -> ActionTypeEnum.ALI_PTZCONTROLTYPE_RIGHT_STOP_LSP
                else -> notifyAction
            }
        }
        // Stores the raw action rather than the mapped stop, which is what makes a second release
        // count as a repeat.
        lastAction = action
        if (notifyAction != ActionTypeEnum.ALI_PTZCONTROLTYPE_INVALID_LSP) {
            sendRequest {
                IPCManager.getInstance().getDevice(mCurrentDeviceBean.iotId).PTZActionControl(notifyAction.code, speed) { result, msg ->
                    if (!result) {
                        // A failed PTZ command is only logged, and lastAction is already updated.
                        LogUtils.e(msg.toString())
                    }
                }
            }
        }
    }

}
