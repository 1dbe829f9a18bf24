/*
 * Sends NVR configuration reads and writes for one device through a single IoT service call. Each
 * public method picks a path, an action, a payload and a pair of result adapters, then hands them
 * to sendRequest. sendRequest nests path, action and payload into NVRSettingParam, serializes it
 * with GsonUtil, and invokes the device's "SyncDeviceConfig" service with a request number. The
 * handlers are registered with NVRSettingRequestManager under that number only after the
 * invocation succeeds, so the device's reply is matched back later and is not returned by
 * invokeService. Reply text reaches the adapters on the main thread through MainHandler, and a
 * transport failure yields the app's network error string.
 */
package com.aliyun.iot.ilop.herospeed.net

import android.text.TextUtils
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.bean.DeviceUserInfo
import com.aliyun.iot.ilop.herospeed.bean.NVRCapability
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAlarmConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelBaseInfo
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRCustomAudioAlarmParam
import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRDiskInfoWrapper
import com.aliyun.iot.ilop.herospeed.bean.NVREmailBean
import com.aliyun.iot.ilop.herospeed.bean.NVRHttpSdkParam
import com.aliyun.iot.ilop.herospeed.bean.NVRIPCCapability
import com.aliyun.iot.ilop.herospeed.bean.NVRImageConfigurationBean
import com.aliyun.iot.ilop.herospeed.bean.NVRLanguageParams
import com.aliyun.iot.ilop.herospeed.bean.NVRLanguageSetting
import com.aliyun.iot.ilop.herospeed.bean.NVRQuestionBean
import com.aliyun.iot.ilop.herospeed.bean.NVRRestoreDeviceParam
import com.aliyun.iot.ilop.herospeed.bean.NVRSettingParam
import com.aliyun.iot.ilop.herospeed.bean.NVRSurveillanceNotificationConfig
import com.aliyun.iot.ilop.herospeed.bean.NVRSystemInfo
import com.aliyun.iot.ilop.herospeed.bean.NVRUpdateProgress
import com.aliyun.iot.ilop.herospeed.bean.NVRUpgradeInfo
import com.aliyun.iot.ilop.herospeed.bean.NVRVideoEncodeBean
import com.aliyun.iot.ilop.herospeed.bean.TimeSynchronizeBean
import com.aliyun.iot.ilop.herospeed.bean.param.NVRCapabilityParam
import com.aliyun.iot.ilop.herospeed.bean.param.NVRChannelUpgradeParams
import com.aliyun.iot.ilop.herospeed.bean.param.NVRIPCCapabilityParam
import com.aliyun.iot.ilop.herospeed.bean.param.NVRSurveillanceNotificationParam
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceChannels
import com.aliyun.iot.ilop.herospeed.page.bean.FormatDis
import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordCommonParam
import com.aliyun.iot.ilop.herospeed.page.bean.nvr.NVRRecordPlanBean
import com.aliyun.iotx.linkvisual.IPCManager
import com.aliyun.iotx.linkvisual.LogUtils
import com.aliyun.iotx.linkvisual.devmodel.bean.InvokeServiceRequest
import com.google.android.gms.common.util.CollectionUtils
import com.hs.smart.a4xlib.utils.MainHandler
import com.hs.smart.util.GsonUtil

/**
 *  Nvr 设备配置类
 * */
class NVRSettingController(val mIotId: String) {
    /**
     * Looked up once from the IPCManager singleton, by mIotId, when the controller is built. Every
     * request below goes through this same handle, so one controller instance always talks to one
     * device.
     */
    val ipcManager = IPCManager.getInstance().getDevice(mIotId)

