/*
 * Holds compile-time constants shared across the app: two request paths each paired with a version
 * string, int codes for video sources and stream choices, property and settings key names,
 * schedule field names, storage paths and intent extra keys. Nothing here is computed or mutable.
 * Because static final strings and ints are inlined into the classes that use them, a changed
 * value only takes effect in classes that are recompiled.
 */
package com.hs.smart.iotplayers.contacts;

public class Constants {
    /**
     * Each path has its own version below, "2.1.0" for the query by ids and "2.0.0" for the
     * trigger, so a path and its version go together.
     */
    public static final String IOT_GETPIC_FORID = "/vision/customer/picture/querybyids";
    public static final String IOT_PIC_SNATSHOP = "/vision/customer/picture/trigger";
    public static final String IOT_GETPIC_FORID_VERSION = "2.1.0";
    public static final String IOT_PIC_SNATSHOP_VERSION = "2.0.0";

    /**
     * Two distinct codes, so a single int is enough to tell the two cases apart.
     */
    public static final int CARD_VIDEO = 1002;
    public static final int EVENT_VIDEO = 1001;

    public static final String COOKIE_KEY = "cookie_key";
    public static final String Identity_ID_KEY = "key_identity_id";
    /**
     * Both paths begin and end with a slash, so a base directory can go before them and a file
     * name after them by plain concatenation.
     */
    public static final String deviceImg = "/hsiot/deviceImg/";
    public static final String childFilePath = "/hsiot/gallary/";

    /**
     * Three consecutive stream indices starting at 0.
     */
    public static final int MAIN_STREAM = 0;
    public static final int SUB_STREAM = 1;
    public static final int FLUENT_STREAM = 2;

    public static final String STREAM_VIDEO_QUALITY_MODEL_NAME = "StreamVideoQuality";

    /**
     * prop model name
     */
    public static final String DEVICE_TZ_MILLS = "DevTimeZone";
    public static final String DEVICE_ALL = "AllProperty";
    public static final String DEVICE_OPERATION_SURPORT = "PropertySupport";
    public static final String DEVICE_OPERATION_CONTROL = "OperationControl";
    public static final String DEVICE_RECORDTYPES = "DeviceRecordTypes";

    /**
     * P900 设置界面的Key
     */
    public static final String DEIVCEAUDIO = "DeivceAudio";
    /**
     * The value, not the constant name, is what any lookup sees, so renaming a constant is
     * harmless but editing a value such as "DeivceAudio" changes the key.
     */
    public static final String SOUNDSELECT = "soundSelect";
    public static final String DEVICEVOLUME = "deviceVolume";
    public static final String SYNCHRONIZETIME = "SynchronizeTime";
    public static final String DEVICEAUDIOOPEN = "DeviceAudioOpen";
    public static final String STORAGECAPACITY = "StorageCapacity";

    public static final String ALARMFREQUENCYLEVEL = "AlarmFrequencyLevel";
    public static final String ALARMSWITCH = "AlarmSwitch";
    public static final String MOTIONDETECTSENSITIVITY = "MotionDetectSensitivity";
    public static final String STORAGE_ACTIONS = "StorageActions";
    public static final String DEVICE_NIGHT_MODE = "NightMode";//M8 灯光模式
    public static final String SOUNDLIGHTALARM = "SoundLightAlarm"; //声光报警（事件提醒）
    public static final String STATUSINDICATOR = "StatusIndicator"; //运行指示灯（工作指示灯）
    public static final String PRESETPOSITION = "PresetPosition"; //预置点
    public static final String REBOOTPLAN = "RebootPlan"; //定时重启
    public static final String ALARMAREA = "AlarmArea";//安防区域设置
    public static final String DETECTPLAN = "DetectPlan";
    public static final String CRUISEACTION = "cruiseAction";
    public static final String CRUISEMODLE = "cruiseModle";
    public static final String AVAILABLESPACE = "AvailableSpace";//存储剩余空间
    public static final String TOTALSPACE = "TotalSpace";//存储总空间
    public static final String PTZRESET = "PTZReset";//云台复位
    public static final String ALARMNOTIFYPLAN = "AlarmNotifyPlan";//安防推送方案 P900
    /**
     * PTZINSPECTION and INSPECTION hold the same string, so a string comparison cannot tell one
     * from the other.
     */
    public static final String PTZINSPECTION = "Inspection";//云台巡航
    public static final String INSPECTION = "Inspection";//巡航轨迹
    public static final String LAMPSTATUS = "LampStatus";//补光灯模式

    /**
     * Lowercase snake-case keys, unlike the property names above.
     */
    public static final String FLOW_USE = "flow_use";
    public static final String FLOW_OPEN = "flow_open";

    /**
     * Field names kept exactly as written, including spellings such as "houre" and
     * "schudleRestart".
     */
    public static final String STARTTIME = "startTime";
    public static final String WHITELIGHT = "whiteLight";
    public static final String FULLOPERATE = "fullOperate";
    public static final String HOURE = "houre";
    public static final String MINUTE = "minute";
    public static final String WEEKS = "weeks";
    public static final String INFRAREDLAMP = "infraredLamp";
    public static final String ENDTIME = "endTime";
    public static final String SOUNDLIGHTACTION = "soundLightAction";
    public static final String FULLNOTIFI = "fullNotifi";
    public static final String SCHUDLERESTART = "schudleRestart";
    public static final String STATUSLIGHT = "statusLight";
    public static final String CURRENTTIME = "currentTime";
    public static final String TIMEZOON = "timeZoon";
    public static final String WEEKDATE = "weekDate";
    /**
     * Intent extra keys; each value differs, so an extra put under one key cannot be read back
     * under another.
     */
    public static final String INTENT_HOME = "intent_home";
    public static final String INTENT_ROOM_LIST = "intent_room_list";
    public static final String INTENT_DEVICE_BEAN = "intent_device_bean";

    public static final String INTENT_SELECT_DEVICE = "intent_select_device";
    public static final String INTENT_IOT_IDS = "intent_device_iotids";

}
