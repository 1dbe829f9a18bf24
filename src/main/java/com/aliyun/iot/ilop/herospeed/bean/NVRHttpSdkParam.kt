package com.aliyun.iot.ilop.herospeed.bean

/**
 * One NVR setting call as the device's SyncDeviceConfig service takes it: the device-side url, the
 * action (get, set, getList...) and the payload (null for reads without parameters).
 */
data class NVRHttpSdkParam<T>(val url: String, val action: String, val data: T?)

/** The "settingParam" text sent to the NVR: the call under "httpSDKParam". */
data class NVRSettingParam<T>(val httpSDKParam: NVRHttpSdkParam<T>)

/** The NVR's reply: the call it answers (url, action) with its result as data. */
data class NVRHttpSDKParamWrapper<T>(val httpSDKParam: NVRHttpSdkParam<T>)

/** The NVR's result: code 0 on success, with the answered data. */
data class NVRHttpSDKParamData<T>(val code: Int?, val data: T?)

/** Payload of the language setting: the position in the device's language list. */
data class NVRLanguageParams(val language: Int)

/** Payload of the restore-defaults call: the user type and the items to restore (0x80 all, 0x01 easy). */
data class NVRRestoreDeviceParam(val userType: Int, val defaultItem: List<Int>)
