/*
 * Collects static values shared across the app: small integer codes, string keys, path strings
 * with version strings, folder paths and two mutable flags. The final primitive and String
 * constants are compile-time constants, so callers get their values inlined and must be recompiled
 * when one changes. Several string constants hold the same text under different names, so they
 * must be edited together if they are meant to stay equal.
 */
package com.hs.smart.constants;

public class Constants {
    /**
     * Codes 0 to 4 here and LOGOUT_TYPE at 8 are all distinct, so any of them can travel through
     * one int without ambiguity inside this group.
     */
    public final static int EMAIL_TYPE = 0;
    public final static int PHONE_TYPE = 1;
    public final static int PASSWORD_TYPE = 2;
    public final static int PASSWORD_CHANGE_TYPE = 3;
    public final static int PHONE_BIND_TYPE = 4;
    /**
     * Stream codes run 0 to 2; OTHER, at -1, lies outside that range.
     */
    public final static int MAIN_STREAM = 0;//主码流
    public final static int SUB_STREAM = 1;//子码流
    public final static int FLUENT_STREAM = 2;//流畅码流
    public final static int OTHER = -1;
    public final static int LOGOUT_TYPE = 8;
    /**
     * DEFAULT through POLICE_BEEP_ALARM are the strings "0" to "3", not ints, so they must be
     * compared with equals rather than ==.
     */
    public final static String DEFAULT = "0";
    public final static String BEEP_ALARM = "1";
    public final static String DOG_BARK_ALARM = "2";
    public final static String POLICE_BEEP_ALARM = "3";

    /**
     * Two distinct int codes, 1001 and 1002, compared by value, so any new code in this pair's
     * group needs a different number.
     */
    public final static int EVENT_VIDEO = 1001;
    public final static int CARD_VIDEO = 1002;

    public static final String A4X_MESSAGE_NO_MORE = "load_finish";


    public static final String RINGTON_TYPE = "sound_type";
    /**
     * Lower-case text iotid, which differs from the iotId key of HomeBean.DeviceBean; string key
     * comparisons are case-sensitive.
     */
    public static final String IOT_ID = "iotid";
    public static final String INTENT_ROOM_LIST = "intent_room_list";
    public static final String INTENT_IOT_IDS = "intent_device_iotids";
    public static final String INTENT_DEVICE_BEAN = "intent_device_bean";

    /**
     * Key strings are case-sensitive and mixed in style, e.g. timeZoon, houre and BatteryLevel, so
     * each must be kept exactly as written; timeZoon also matches the DeviceBean field name in
     * HomeBean.
     */
    public static final String TIMEZOON = "timeZoon";
    public static final String HOURE = "houre";
    public static final String MINUTE = "minute";
    public static final String WEEKDATE = "weekDate";
    public static final String WEEKS = "weeks";
    public static final String BATTERYLEVEL = "BatteryLevel";
    public static final String DETECTPLAN = "DetectPlan";
    public static final String REBOOTPLAN = "RebootPlan";
    /**
     * Same text as the StorageStatusControl field name in NVRDeviceProperties; renaming either one
     * alone makes them stop matching.
     */
    public static final String STORAGESTATUSCONTROL = "StorageStatusControl";
    public static final String TOTALSPACE = "TotalSpace";
    public static final String AVAILABLESPACE = "AvailableSpace";
    public static final String HUMANDETECTSENSITIVITY = "HumanDetectSensitivity";
    public static final String HUMANDETECTENABLESWITCH = "HumanDetectEnableSwitch";
    public static final String IS_AGREEMENT = "is_agreement";
    public static final String IS_AGREES_SERVER = "is_agrees_server";

    public static final String Identity_ID_KEY = "key_identity_id";

    public static final String FEEDBACK_TYPE = "feedback";
    public static final String PERMISSION_TYPE = "permission";
    public static final String SETTING_TYPE = "settingType";

    /**
     * Feedback codes run 1 to 3, so 0 is not a feedback type in this group.
     */
    public static final int FEEDBACK_EXCEPTION_TYPE = 1;
    public static final int FEEDBACK_SUGGEST_TYPE = 2;
    public static final int FEEDBACK_OTHER_TYPE = 3;