    /**
     * Common path for every request, and it returns at once. PARAM can be any payload GsonUtil can
     * serialize, or null for requests with no body. jsonParseCallback receives the raw reply text
     * or null, and onFailure receives an error message. Callers see results only through these two
     * functions.
     */
    private fun <PARAM> sendRequest(
        url: String, action: String, requestNo: Int,
        data: PARAM, jsonParseCallback:(String?)->Unit,
        onFailure: (String?) -> Unit

    ) {
        // Only the path and the action are logged; the payload is not.
        LogUtils.d("NVR请求:\"$url\" -> $action")
        // Bundling path, action and payload together lets one service identifier carry every
        // operation. For the parameterless getters, data is null here.
        val httpParam = NVRHttpSdkParam(url, action, data)

        // The bundle is wrapped once more in NVRSettingParam and turned into a JSON string. The
        // string, not the object, goes into the service arguments, so every payload type must
        // serialize cleanly with GsonUtil.
        val objToJson = GsonUtil.objToJson(NVRSettingParam(httpParam))

        val request = InvokeServiceRequest()
        request.iotId = mIotId
        // Every operation in this class uses this same identifier; only the path and action inside
        // settingParam tell the operations apart.
        request.identifier = "SyncDeviceConfig"
        // operateType is 0 only when action is exactly "get". Every other action is sent as 1,
        // including "getList", "search" and "process", which read data. For example,
        // getDeviceUsers sends "getList", so its operateType is 1, while getDiskInfo sends "get"
        // and gets 0. RequestNo is the number the handlers are registered under below.
        val args: Map<String, Any> = mapOf(
            "operateType" to (if (action == "get") 0 else 1),
            "settingParam" to objToJson,
            "RequestNo" to requestNo
        )

        request.args = args
        // The lambda's data parameter shadows the payload parameter; here it is the service
        // result, and this code does not read it. Success means the invocation went through, not
        // that the device applied anything; the device's reply arrives later through
        // NVRSettingRequestManager.
        ipcManager.invokeService(request, false, fun(success, data) {
            if (success) {
                // Handlers are registered under requestNo, together with url and action, only in
                // the success branch, so a failed invocation registers nothing. The success
                // wrapper turns null or empty reply text into null and posts both cases to the
                // main thread. onFailure is passed through unwrapped and is not posted by this
                // code.
                NVRSettingRequestManager.addRequestCallback(
                    requestNo,
                    url,
                    action,
                    { if (!TextUtils.isEmpty(it)) {MainHandler.getInstance().post{jsonParseCallback(it)} } else {MainHandler.getInstance().post{jsonParseCallback(null)}} },
                    onFailure
                )
            } else {
                // On transport failure the caller gets the localized network_error text on the
                // main thread. Nothing is registered for this requestNo, so no reply handling is
                // set up for it.
                MainHandler.getInstance().post {
                    onFailure(HSApplication.getInstance().getString(com.ai.addxbase.R.string.network_error) )
                }
            }
        })
    }

