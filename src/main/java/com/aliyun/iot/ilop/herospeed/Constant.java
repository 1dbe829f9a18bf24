/*
 * Holds the app's shared constants: string keys and numeric codes grouped by feature, plus two
 * mutable static flags that any class can read or set. The numbers are unique only within their
 * own group, so a code such as 0 means email type, failure or login depending on which group the
 * receiver checks against.
 */
package com.aliyun.iot.ilop.herospeed;

public class Constant {

    /**
     * Alarm sound choices are strings "1" to "3", with DEFAULT "0" below, so comparisons must use
     * string equality rather than int comparison.
     */
    public static final String BEEP_ALARM = "1";
    public static final String DOG_BARK_ALARM = "2";
    public static final String POLICE_BEEP_ALARM = "3";

    /**
     * These static flags start false and are shared across the whole process; nothing here
     * synchronizes or resets them.
     */
    public static boolean isActive;
    public static boolean isPhotoOrCamera;
    public static final String DEFAULT = "0";
    public static final String BIND_TRAGET = "bindTarget";
    public static final String DEVICE_BEAN_KEY = "device_bean_key";
    public static final String STOP_LOG = "STOP_LOG";
    public static final String MESSAGE_DELETE_TAG = "MESSAGE_DELETE_TAG";
    public static final int OTHER = -1;
    public static final String RINGTON_TYPE = "sound_type";
    public static final String SHOCK_OPEN = "shock_open";
    public static final String ALARM_OPEN = "alarm_open";
    public static final String NOTIFY_OPEN = "notify_open";
    public static final String ALARM_TIME = "alarm_time";
    public static final String GESTURE_LOCK = "gesture_lock";
    public static final String GESTURE_LOCK_PWD = "gesture_lock_passward";
    public static final String IS_GESTURE_UNLOCK = "is_gesture_unlock";
    public static final String DISTURB_START_TIME = "disturbStartTime";
    public static final String DISTURB_END_TIME = "disturbEndTime";
    /**
     * Code matching on this key sees the value "NVR_CHANNEL_SETTING_TITLE_RIGHT_CLICK", not the
     * constant's name.
     */
    public static final String NVR_CHANNEL_SETTING_TITLE_RIGHT_TEXT_CLICK = "NVR_CHANNEL_SETTING_TITLE_RIGHT_CLICK";
    public static final String NVR_VOICE_GAIN_LEVEL = "NVR_VOICE_GAIN_LEVEL";


    public static final String IS_AGREES_SERVER = "is_agrees_server";
    /**
     * 兑换码结果码
     */
    public static final int SUCCESS_FOR_CODE = 0x001;
    /**
     * Result codes are 0 for fail, 1 for success and 2 for request; they are written in hex but
     * equal plain small ints.
     */
    public static final int REQUESTCODE_FOR_CODE = 0x002;
    public static final int FAIL_FOR_CODE = 0x000;
    public static final String RESULT_FOR_CODE = "use_exchange_code_result";
    public static final String IS_FIRST_SHARE = "is_first_share";
    /**
     * 意见反馈类型
     */
    public static final int FEEDBACK_EXCEPTION_TYPE = 1;
    public static final int FEEDBACK_SUGGEST_TYPE = 2;
    public static final int FEEDBACK_OTHER_TYPE = 3;
    public static final String FEEDBACK_TYPE = "feedback";
    /**
     * 主ui中tab类型
     **/
    public static final int FRAGMENT_TAB_LIVE = 1;
    public static final int FRAGMENT_TAB_PTR = 2;
    public static final int FRAGMENT_TAB_CLOUD = 3;
    public static final int FRAGMENT_TAB_CARD = 4;
    /**
     * 云增值服务类型
     **/
    public static final int ORDER_TYPE_CLOUND = 1;
    public static final int ORDER_TYPE_PACKAGE = 2;
    /**
     * 文本长度
     **/
    public static final int PHONE_TYPE = 1;
    public static final int PASSWORD_TYPE = 2;
    public static final int PASSWORD_CHANGE_TYPE = 3;
    public static final int PHONE_BIND_TYPE = 4;
    public static final int EMAIL_TYPE = 0;
    /**
     * 相册选择类型
     **/
    public static final int ALBUM_REFRESH = 5;
    public static final int ALBUM_DELETE = 6;
    public static final int ALBUM_COLLECT = 7;
    /**
     * 主屏幕点击类型
     */
    public static final int LOGOUT_TYPE = 8;
    /***
     * 第三方登入操作回调
     */
    public static final int OPERATE_LOGIN_TYPE = 0;
    /**
     * Third-party login operations reuse 0 to 3, which overlaps EMAIL_TYPE and the text length
     * types.
     */
    public static final int OPERATE_BIND_TYPE = 1;
    public static final int OPERATE_UNBIND_TYPE = 2;
    public static final int OPERATE_LOGINOUT_TYPE = 3;
    /**
     * 传输的普通权限码
     **/
    public static final String SETTING_TYPE = "settingType";
    public static final String PERMISSION_TYPE = "permission";
    public static final String MESSAGE_TYPE = "MESSAGE";
}