    public static final String CRUISEMODLE = "cruiseModle";
    public static final String CRUISEACTION = "cruiseAction";

    public static final String SOUNDLIGHTALARM = "SoundLightAlarm";
    public static final String SOUNDLIGHTALARMEXT1 = "SoundLightAlarmExt1";
    public static final String ACTIONSOUND = "actionSound";
    public static final String SOUNDLIGHTACTION = "soundLightAction";
    public static final String SOUNDSELECT = "soundSelect";

    public static final String WAKEUPCONTROL = "WakeUpControl";
    public static final String SCHUDLERESTART = "schudleRestart";
    public static final String SYNCHRONIZETIME = "SynchronizeTime";
    public static final String RESTOREFACTORY = "RestoreFactory";

    public static final String HUMANDETECTCONFIG = "HumanDetectConfig";
    public static final String STATUSLIGHT = "statusLight";
    public static final String WHITELIGHT = "whiteLight";
    public static final String LAMPSTATUS = "LampStatus";

    public static final String STARTTIME = "startTime";
    public static final String ENDTIME = "endTime";
    public static final String WAKETIME = "wakeTime";
    /**
     * Same text as DEVICE_ALARMAREA, while ALARMAREASTR is alarmArea with a lower-case a; strings
     * compare case-sensitively, so the two spellings never match each other.
     */
    public static final String ALARMAREA = "AlarmArea";
    public static final String WAKEUPDEVICESTATUS = "deviceStatus";
    public static final String WAKETIMESARRAR = "wakeUpTimes";
    public static final String MOTIONTRACKINGSWITCH = "MotionTrackingSwitch";
    public static final String CURRENTTIME = "currentTime";
    public static final String CURRENTCONFIG = "currentConfig";
    /**
     * Same text as ALARM_SWITCH_MODEL_NAME; likewise ALARMNOTIFYPLAN and ALARMFREQUENCYLEVEL
     * repeat their _MODEL_NAME counterparts below, so renaming one side alone makes them differ.
     */
    public static final String ALARMSWITCH = "AlarmSwitch";
    public static final String ALARMNOTIFYPLAN = "AlarmNotifyPlan";
    public static final String ALARMFREQUENCYLEVEL = "AlarmFrequencyLevel";
    public static final String ALARMVOLUME = "AlarmVolume";
    public static final String SOUNDALARMTIME = "SoundAlarmTime";
    public static final String INFRAREDLAMP = "infraredLamp";
    public static final String WHITELIGHTBRIGHTNESS = "WhiteLightBrightness";
    public static final String MOTIONDETECTSENSITIVITY = "MotionDetectSensitivity";
    public static final String QUICKRESPONSERING = "QuickResponseRing";
    public static final String DEVICE = "device";
    public static final String DEVICEPWD = "DevicePwd";
    public static final String DEIVCEAUDIO = "DeivceAudio";
    public static final String DEVICELANGUAGECONFIG = "DeviceLanguageConfig";
    public static final String ISSUPPORT = "isSupport";
    public static final String ALARMAREACONFIGTYPE = "configType";
    /**
     * Same text as DEVICE_PRESET_CONTROL; PTZINSPECTION holds the same text as
     * DEVICE_INSP_CONTROL, and INSPECTION further down is defined as a reference to PTZINSPECTION,
     * so it follows any change there.
     */
    public static final String PRESETPOSITION = "PresetPosition";
    public static final String PTZINSPECTION = "Inspection";
    public static final String PTZRESET = "PTZReset";
    public static final String MANUALALARM = "ManualAlarm";
    public static final String LIGHTALARMSWITCH = "LightAlarmSwitch";
    public static final String SUNALARMTYPECONFIG = "SunDeviceAlarmType";
    public static final String DEVICEVOLUME = "deviceVolume";
    /**
     * DeviceAudioOpen here and AudioOpen in DEVICE_AUDIO_OPEN are different strings, so the two
     * constants are not interchangeable.
     */
    public static final String DEVICEAUDIOOPEN = "DeviceAudioOpen";
    public static final String STORAGECAPACITY = "StorageCapacity";
    public static final String MSGPUSHCONTROL = "MsgPushControl";

