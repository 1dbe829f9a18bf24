/*
 * Lists relative paths of the NVR HTTP settings API, with no host or scheme. They are grouped by
 * their first segment after /api: system, network, channel, surveillance, storage and upgrade.
 * Each constant is a plain compile-time string.
 */
package com.aliyun.iot.ilop.herospeed.net

const val NVR_SYSTEM_INFO = "/api/system/device-info"
const val NVR_NET_WORK_INFO = "/api/network/interfaces"

const val NVR_USER_SECURITY_QUESTION = "/api/system/secure-problem"
const val NVR_USER_SECURITY_EMAIL = "/api/system/secure-mailbox"

const val NVR_CHANNEL_BASE_INFO = "/api/channel/camera-info"
const val NVR_CHANNEL_VIDEO_ENCODE = "/api/channel/video-encode"

/**
 * The surveillance paths cover camera, buzzer, notification and email settings.
 */
const val NVR_SURVEILLANCE_CAMERA = "/api/surveillance/ipcamera"
const val NVR_SURVEILLANCE_BUZZER = "/api/surveillance/buzzer"
const val NVR_SURVEILLANCE_NOTIFICATION = "/api/surveillance/notification"
const val NVR_SURVEILLANCE_EMAIL = "/api/surveillance/email"
const val NVR_CHANNEL_AUDIO_INFO = "/api/channel/channel-audio-info"
const val NVR_CHANNEL_LIGHT_INFO = "/api/channel/channel-light-info"
/**
 * Detection, upgrade and alarm settings for one channel are under /api/channel, but rebooting a
 * channel is under /api/system.
 */
const val NVR_CHANNEL_DETECTION_CONFIG = "/api/channel/detection-channel-param"
const val NVR_CHANNEL_UPGRADE = "/api/channel/ipc-online-upgrade"
const val NVR_CHANNEL_REBOOT = "/api/system/channel-reboot"
const val NVR_CHANNEL_ALARM_CONFIG = "/api/channel/priview-channel-alarm"
const val NVR_TIME_CONFIG = "/api/system/system-time"
const val NVR_CAPABILITY = "/api/system/capability"
const val NVR_IPC_CAPABILITY = "/api/channel/channel-capability"
const val NVR_USER_MANAGEMENT_V2 = "/api/system/user-manager-app"
const val NVR_UPGRADE = "/api/system/online-update"
/**
 * Upgrade progress is read from /api/upgrade, while starting an online update uses the /api/system
 * path just above.
 */
const val NVR_UPGRADE_PROGRESS = "/api/upgrade/upgrade-process"
const val NVR_LANGUAGE_CONFIG = "/api/system/language"
const val NVR_CHANNAL_DISPLAY_INFO = "/api/channel/osd"
/**
 * The storage paths cover record plans and disk management.
 */
const val NVR_RECORD_PLAN = "/api/storage/record"
const val NVR_DISK_MANAGER = "/api/storage/disk-manager"

/**
 * The restore path ends in "default" under /api/system.
 */
const val NVR_RESTORE_DEVICE = "/api/system/default"
const val NVR_CUSTOM_ALARM_SETTING = "/api/channel/audio-alarm"