    /**
     * 设置语言
     * @param languagePos 语言
     * @param requestNo 请求id
     * */
    fun setLanguage(
        languagePos: Int,
        requestNo: Int?,
        nvrSettingCallback: NVRSettingCallback2<NVRLanguageSetting>
    ) {
        // languagePos is wrapped in NVRLanguageParams as the payload. A requestNo supplied by the
        // caller is reused as is; null makes a fresh one. Every method with a nullable requestNo
        // follows this same rule.
        sendRequest(
            "/api/system/language", "set",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(), NVRLanguageParams(languagePos),
            setLanguageSuccessCallback(nvrSettingCallback),
            setLanguageFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取语言
     * @param requestNo 请求Id
     * */
    fun getLanguage(
        requestNo: Int?,
        nvrSettingCallback: NVRSettingCallback2<NVRLanguageSetting>
    ) {
        // Uses the same path as setLanguage, but with action "get" and a null payload, so
        // operateType is 0. Both calls adapt their replies to NVRLanguageSetting.
        sendRequest(
            "/api/system/language",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getLanguageSuccessCallback(nvrSettingCallback),
            getLanguageFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取时间配置
     * @param requestNo 请求id
     *
     */
    fun getTimeConfig(
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<TimeSynchronizeBean>
    ) {
        // requestNo defaults to null, so callers may omit it. The TimeSynchronizeBean delivered
        // here is the same type setTimeConfig sends.
        sendRequest(
            "/api/system/system-time",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getTimeConfigSuccessCallback(nvrSettingCallback),
            getTimeConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 设置时间配置
     * @param requestNo 请求id
     * @param timeSynchronizeBean 时间同步数据对象
     *
     */
    fun setTimeConfig(
        requestNo: Int? = null,
        timeSynchronizeBean: TimeSynchronizeBean,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // The whole TimeSynchronizeBean is the payload. The callback is typed Void, so callers
        // learn the outcome but receive no settings object.
        sendRequest(
            "/api/system/system-time",
            "set",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            timeSynchronizeBean,
            setTimeConfigSuccessCallback(nvrSettingCallback),
            setTimeConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取用户列表
     * @param requestNo 请求id
     *
     */
    fun getDeviceUsers(
        requestNo: Int?,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // The action is "getList" rather than "get", so this read goes out with operateType 1. The
        // reply reaches a String-typed callback.
        sendRequest(
            "/api/system/user-manager-app",
            "getList",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getDeviceUsersSuccessCallback(nvrSettingCallback),
            getDeviceUsersFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 修改设备用户
     * @param requestNo 请求id
     * @param deviceUserInfo 设备用户对象
     *
     */
    fun setChangeDeviceUserPwd(
        requestNo: Int?,
        deviceUserInfo: DeviceUserInfo,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // The modify, add and delete calls all share /api/system/user-manager-app and send a
        // DeviceUserInfo. Only the action string and the adapter pair differ between them.
        sendRequest(
            "/api/system/user-manager-app",
            "modify",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            deviceUserInfo,
            setChangeDeviceUserPwdSuccessCallback(nvrSettingCallback),
            setChangeDeviceUserPwdFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 添加设备用户
     * @param requestNo 请求id
     * @param deviceUserInfo 设备用户对象
     *
     */
    fun setAddNVRUser(
        requestNo: Int?,
        deviceUserInfo: DeviceUserInfo,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // The action is "add". deviceUserInfo is not checked locally before it is serialized, so
        // any rejection can only come back through the failure handler.
        sendRequest(
            "/api/system/user-manager-app",
            "add",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            deviceUserInfo,
            setAddNVRUserSuccessCallback(nvrSettingCallback),
            setAddNVRUserFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 删除设备用户
     * @param requestNo 请求id
     * @param deviceUserInfo 设备用户对象
     *
     */
    fun setDeleteNVRUser(
        requestNo: Int?,
        deviceUserInfo: DeviceUserInfo,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // deviceUserInfo is sent as the payload as is.
        sendRequest(
            "/api/system/user-manager-app",
            "delete",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            deviceUserInfo,
            setDeleteNVRUserSuccessCallback(nvrSettingCallback),
            setDeleteNVRUserFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  设置安全问题
     *  @param requestNo 请求id
     *  @param nvrQuestionBean nvr安全问题对象
     */
    fun setNVRSecurityQuestion(
        requestNo: Int?,
        nvrQuestionBean: NVRQuestionBean,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // nvrQuestionBean is sent whole under action "set". getNVRSecurityQuestion reads the same
        // path with a null payload.
        sendRequest(
            "/api/system/secure-problem",
            "set",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            nvrQuestionBean,
            setNVRSecurityQuestionSuccessCallback(nvrSettingCallback),
            setNVRSecurityQuestionFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取安全问题
     * @param requestNo 请求id
     */
    fun getNVRSecurityQuestion(
        requestNo: Int?,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // This is the read counterpart of setNVRSecurityQuestion. The reply is delivered to a
        // String-typed callback, not adapted to an NVRQuestionBean.
        sendRequest(
            "/api/system/secure-problem",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getNVRSecurityQuestionSuccessCallback(nvrSettingCallback),
            getNVRSecurityQuestionFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  设置邮箱安全
     *  @param requestNo 请求id
     *  @param nvrEmailBean nvr邮箱对象
     */
    fun setNVRSecurityEmail(
        requestNo: Int?,
        nvrEmailBean: NVREmailBean,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // Sends the NVREmailBean to /api/system/secure-mailbox with action "set". The result is
        // String-typed.
        sendRequest(
            "/api/system/secure-mailbox",
            "set",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            nvrEmailBean,
            setNVRSecurityEmailSuccessCallback(nvrSettingCallback),
            setNVRSecurityEmailFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  获取邮箱安全
     *  @param requestNo 请求id
     */
    fun getNVRSecurityEmail(
        requestNo: Int?,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // Uses a null payload and action "get", so operateType is 0. It reads the same path the
        // email setter writes.
        sendRequest(
            "/api/system/secure-mailbox",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getNVRSecurityEmailSuccessCallback(nvrSettingCallback),
            getNVRSecurityEmailFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取nvr设备信息
     * @param requestNo 请求id
     */
    fun getNVRSysInfo(
        requestNo: Int?,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // Sends the same path and action as getSystemInfo. The two differ only in their adapters:
        // String-typed here, NVRSystemInfo there.
        sendRequest(
            "/api/system/device-info",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getNVRSysInfoSuccessCallback(nvrSettingCallback),
            getNVRSysInfoFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  获取nvr网络信息
     *  @param requestNo 请求id
     */
    fun getNetWorkInfo(
        requestNo: Int?,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // Queries the network interfaces with no payload. The result reaches a String-typed
        // callback.
        sendRequest(
            "/api/network/interfaces",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getNetWorkInfoSuccessCallback(nvrSettingCallback),
            getNetWorkInfoFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  获取NVR警灯信息
     *  @param requestNo 请求id
     *  @param channelId 通道
     */
    fun getChannelLightConfig(
        requestNo: Int?,
        channelId: Int,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // The channel is wrapped in NVRSurveillanceNotificationParam. The firmware and
        // surveillance getters use this same single-channel payload.
        sendRequest(
            "/api/channel/channel-light-info",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            NVRSurveillanceNotificationParam(channelId),
            getChannelLightConfigSuccessCallback(nvrSettingCallback),
            getChannelLightConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  设置警灯信息
     *  @param requestNo 请求id
     */
    fun setChannelLightConfig(
        requestNo: Int?,
        config: NVRChannelLightConfig,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // Unlike the getter, this takes no channelId parameter. The payload is the
        // NVRChannelLightConfig exactly as given.
        sendRequest(
            "/api/channel/channel-light-info",
            "set",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            config,
            setChannelLightConfigSuccessCallback(nvrSettingCallback),
            setChannelLightConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  检测固件版本信息
     *  @param requestNo 请求id
     *  @param channelId 通道id
     */
    fun getChannelFirmVersion(
        requestNo: Int?,
        channelId: Int,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // The action "search" on the IPC online-upgrade path is not "get", so it is sent with
        // operateType 1. The channel goes out in NVRSurveillanceNotificationParam.
        sendRequest(
            "/api/channel/ipc-online-upgrade",
            "search",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            NVRSurveillanceNotificationParam(channelId),
            getChannelFirmVersionSuccessCallback(nvrSettingCallback),
            getChannelFirmVersionFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  更新固件版本
     *  @param requestNo 请求id
     *  @param channelId 通道
     *  @param version 版本
     */
    fun setChannelUpdateFirmVersion(
        requestNo: Int?,
        channelId: Int,
        version: String,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // Sends action "update" with NVRChannelUpgradeParams built from channelId and version. The
        // Void-typed callback carries no data. Progress for the channel is read by
        // getChannelUpdateProgress on the same path.
        sendRequest(
            "/api/channel/ipc-online-upgrade",
            "update",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            NVRChannelUpgradeParams(channelId, version),
            setChannelUpdateFirmVersionSuccessCallback(nvrSettingCallback),
            setChannelUpdateFirmVersionFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  获取升级进度
     *  @param requestNo 请求id
     *  @param channelId 通道id
     */
    fun getChannelUpdateProgress(
        requestNo: Int?,
        channelId: Int,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // Uses the same path as the search and update calls, but this one has action "get", so it
        // alone among the three sends operateType 0.
        sendRequest(
            "/api/channel/ipc-online-upgrade",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            NVRSurveillanceNotificationParam(channelId),
            getChannelUpdateProgressSuccessCallback(nvrSettingCallback),
            getChannelUpdateProgressFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 重启通道
     * @param requestNo 请求id
     * @param channels
     */
    fun setRebootForChannel(
        requestNo: Int?,
        channels: DeviceChannels,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // The DeviceChannels object is the whole payload under action "set". The callback is
        // Void-typed.
        sendRequest(
            "/api/system/channel-reboot",
            "set",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            channels,
            setRebootForChannelSuccessCallback(nvrSettingCallback),
            setRebootForChannelFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 格式化存储分区
     * @param requestNo 请求id
     * @param formatDis
     */
    fun setFormatForNVRDis(
        requestNo: Int?,
        formatDis: FormatDis,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // The action "format" is not "get", so this goes out with operateType 1.
        // getFormatDisProgress reads progress from the same disk-manager path.
        sendRequest(
            "/api/storage/disk-manager",
            "format",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            formatDis,
            setFormatForNVRDisSuccessCallback(nvrSettingCallback),
            setFormatForNVRDisFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取格式化进度
     * @param requestNo 请求id
     *
     */
    fun getFormatDisProgress(
        requestNo: Int?,
        nvrSettingCallback: NVRSettingCallback2<String>
    ) {
        // Uses action "process" with a null payload. Like "format", it is sent with operateType 1,
        // even though it carries no body.
        sendRequest(
            "/api/storage/disk-manager",
            "process",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getFormatDisProgressSuccessCallback(nvrSettingCallback),
            getFormatDisProgressFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 恢复出厂设置
     * @param fullRequest 是否完全恢复
     * @param requestNo 请求id
     *
     */
    fun restoreDevice(
        fullRequest: Boolean,
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // The number is resolved here, before the payload is built, and then passed on unchanged.
        // A caller-supplied value is still reused as is.
        val requestNoNN = requestNo ?: NVRSettingRequestManager.generateRequestNo()
        // fullRequest chooses the single value put in the list: 0x80 when true, 0x01 when false.
        // The list always holds exactly one item.
        val defaultItem = CollectionUtils.listOf(if (fullRequest) 0x80 else 0x01)
        // The 250 passed to NVRRestoreDeviceParam is fixed and does not depend on any argument.
        // Only the one-item list varies between calls.
        sendRequest(
            "/api/system/default",
            "set",
            requestNoNN,
            NVRRestoreDeviceParam(250, defaultItem),
            restoreDeviceSuccessCallback(nvrSettingCallback),
            restoreDeviceFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取磁盘信息
     * @param requestNo 请求id
     *
     */
    fun getDiskInfo(
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<NVRDiskInfoWrapper>
    ) {
        // Uses the disk-manager path with action "get" and no payload. The reply is adapted to
        // NVRDiskInfoWrapper, while "format" and "process" on the same path go through the methods
        // above.
        sendRequest(
            "/api/storage/disk-manager",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getDiskInfoSuccessCallback(nvrSettingCallback),
            getDiskInfoFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取系统信息
     * @param requestNo 请求id
     */
    fun getSystemInfo(
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<NVRSystemInfo>
    ) {
        // Makes the typed twin request of getNVRSysInfo: the request is identical, but the reply
        // is adapted to NVRSystemInfo.
        sendRequest(
            "/api/system/device-info",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getSystemInfoSuccessCallback(nvrSettingCallback),
            getSystemInfoFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * nvr版本信息
     * @param requestNo 请求id
     */
    fun getUpgradeInfo(
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<NVRUpgradeInfo>
    ) {
        // Reads /api/system/online-update. The NVRUpgradeInfo delivered here is the same type
        // nvrUpgrade takes as its payload.
        sendRequest(
            "/api/system/online-update",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getUpgradeInfoSuccessCallback(nvrSettingCallback),
            getUpgradeInfoFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  nvr升级
     *  @param requestNo 请求id
     *  @param nvrUpgradeInfo 升级对象
     */
    fun nvrUpgrade(
        requestNo: Int? = null,
        nvrUpgradeInfo: NVRUpgradeInfo,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // Sends the NVRUpgradeInfo with action "update". Progress is read from a different path,
        // /api/upgrade/upgrade-process, by getNVRUpgradeProgress.
        sendRequest(
            "/api/system/online-update",
            "update",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            nvrUpgradeInfo,
            nvrUpgradeSuccessCallback(nvrSettingCallback),
            nvrUpgradeFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  获取处理升级请求的进度
     *  @param requestNo 请求id
     */
    fun getNVRUpgradeProgress(
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<NVRUpdateProgress>
    ) {
        // Uses action "get" with no payload. The reply is adapted to NVRUpdateProgress.
        sendRequest(
            "/api/upgrade/upgrade-process",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            null,
            getNVRUpgradeProgressSuccessCallback(nvrSettingCallback),
            getNVRUpgradeProgressFailureCallback(nvrSettingCallback)
        )
    }


    /**
     * 通知中心设置
     * @param channel 通道id
     * @param requestNo 请求id
     */
    fun getSurveillanceNotificationConfig(
        channel: Int, requestNo: Int? = null, nvrSettingCallback:
        NVRSettingCallback2<NVRSurveillanceNotificationConfig>
    ) {
        // The four surveillance getters (notification, email, buzzer and ipcamera) differ only in
        // path and adapter. Each sends the channel in NVRSurveillanceNotificationParam and
        // delivers an NVRSurveillanceNotificationConfig.
        sendRequest(
            "/api/surveillance/notification",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            NVRSurveillanceNotificationParam(channel),
            getSurveillanceNotificationConfigSuccessCallback(nvrSettingCallback),
            getSurveillanceNotificationConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取邮箱通知中心设置
     */
    fun getSurveillanceEmailConfig(
        channel: Int,
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
    ) {
        // Reads /api/surveillance/email. The result type matches the notification getter, so one
        // config class serves all four surveillance paths.
        sendRequest(
            "/api/surveillance/email",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            NVRSurveillanceNotificationParam(channel),
            getSurveillanceEmailConfigSuccessCallback(nvrSettingCallback),
            getSurveillanceEmailConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取蜂鸣设置
     */
    fun getSurveillanceBuzzerConfig(
        channel: Int,
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
    ) {
        // This is the buzzer variant. Its action "get" gives operateType 0.
        sendRequest(
            "/api/surveillance/buzzer",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            NVRSurveillanceNotificationParam(channel),
            getSurveillanceBuzzerConfigSuccessCallback(nvrSettingCallback),
            getSurveillanceBuzzerConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取相机设置
     */
    fun getSurveillanceCameraConfig(
        channel: Int,
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<NVRSurveillanceNotificationConfig>
    ) {
        // This is the ipcamera variant. Its matching setter is setSurveillanceCameraAlarmConfig.
        sendRequest(
            "/api/surveillance/ipcamera",
            "get",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            NVRSurveillanceNotificationParam(channel),
            getSurveillanceCameraConfigSuccessCallback(nvrSettingCallback),
            getSurveillanceCameraConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 设置通知中心设置
     * @param nvrSurveillanceNotificationConfig 通知中心配置
     * @param requestNo 请求id
     */
    fun setSurveillanceNotificationConfig(
        nvrSurveillanceNotificationConfig: NVRSurveillanceNotificationConfig,
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // Each surveillance setter only chooses a path and delegates to setSurveillanceConfig, so
        // all four share one pair of adapters.
        setSurveillanceConfig(
            nvrSurveillanceNotificationConfig,
            requestNo,
            "/api/surveillance/notification",
            nvrSettingCallback
        )
    }

    /**
     * 设置蜂鸣设置
     * @param nvrSurveillanceNotificationConfig 通知中心配置
     * @param requestNo 请求id
     */
    fun setSurveillanceBuzzerConfig(
        nvrSurveillanceNotificationConfig: NVRSurveillanceNotificationConfig,
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        setSurveillanceConfig(
            nvrSurveillanceNotificationConfig,
            requestNo,
            "/api/surveillance/buzzer",
            nvrSettingCallback
        )
    }

    /**
     * 设置邮箱设置
     * @param nvrSurveillanceNotificationConfig 通知中心配置
     * @param requestNo 请求id
     */
    fun setSurveillanceEmailConfig(
        nvrSurveillanceNotificationConfig: NVRSurveillanceNotificationConfig,
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        setSurveillanceConfig(
            nvrSurveillanceNotificationConfig,
            requestNo,
            "/api/surveillance/email",
            nvrSettingCallback
        )
    }

    /**
     * 设置相机设置
     * @param nvrSurveillanceNotificationConfig 通知中心配置
     * @param requestNo 请求id
     */
    fun setSurveillanceCameraAlarmConfig(
        nvrSurveillanceNotificationConfig: NVRSurveillanceNotificationConfig,
        requestNo: Int? = null,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // Writes to /api/surveillance/ipcamera, the same path getSurveillanceCameraConfig reads.
        setSurveillanceConfig(
            nvrSurveillanceNotificationConfig,
            requestNo,
            "/api/surveillance/ipcamera",
            nvrSettingCallback
        )
    }

    /**
     * 设置 视频告警 配置
     * @param nvrSurveillanceNotificationConfig
     * @param requestNo 请求id
     */
    private fun setSurveillanceConfig(
        nvrSurveillanceNotificationConfig: NVRSurveillanceNotificationConfig,
        requestNo: Int? = null,
        url: String,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // Whatever url the caller passes is sent with action "set" and the same
        // setSurveillanceConfig adapters. Results are therefore adapted the same way whichever of
        // the four paths was used.
        sendRequest(
            url,
            "set",
            requestNo ?: NVRSettingRequestManager.generateRequestNo(),
            nvrSurveillanceNotificationConfig,
            setSurveillanceConfigSuccessCallback(nvrSettingCallback),
            setSurveillanceConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取nvr录制计划
     * @param channel 通道id
     */
    fun getNVRRecordPlan(
        channel: Int,
        nvrSettingCallback: NVRSettingCallback2<NVRRecordPlanBean>
    ) {
        // From here on, no method takes a requestNo; every call generates a fresh number. The
        // channel goes out as NVRRecordCommonParam, which the later per-channel getters also use.
        val param = NVRRecordCommonParam(channel)
        sendRequest(
            "/api/storage/record",
            "get",
            NVRSettingRequestManager.generateRequestNo(),
            param,
            getNVRRecordPlanSuccessCallback(nvrSettingCallback),
            getNVRRecordPlanFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 设置nvr录制计划
     * @param nvrRecordPlanBean nvr录制计划对象
     */
    fun setNVRRecordPlan(
        nvrRecordPlanBean: NVRRecordPlanBean,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // The NVRRecordPlanBean is sent as given under action "set". It is the same type
        // getNVRRecordPlan delivers.
        sendRequest(
            "/api/storage/record",
            "set",
            NVRSettingRequestManager.generateRequestNo(),
            nvrRecordPlanBean,
            setNVRRecordPlanSuccessCallback(nvrSettingCallback),
            setNVRRecordPlanFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取nvr 通道的基础信息
     * @param channel 通道id
     *
     */
    fun getNVRChannelBaseInfo(
        channel: Int,
        nvrSettingCallback: NVRSettingCallback2<NVRChannelBaseInfo>
    ) {
        // Reads /api/channel/camera-info for one channel. The reply is adapted to
        // NVRChannelBaseInfo.
        val param = NVRRecordCommonParam(channel)
        sendRequest(
            "/api/channel/camera-info",
            "get",
            NVRSettingRequestManager.generateRequestNo(),
            param,
            getNVRChannelBaseInfoSuccessCallback(nvrSettingCallback),
            getNVRChannelBaseInfoFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取nvr声音配置
     * @param channel 通道id
     */
    fun getNVRChannelAudioConfig(
        channel: Int,
        nvrSettingCallback: NVRSettingCallback2<NVRChannelAudioConfig>
    ) {
        // This is the read half of the channel audio pair. setNVRChannelAudioConfig writes the
        // same path.
        val param = NVRRecordCommonParam(channel)
        sendRequest(
            "/api/channel/channel-audio-info",
            "get",
            NVRSettingRequestManager.generateRequestNo(),
            param,
            getNVRChannelAudioConfigSuccessCallback(nvrSettingCallback),
            getNVRChannelAudioConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  设置nvr声音配置
     *  @param audioConfig nvr声音配置对象
     */
    fun setNVRChannelAudioConfig(
        audioConfig: NVRChannelAudioConfig,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // audioConfig goes out as is. No separate channel argument is taken.
        sendRequest(
            "/api/channel/channel-audio-info",
            "set",
            NVRSettingRequestManager.generateRequestNo(),
            audioConfig,
            setNVRChannelAudioConfigSuccessCallback(nvrSettingCallback),
            setNVRChannelAudioConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  获取nvr通道的显示配置
     *  @param channel 通道id
     */
    fun getNVRChannelDisplayConfig(
        channel: Int,
        nvrSettingCallback: NVRSettingCallback2<NVRImageConfigurationBean>
    ) {
        // Reads the osd path for one channel. The reply is adapted to NVRImageConfigurationBean.
        val param = NVRRecordCommonParam(channel)
        sendRequest(
            "/api/channel/osd",
            "get",
            NVRSettingRequestManager.generateRequestNo(),
            param,
            getNVRChannelDisplayConfigSuccessCallback(nvrSettingCallback),
            getNVRChannelDisplayConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  设置nvr通道的显示配置
     *  @param displayConfig nvr显示配置对象
     */
    fun setNVRChannelDisplayConfig(
        displayConfig: NVRImageConfigurationBean,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // Writes the NVRImageConfigurationBean to the osd path with action "set".
        sendRequest(
            "/api/channel/osd",
            "set",
            NVRSettingRequestManager.generateRequestNo(),
            displayConfig,
            setNVRChannelDisplayConfigSuccessCallback(nvrSettingCallback),
            setNVRChannelDisplayConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  获取nvr通道的检测配置
     *  @param channel 通道id
     */
    fun getNVRChannelDetectionConfig(
        channel: Int,
        nvrSettingCallback: NVRSettingCallback2<NVRDetectionConfig>
    ) {
        // Reads detection-channel-param for one channel. The reply is adapted to
        // NVRDetectionConfig.
        val param = NVRRecordCommonParam(channel)
        sendRequest(
            "/api/channel/detection-channel-param",
            "get",
            NVRSettingRequestManager.generateRequestNo(),
            param,
            getNVRChannelDetectionConfigSuccessCallback(nvrSettingCallback),
            getNVRChannelDetectionConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  设置nvr通道的检测配置
     *  @param config 检测配置对象
     */
    fun setNVRChannelDetectionConfig(
        config: NVRDetectionConfig,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // This is the write half: the NVRDetectionConfig is serialized whole under action "set".
        sendRequest(
            "/api/channel/detection-channel-param",
            "set",
            NVRSettingRequestManager.generateRequestNo(),
            config,
            setNVRChannelDetectionConfigSuccessCallback(nvrSettingCallback),
            setNVRChannelDetectionConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  获取nvr通道的报警配置
     */
    fun getNVRChannelAlarmConfig(
        nvrSettingCallback: NVRSettingCallback2<List<NVRChannelAlarmConfig>>
    ) {
        // Takes no channel and sends a null payload. The reply is adapted to a List of
        // NVRChannelAlarmConfig, not to a single object.
        sendRequest(
            "/api/channel/priview-channel-alarm",
            "get",
            NVRSettingRequestManager.generateRequestNo(),
            null,
            getNVRChannelAlarmConfigSuccessCallback(nvrSettingCallback),
            getNVRChannelAlarmConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  设置nvr通道的报警配置
     *  @param alarmConfig 报警配置对象
     */
    fun setNVRChannelAlarmConfig(
        alarmConfig: NVRChannelAlarmConfig,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // Sends one NVRChannelAlarmConfig, while the getter delivers a list, so writing several
        // entries takes one call for each.
        sendRequest(
            "/api/channel/priview-channel-alarm",
            "set",
            NVRSettingRequestManager.generateRequestNo(),
            alarmConfig,
            setNVRChannelAlarmConfigSuccessCallback(nvrSettingCallback),
            setNVRChannelAlarmConfigFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 设置自定义声音告警
     * @param nvrCustomAudioAlarmParam 参数对象
     */
    fun setNVRCustomAudioAlarm(
        nvrCustomAudioAlarmParam: NVRCustomAudioAlarmParam,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // The custom audio alarm has only a setter in this class. The parameter object is sent
        // unchanged with action "set".
        sendRequest(
            "/api/channel/audio-alarm",
            "set",
            NVRSettingRequestManager.generateRequestNo(),
            nvrCustomAudioAlarmParam,
            setNVRCustomAudioAlarmSuccessCallback(nvrSettingCallback),
            setNVRCustomAudioAlarmFailureCallback(nvrSettingCallback)
        )
    }

    /**
     *  获取nvr通道的编码信息
     *  @param channel 通道id
     */
    fun getNVRChannelVideoEncode(
        channel: Int,
        nvrSettingCallback: NVRSettingCallback2<NVRVideoEncodeBean>
    ) {
        val param = NVRRecordCommonParam(channel)
        // Reads video-encode for one channel. The reply is adapted to NVRVideoEncodeBean.
        sendRequest(
            "/api/channel/video-encode",
            "get",
            NVRSettingRequestManager.generateRequestNo(),
            param,
            getNVRChannelVideoEncodeSuccessCallback(nvrSettingCallback),
            getNVRChannelVideoEncodeFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 设置nvr通道的编码信息
     * @param videoEncode nvr通道的编码对象
     */
    fun setNVRChannelVideoEncode(
        videoEncode: NVRVideoEncodeBean,
        nvrSettingCallback: NVRSettingCallback2<Void>
    ) {
        // Writes the NVRVideoEncodeBean under action "set", on the same path the getter reads.
        sendRequest(
            "/api/channel/video-encode",
            "set",
            NVRSettingRequestManager.generateRequestNo(),
            videoEncode,
            setNVRChannelVideoEncodeSuccessCallback(nvrSettingCallback),
            setNVRChannelVideoEncodeFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取nvr 能力集
     * @param type 能力集类型
     */
    fun getNVRCapability(
        type: Int,
        nvrSettingCallback: NVRSettingCallback2<NVRCapability>
    ) {
        // type chooses which capability set is requested. It is passed through NVRCapabilityParam
        // with no range check here.
        val param = NVRCapabilityParam(type)
        sendRequest(
            "/api/system/capability",
            "get",
            NVRSettingRequestManager.generateRequestNo(),
            param,
            getNVRCapabilitySuccessCallback(nvrSettingCallback),
            getNVRCapabilityFailureCallback(nvrSettingCallback)
        )
    }

    /**
     * 获取nvr通道能力集
     * @param type 能力集类型
     * @param channel  通道id
     */
    fun getNVRIPCCapability(
        type: Int,
        channel: Int,
        nvrSettingCallback: NVRSettingCallback2<NVRIPCCapability>
    ) {
        val param = NVRIPCCapabilityParam(type, channel)
        // Works like getNVRCapability, but for one channel: NVRIPCCapabilityParam carries both
        // type and channel, and the path is /api/channel/channel-capability.
        sendRequest(
            "/api/channel/channel-capability",
            "get",
            NVRSettingRequestManager.generateRequestNo(),
            param,
            getNVRIPCCapabilitySuccessCallback(nvrSettingCallback),
            getNVRIPCCapabilityFailureCallback(nvrSettingCallback)
        )
    }

}