    /**
     * Same text as DEVICE_TF_STATUS.
     */
    public static final String STORAGE_STATUS_MODEL_NAME = "StorageStatus";
    public static final String RECORDVIDEOQUALITY = "RecordVideoQuality";


    public static final String ALARM_SWITCH_MODEL_NAME = "AlarmSwitch";
    public static final String ALARM_NOTIFY_PLAN_MODEL_NAME = "AlarmNotifyPlan";
    public static final String ALARM_FREQUENCY_LEVEL_MODEL_NAME = "AlarmFrequencyLevel";
    public static final String DAY_NIGHT_MODE_MODEL_NAME = "DayNightMode";
    public static final String MIC_SWITCH_MODEL_NAME = "MicSwitch";
    public static final String STORAGE_RECORD_MODE_MODEL_NAME = "StorageRecordMode";
    public static final String STREAM_VIDEO_QUALITY_MODEL_NAME = "StreamVideoQuality";
    public final static String ALARMAREASTR = "alarmArea";


    //ptz
    public final static String INSPECTION = PTZINSPECTION;
    public final static String SUNALARMTYPESUPPORT = "alarmTypeSupport";
    public final static String SUNALARMTYPE = "alarmType";
    public final static String ALARMAREACONFIG = "AlarmAreaConfig";


    public final static String INTENT_HOME = "intent_home";
    public final static String IS_FIRST_SHARE = "is_first_share";
    public final static String SHOCK_OPEN = "shock_open";
    public final static String NOTIFY_OPEN = "notify_open";
    public final static String ALARM_OPEN = "alarm_open";
    public final static String ALARM_TIME = "alarm_time";
    public final static String FLOW_USE = "flow_use";
    public final static String FLOW_OPEN = "flow_open";
    public final static String WX_LOGIN_SUCCESS = "WX_LOGIN_SUCCESS";
    public final static String WX_LOGIN_ERROR = "WX_LOGIN_ERROR";
    public final static String GMAIL_LOGIN_SUCCESS = "GMAIL_LOGIN_SUCCESS";
    public final static String GMAIL_LOGIN_ERROR = "GMAIL_LOGIN_ERROR";
    public final static String IS_GESTURE_UNLOCK = "is_gesture_unlock";
    public final static String REFRESH_HOME_LIST = "refresh_home_list";
    public final static String REFRESH_HOME_DATA = "refresh_home";
    public final static String REFRESH_HOME_LIST_ADAPTER = "REFRESH_HOME_LIST_ADAPTER";
    public final static String GET_ORDER = "GET_ORDER";
    public final static String COOKIE_KEY = "cookie_key";
    public final static String GESTURE_LOCK = "gesture_lock";
    public final static String GESTURE_LOCK_PWD = "gesture_lock_passward";
    public final static String PICTURE_URL = "pictureUrl";
    public final static String EVENT_ID = "event_id";
    public final static String STATUSINDICATOR = "StatusIndicator";
    public final static String INTENT_SELECT_DEVICE = "intent_select_device";
    public final static String GET_ADDX_TOKEN_OVERTIME = "get_addx_token_overtime";
    public static final String BIND_TRAGET = "bindTarget";
    public static final String UPDATE_READ_STATUS = "UPDATE_READ_STATUS";
    public static final String WAKEUPACTION = "wakeUpAction";
    public static final String CURRENT_POSITION = "current_position";

    /**
     * Each version string shares its name prefix with one of the two path constants that follow.
     */
    public static final String IOT_PIC_SNATSHOP_VERSION = "2.0.0";
    public static final String IOT_GETPIC_FORID_VERSION = "2.1.0";

    /**
     * Paths begin with a slash and contain no host part.
     */
    public static final String IOT_PIC_SNATSHOP = "/vision/customer/picture/trigger"; // 手动触发拍照
    public static final String IOT_GETPIC_FORID = "/vision/customer/picture/querybyids"; // 查询拍的图片信息

    public static final String DEVICE_RECORDTYPES = "DeviceRecordTypes";
    public static final String DEVICE_IPCVERSION = "IpcVersion";

    public static final String DEVICE_OPERATION_CONTROL = "OperationControl";
    public static final String DEVICE_INSP_CONTROL = "Inspection";
    public static final String DEVICE_PRESET_CONTROL = "PresetPosition";
    public static final String DEVICE_OTA_FINISH = "DEVICE_OTA_FINISH";
    public static final String DEVICE_OPERATION_SURPORT = "PropertySupport";
    public static final String DEVICE_TZ_MILLS = "DevTimeZone";
    public static final String DEVICE_NIGHT_MODE = "NightMode";
    public static final String DEVICE_TF_STATUS = "StorageStatus";
    public static final String STORAGE_ACTIONS = "StorageActions";

    public static final String DEVICE_AUDIO = "AudioProperty";
    public static final String DEVICE_AUDIO_OPEN = "AudioOpen";
    public static final String NVR_VOICE_GAIN_LEVEL = "NVR_VOICE_GAIN_LEVEL";


    public static final String LOWPOWERTIMECONTROL = "LowPowerTimeControl";
    public static final String LOWPOWERWAKEUPCONTROL = "LowPowerWakeupControl";

    public static final String SUPPORT_PTR = "SUPPORT_PTR";

    public static final String FULLNOTIFI = "fullNotifi";
    public static final String FULLOPERATE = "fullOperate";
    public static final String DISTURB_START_TIME = "disturbStartTime";
    public static final String DISTURB_END_TIME = "disturbEndTime";

    public static final String DEVICE_ALL_RAW = "AllPropertyRaw";
    public static final String DEVICE_ALL = "AllProperty";
    public static final String DEVICE_ALARMAREA = "AlarmArea";

    /**
     * Storage card codes are -1, 0 and 3; the values 1 and 2 have no constant here.
     */
    public static final int SD_CARD_UN_KNOW = -1;
    public static final int SD_CARD_NORMAL = 0;
    public static final int SD_CARD_UN_FORMAT = 3;

    /**
     * Each folder path starts and ends with a slash, so a file name can be appended directly.
     */
    public static final String childFilePath = "/hsiot/gallary/";
    public static final String logFilePath = "/hsiot/file/";
    public static final String deviceImg = "/hsiot/deviceImg/";
    public static final String deviceSharePath = "/hsiot/shareImg/";
    /**
     * Unlike the rest of the class, these two are mutable static fields; they start false, are
     * shared by every user of the class in the process and reset when the process restarts.
     */
    public static boolean isActive;
    public static boolean isPhotoOrCamera;

    /**
     * No other int constant in this class uses 5, 6 or 7.
     */
    public static final int ALBUM_REFRESH = 5;//刷新
    public static final int ALBUM_DELETE = 6;//删除
    public static final int ALBUM_COLLECT = 7;//收藏

    //wake up
    public static final String WAKE_UP_SUCCESS = "wake_up_success";
    public static final String WAKE_UP_ING = "wake_up_ing";
    public static final String WAKE_UP_ERROR = "wake_up_error";
    public static final String GET_ORDER_RESPONSE = "GET_ORDER_RESPONSE";
    /**
     * Order type codes start at 1, so 0 matches no order type.
     */
    public static final int ORDER_TYPE_CLOUND = 1;
    public static final int ORDER_TYPE_PACKAGE = 2;


    /**
     * Operation codes 0 to 3 reuse the numbers of the verification and stream codes, so they are
     * only meaningful within their own group.
     */
    public static final int OPERATE_LOGIN_TYPE = 0;
    public static final int OPERATE_BIND_TYPE = 1;
    public static final int OPERATE_UNBIND_TYPE = 2;
    public static final int OPERATE_LOGINOUT_TYPE = 3;


    public static final String QUICK_CONVERSATION_ACTION = "QUICK_CONVERSATION_ACTION";
    public static final String QUICK_CONVERSATION_CHANNEL_ID = "KeySpeakService";
    public static final String QUICK_CONVERSATION_FOREGROUND_CHANNEL_ID = "KeySpeakServiceForeground";
    public static final int QUICK_CONVERSATION_NOTIFICATION_ID = 5643127;


}
