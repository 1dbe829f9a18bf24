/*
 * Holds one device's property snapshot as a Serializable container. Each public field points to a
 * small nested holder type, and every holder pairs a long time with a value. That value is a plain
 * int, an int array, a list, or a further nested Value object that groups related settings. No
 * method computes anything. The only behavior is the chain of toString overrides: the outer
 * toString joins the holder fields, each holder delegates to its value, and a null anywhere prints
 * as the text null. Some holders are static nested classes, while others are inner classes bound
 * to an enclosing bean.
 */
package com.hs.smart.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * @Description : 设备属性类
 */
public class DevicePropertiesBean implements Serializable {

    /**
     * Each field here shares its name with its type, and Java resolves the name by context: in an
     * expression, LampStatus refers to this field, while in a declaration it still names the
     * nested class. Every field starts null until something assigns it, so readers must null-check
     * before reaching into time or value.
     */
    public LampStatus LampStatus;
    public AlarmSwitch AlarmSwitch;
    public AlarmFrequencyLevel AlarmFrequencyLevel;
    public AlarmArea AlarmArea;
    public StorageStatus StorageStatus;

    public WhiteLightBrightness WhiteLightBrightness;

    public SetVideoPwd SetVideoPwd;

    public DevicePwd DevicePwd;

    public SynchronizeTime SynchronizeTime;
    public DeviceType DeviceType;

    public BatteryLevel BatteryLevel;

    public SunDeviceAlarmType SunDeviceAlarmType;

    public StatusIndicator StatusIndicator;
    public RestoreFactory RestoreFactory;
    public DeviceInfo DeviceInfo;
    public QuickResponseRing QuickResponseRing;
    public StorageCapacity StorageCapacity;

    /**
     * A list of Integer that may be null, empty or hold repeats; nothing in this class validates
     * its entries.
     */
    public NightMoudeSupports NightMoudeSupports;//夜视模式支持列表

    /**
     * HumanDetectConfig is a static nested type, so an instance can be built without a surrounding
     * bean.
     */
    public HumanDetectConfig HumanDetectConfig;//人体识别配置


    /**
     * Inspection is an inner class, so assigning this field needs an existing bean, as in bean.new
     * Inspection().
     */
    public Inspection Inspection;

    public SoundLightAlarm SoundLightAlarm;

    public SoundLightAlarmExt1 SoundLightAlarmExt1;

    public SoundLightAlarmExt2 SoundLightAlarmExt2;

    public AlarmAreaConfig AlarmAreaConfig;

    public DeivceAudio DeivceAudio;
    public MotionTrackingSwitch MotionTrackingSwitch;
    /**
     * StorageActions and its two fields are package-private, so code outside com.hs.smart.bean can
     * hold this reference but cannot read its time or value.
     */
    public StorageActions StorageActions;//格式化

    public PresetPosition PresetPosition;

    public RebootPlan RebootPlan;
    public OperationControl OperationControl;
    public NightMode NightMode;//夜视模式
    /**
     * This field reuses the RestoreFactory holder type, so the sensitivity is carried as a single
     * int value plus a long time.
     */
    public RestoreFactory MotionDetectSensitivity;//motion敏感度设置

    /**
     * The field name PilotLight differs from its type PilotLightProperties, and the outer toString
     * labels it PilotLight.
     */
    public PilotLightProperties PilotLight;/**指示灯Property*/
    public StorageStatusControl StorageStatusControl;
    public LowPowerTimeControl LowPowerTimeControl;//低功耗唤醒时间
    public LowPowerWakeupControl LowPowerWakeupControl;//低功耗唤醒

    public RecordVideoQuality RecordVideoQuality;//录像视频质量

    /**
     * PropertySupport is an inner class whose Value is created eagerly, so once this field is
     * assigned, value is already non-null.
     */
    public PropertySupport PropertySupport;/** 门铃属性支持列表**/

    public MsgPushControl MsgPushControl; /** 消息推送控制**/

    public DeviceLanguageConfig DeviceLanguageConfig;

    public DeviceLanguageSupport DeviceLanguageSupport;

    public WakeUpControl WakeUpControl;

    public NewRecordArch NewRecordArch;//录像新架构开关

    public DeviceRecordTypes DeviceRecordTypes;//录像类型支持列表

    public IoTLink IoTLink;  /** 网络信息**/

    public DetectPlan DetectPlan; /**  人形侦测计划**/

    public AlarmNotifyPlan AlarmNotifyPlan; /** 警报通知计划  **/

    public StreamVideoQuality StreamVideoQuality;
    public SecoundStreamSupport SecoundStreamSupport;

    /**
     * The field is spelled KeySpeekTouch while its type is KeySpeakTouch, and the outer toString
     * label uses the field's spelling.
     */
    public KeySpeakTouch KeySpeekTouch; //键声触发开关
    /**
     * Carries only the two int flags and no time; the wrapping KeySpeakTouch holder supplies the
     * time.
     */
    public static class KeySpeakTouchValue implements Serializable {
        public int isSupport;
        public int isEnable;

        @Override
        public String
        toString() {
            return "KeySpeekTouch{" +
                    "isSupport=" + isSupport +
                    ", isEnable=" + isEnable +
                    '}';
        }
    }
    /**
     * A static holder, so it can be created without a bean. Its value starts null, and toString
     * then prints value=null.
     */
    public static class KeySpeakTouch implements Serializable {
        public long time;
        public KeySpeakTouchValue value;

        @Override
        public String
        toString() {
            return "KeySpeakTouch{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * Holds the types as a raw int array. toString uses Arrays.toString, so a value of {1, 3}
     * prints as [1, 3], and a null array prints null instead of throwing.
     */
    public static class DeviceRecordTypes implements Serializable {
        public long time;
        public int[] value;

        @Override
        public String toString() {
            return "DeviceRecordTypes{" +
                    "time=" + time +
                    ", value=" + Arrays.toString(value) +
                    '}';
        }
    }
    /**
     * A single int switch with its time; nothing here restricts which int values are allowed.
     */
    public static class NewRecordArch implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "NewRecordArch{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * This type has no toString override. When PilotLightProperties prints it, the text is
     * Object's default class-name-and-hash form, not isSupport and control.
     */
    public static class PilotLightValue implements Serializable {
        public int isSupport;
        public int control;
    }

    /**
     * A static holder of one int; its value starts at 0 until it is assigned.
     */
    public static class SoundLightAlarmExt2 implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "PilotLightProperties{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }



    /**
     * Wraps PilotLightValue. Its toString concatenates that object directly, so the printed value
     * depends on PilotLightValue's inherited toString.
     */
    public static class PilotLightProperties implements Serializable {
        public long time;
        public PilotLightValue value;

        @Override
        public String toString() {
            return "PilotLightProperties{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * A non-static inner class: each instance keeps a hidden reference to the DevicePropertiesBean
     * that created it. Java serialization of a PropertySupport therefore also writes that
     * enclosing bean.
     */
    public class PropertySupport implements Serializable {
        public long time;
        /**
         * This initializer runs in every PropertySupport constructor. It builds a Value tied to
         * this instance, so value is never null right after construction, and all five int flags
         * start at 0.
         */
        public Value value = new Value();

        @Override
        public String toString() {
            return "PropertySupport{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        /**
         * An inner class of an inner class: creating one outside the initializer above needs a
         * PropertySupport instance, as in support.new Value().
         */
        public class Value implements Serializable {
            /** 支持云台功能**/
            public int ptzSupport;
            /***支持语音对讲功能**/
            public int voiceIntercomSupport;

            /**
             * Like ptzSupport and voiceIntercomSupport, this is a bare int flag; this class does
             * not fix which numbers mean supported.
             */
            public int streamVideoSupport;

            public int zoomSupport;

            /**
             * This field's name starts with a capital letter, unlike its siblings; toString prints
             * it under that exact name.
             */
            public int InspectionStatus;


            @Override
            public String toString() {
                return "Value{" +
                        "ptzSupport=" + ptzSupport +
                        ", voiceIntercomSupport=" + voiceIntercomSupport +
                        ", streamVideoSupport=" + streamVideoSupport +
                        ", zoomSupport=" + zoomSupport +
                        ", InspectionStatus=" + InspectionStatus +
                        '}';
            }
        }
    }


    /**
     * A static holder for a list of functionId/funStatus pairs. The list may be null or empty, and
     * nothing prevents two entries from sharing a functionId.
     */
    public static class OperationControl implements Serializable {
        public long time;
        /**
         * The list's toString calls each element's toString, so one entry prints as
         * [Value{functionId=3, funStatus=1}].
         */
        public List<Value> value;

        @Override
        public String toString() {
            return "OperationControl{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        /**
         * Many holders declare their own nested type named Value, and each is distinct. Code
         * outside the holder must qualify it, as in OperationControl.Value.
         */
        public static class Value implements Serializable {
            public int functionId;
            public int funStatus;

            @Override
            public String toString() {
                return "Value{" +
                        "functionId=" + functionId +
                        ", funStatus=" + funStatus +
                        '}';
            }
        }
    }


    //门铃声音属性
    public static class SunDeviceAlarmType implements Serializable {

        /**
         * A static holder; when value is null, toString prints value=null and reads no inner
         * fields.
         */
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "SunDeviceAlarmType{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public static class Value implements Serializable {
            public int isSupport;

            public int alarmType;

            /**
             * The supported types arrive as one String; this class neither parses nor validates
             * its format.
             */
            public String alarmTypeSupport;

            @Override
            public String toString() {
                return "Value{" +
                        "isSupport=" + isSupport +
                        ", alarmType=" + alarmType +
                        ", alarmTypeSupport='" + alarmTypeSupport + '\'' +
                        '}';
            }
        }
    }


    //语音播报支持/Ai智能探测区域 的属性
    public static class AlarmAreaConfig implements Serializable {

        /**
         * A static holder for the detection-area settings; its Value groups a support flag, the
         * area text and the configuration source.
         */
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "AlarmAreaConfig{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        /**
         * Static nested Value, so it can be created independently with new
         * AlarmAreaConfig.Value().
         */
        public static class Value implements Serializable {
            /** 是否支持探测区域配置**/
            public int isSupport;

            /** 探测区域:0~7**/
            public String alarmArea;

            /**0表示网页配置，1表示APP配置**/
            public int configType;

            @Override
            public String toString() {
                return "Value{" +
                        "isSupport=" + isSupport +
                        ", alarmArea='" + alarmArea + '\'' +
                        ", configType=" + configType +
                        '}';
            }
        }
    }

    //消息推送配置属性
    public static class MsgPushControl implements Serializable {
        /**
         * A single int setting with its time; the value defaults to 0 on construction.
         */
        public long time;
        public int value;

        @Override
        public String toString() {
            return "MsgPushControl{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * A static holder; its Value separates whether language configuration is supported from which
     * language is current.
     */
    public static class DeviceLanguageConfig implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "DeviceLanguageConfig{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        /**
         * Both fields are plain ints, and nothing here checks them against the ranges noted on
         * each field.
         */
        public static class Value implements Serializable {
            //是否支持语言配置项:0表示不支持；1表示支持
            public int isSupport;

            //当前语言配置:0~10
            public int currentConfig;

            @Override
            public String toString() {
                return "Value{" +
                        "isSupport=" + isSupport +
                        ", currentConfig=" + currentConfig +
                        '}';
            }
        }
    }


    /**
     * The languages are stored as a List of String; the list may be null, and its order is
     * whatever the assigner supplied.
     */
    public static class DeviceLanguageSupport implements Serializable {
        public long time;
        public List<String> value;

        @Override
        public String toString() {
            return "DeviceLanguageSupport{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }


    /**
     * A static holder for storage-status reporting, split into a support flag, a percent and a
     * status code.
     */
    public static class StorageStatusControl implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "StorageStatusControl{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }


        public static class Value implements Serializable {
            public int isSupport;
            /**
             * An int with no bounds check here, so values outside 0 to 100 pass through unchanged.
             */
            public int percent;
            public int status;

            @Override
            public String toString() {
                return "Value{" +
                        "isSupport=" + isSupport +
                        ", percent=" + percent +
                        ", status=" + status +
                        '}';
            }
        }
    }


    /**
     * A static holder whose list toString prints the entries in order, as in [0, 1, 2].
     */
    public static class NightMoudeSupports implements Serializable {
        public long time;
        public List<Integer> value;

        @Override
        public String toString() {
            return "NightMoudeSupports{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }


    /**
     * A static holder; its Value lists the available sounds as one String and the chosen sound as
     * an int.
     */
    public static class QuickResponseRing implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "QuickResponseRing{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public static class Value implements Serializable {

            public int isSupport;
            /**
             * Stored as unparsed text, while actionSound beside it is an int; this class keeps no
             * link between the two.
             */
            public String supportSounds;
            public int actionSound;

            @Override
            public String toString() {
                return "Value{" +
                        "isSupport=" + isSupport +
                        ", supportSounds='" + supportSounds + '\'' +
                        ", actionSound=" + actionSound +
                        '}';
            }
        }
    }


    /**
     * A static single-int holder with its time, kept separate from LowPowerTimeControl's richer
     * Value.
     */
    public static class LowPowerWakeupControl implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "LowPowerWakeupControl{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }


    /**
     * A static holder grouping the wake-up schedule text, a support flag and the single wake
     * duration.
     */
    public static class LowPowerTimeControl implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "LowPowerTimeControl{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public static class Value implements Serializable {
            /**
             * The schedule is kept as raw text, in contrast with wakeTime, which is an int count.
             */
            public String wakeUpTimes;
            public int isSupport;
            public int wakeTime;//单次唤醒时间 分钟为单位

            @Override
            public String toString() {
                return "Value{" +
                        "wakeUpTimes='" + wakeUpTimes + '\'' +
                        ", isSupport=" + isSupport +
                        ", wakeTime=" + wakeTime +
                        '}';
            }
        }
    }


    /**
     * A static holder; its Value joins the requested wake action with the reported device status
     * and a support flag.
     */
    public static class WakeUpControl implements Serializable {
        public long time;
        public Value value;


        @Override
        public String toString() {
            return "WakeUpControl{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        /**
         * Three independent ints; nothing here checks that they are consistent with each other.
         */
        public static class Value implements Serializable {
            public int wakeUpAction;
            public int deviceStatus;
            public int isSupport;


            @Override
            public String toString() {
                return "Value{" +
                        "wakeUpAction=" + wakeUpAction +
                        ", deviceStatus=" + deviceStatus +
                        ", isSupport=" + isSupport +
                        '}';
            }
        }
    }

    //设备登入密码
    public class DevicePwd implements Serializable {

        /**
         * DevicePwd is an inner class, so it must be created through a bean instance, as in
         * bean.new DevicePwd().
         */
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "DevicePwd{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        /**
         * An inner Value that needs a DevicePwd instance. pwdAction is declared after toString,
         * but Java fields exist regardless of declaration order, so toString reads it normally.
         */
        public class Value implements Serializable {
            /**
             * 设备登入密码
             */
            public String oldPwd;

            /**
             * 设备新的登入密码
             */
            public String password;

            @Override
            public String toString() {
                return "Value{" +
                        "oldPwd='" + oldPwd + '\'' +
                        ", password='" + password + '\'' +
                        ", pwdAction=" + pwdAction +
                        '}';
            }

           /**
            * 1登入密码，2视频密码
            */
            public int pwdAction;
        }

    }

    //录像视频质量
    public static class RecordVideoQuality implements Serializable {
        /**
         * A static single-int holder; the quality code is not range-checked here.
         */
        public long time;
        public int value;

        @Override
        public String toString() {
            return "RecordVideoQuality{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    //白光灯亮度
    public static class WhiteLightBrightness implements Serializable {
        /**
         * The brightness is one int with no bounds enforced in this class.
         */
        public long time;
        public int value;

        @Override
        public String toString() {
            return "WhiteLightBrightness{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }


    //电池电量
    public class BatteryLevel implements Serializable {
        /**
         * BatteryLevel is an inner class despite holding only a long and an int, so an instance
         * still needs an enclosing bean.
         */
        public long time;
        public int value;

        @Override
        public String toString() {
            return "BatteryLevel{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    //人体识别配置
    public static class HumanDetectConfig implements Serializable {
        /**
         * A static holder whose Value bundles a support flag with an enable switch and a
         * sensitivity.
         */
        public long time;
        public Value value;

        /**
         * Static nested Value, which can be built without any holder or bean.
         */
        public static class Value implements Serializable {
            public int isSupport;
            /**
             * These two field names start with capital letters, and toString prints them ahead of
             * isSupport.
             */
            public int HumanDetectEnableSwitch;
            public int HumanDetectSensitivity;

            @Override
            public String toString() {
                return "Value{" +
                        "HumanDetectEnableSwitch=" + HumanDetectEnableSwitch +
                        ", HumanDetectSensitivity=" + HumanDetectSensitivity +
                        ", isSupport=" + isSupport +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "LampStatus{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }


    /**
     * An inner holder for a single int switch; construction needs an enclosing bean.
     */
    public class MotionTrackingSwitch implements Serializable {
        public long time;

        public int value;

        @Override
        public String toString() {
            return "MotionTrackingSwitch{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    //预置点
    public class PresetPosition implements Serializable {
        /**
         * Holds a list of CollectionBean entries, so its toString output depends on how that type
         * prints itself.
         */
        public long time;
        public List<CollectionBean> value;

        @Override
        public String toString() {
            return "PresetPosition{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }


    /**
     * A static holder for the network information; its Value pairs a card identifier string with a
     * signal int.
     */
    public static class IoTLink implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "IoTLink{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public static class Value implements Serializable {
            /**
             * The identifier is kept as a String, and no length or format is checked here.
             */
            public String ICCID;

            /**
             * An int reading that toString prints wrapped in single quotes, even though it is
             * numeric.
             */
            public int signal;

            @Override
            public String toString() {
                return "Value{" +
                        "ICCID=" + ICCID +
                        ", signal='" + signal + '\'' +
                        '}';
            }
        }
    }

    /**
     * An inner holder whose value is a List of Integer, separate from the String alarmArea inside
     * AlarmAreaConfig.
     */
    public class AlarmArea implements Serializable {
        public long time;
        public List<Integer> value;

        @Override
        public String toString() {
            return "AlarmArea{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner holder; creating its Value needs a DeviceInfo instance, as in info.new Value().
     */
    public class DeviceInfo implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        /**
         * An inner class of an inner class; every field except WiFiStrong starts null.
         */
        public class Value implements Serializable {
            public String DeviceModle;
            public String WiFiSSID;
            /**
             * The explicit 0 is the same as an int's default, so removing it would not change
             * construction.
             */
            public int WiFiStrong = 0;
            public String DeviceVersion;
            public String deviceSN;
            public String IPAdress;

            @Override
            public String toString() {
                return "Value{" +
                        "DeviceModle='" + DeviceModle + '\'' +
                        ", WiFiSSID='" + WiFiSSID + '\'' +
                        ", WiFiStrong=" + WiFiStrong +
                        ", DeviceVersion='" + DeviceVersion + '\'' +
                        ", deviceSN='" + deviceSN + '\'' +
                        ", IPAdress='" + IPAdress + '\'' +
                        ", MACAddress='" + MACAddress + '\'' +
                        '}';
            }

            /**
             * Declared after toString but still printed by it, since field order does not matter
             * for access.
             */
            public String MACAddress;
        }
    }

    /**
     * An inner holder whose Value carries the time zone and the current time as two strings.
     */
    public class SynchronizeTime implements Serializable {
        public long time;

        public Value value;

        @Override
        public String toString() {
            return "SynchronizeTime{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public class Value implements Serializable {
            /**
             * Both values stay unparsed strings; this class does no time-zone or date conversion.
             */
            public String timeZoon;
            public String currentTime;

            @Override
            public String toString() {
                return "Value{" +
                        "timeZoon='" + timeZoon + '\'' +
                        ", currentTime='" + currentTime + '\'' +
                        '}';
            }
        }
    }


    /**
     * An inner holder; its Value pairs the video password with the encoding flag.
     */
    public class SetVideoPwd implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "SetVideoPwd{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public class Value implements Serializable {
            public String videoPwd;
            /**
             * An int flag that toString prints before videoPwd, even though it is declared after
             * it.
             */
            public int openEncrypt; //01开启编码 0关闭编码

            @Override
            public String toString() {
                return "Value{" +
                        "openEncrypt=" + openEncrypt +
                        ", videoPwd='" + videoPwd + '\'' +
                        '}';
            }
        }
    }


    /**
     * An inner holder for a list of plan entries, each one a time window on a set of weekdays.
     */
    public class AlarmNotifyPlan implements Serializable {
        public long time;
        /**
         * One Value per plan entry. The list may be null or empty, and entries with the same
         * planNum are not merged.
         */
        public List<Value> value;
        @Override
        public String toString() {
            return "AlarmNotifyPlan{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        /**
         * Under the weekday bit table on DayOfWeek, days combine with bitwise OR: Monday plus
         * Friday is 0x02|0x20 = 0x22 (34), and all seven days is 0x7F (127). This inner Value
         * needs a plan instance, as in plan.new Value().
         */
        public class Value implements Serializable {

            /**
             * The begin and end times are plain ints, and nothing here checks that BeginTime comes
             * before EndTime.
             */
            public int BeginTime;
            public int EndTime;
     /*  数据处理：
                  * 星期日   0x01
                  * 星期一   0x02
                  * 星期二   0x04
                  * 星期三   0x08
                  * 星期四   0x10
                  * 星期五   0x20
                  * 星期六   0x40*/
            public int DayOfWeek;
            public int planType;//1 警报通知 2 报警录像计划 3 人形侦测计划
            /**
             * planNum is an int taken as given; this class does not check it for uniqueness.
             */
            public int planNum;//计划组编号

            @Override
            public String toString() {
                return "Value{" +
                        "BeginTime=" + BeginTime +
                        ", EndTime=" + EndTime +
                        ", DayOfWeek=" + DayOfWeek +
                        ", planType=" + planType +
                        ", planNum=" + planNum +
                        '}';
            }
        }
    }

    /**
     * An inner holder whose Value keeps its schedule as text fields, unlike the int bitmask in
     * AlarmNotifyPlan.
     */
    public class Inspection implements Serializable {
        public long time;
        public Value value;

        public class Value implements Serializable {
            public int cruiseAction;
            /**
             * startTime, endTime and weeks are all Strings, stored without parsing.
             */
            public String startTime;
            public String endTime;
            public String weeks;
            /**
             * An int that toString prints in single quotes alongside the string fields.
             */
            public int cruiseModle;

            @Override
            public String toString() {
                return "Value{" +
                        "cruiseAction=" + cruiseAction +
                        ", startTime='" + startTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", weeks='" + weeks + '\'' +
                        ", cruiseModle='" + cruiseModle + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "Inspection{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }


    }

    /**
     * An inner holder for capacity figures and the action taken when storage is full.
     */
    public class StorageCapacity implements Serializable {
        public long time;
        public Value value;

        public class Value implements Serializable {
            /**
             * Both space figures are ints, and nothing here checks that AvailableSpace stays at or
             * below TotalSpace.
             */
            public int AvailableSpace;
            public int TotalSpace;
            public int fullNotifi;
            /**
             * toString prints fullOperate in single quotes although it is an int.
             */
            public int fullOperate;

            @Override
            public String toString() {
                return "Value{" +
                        "TotalSpace=" + TotalSpace +
                        ", AvailableSpace=" + AvailableSpace +
                        ", fullNotifi=" + fullNotifi +
                        ", fullOperate='" + fullOperate + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "StorageCapacity{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner holder whose Value is created eagerly, so value is non-null right after
     * construction.
     */
    public class SoundLightAlarmExt1 implements Serializable {
        public long time;
        /**
         * Builds a Value bound to this instance on every construction, so its three fields start
         * with their defaults.
         */
        public Value value = new Value();

        @Override
        public String toString() {
            return "SoundLightAlarmExt1{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public class Value implements Serializable {
            public int LightAlarmSwitch;
            /**
             * A freshly constructed Value reports 2 here until it is overwritten, while the other
             * two ints start at 0.
             */
            public int SoundAlarmTime = 2;
            public int AlarmVolume;

            @Override
            public String toString() {
                return "Value{" +
                        "LightAlarmSwitch=" + LightAlarmSwitch +
                        ", SoundAlarmTime=" + SoundAlarmTime +
                        ", AlarmVolume=" + AlarmVolume +
                        '}';
            }
        }
    }

    /**
     * An inner holder; its value stays null until assigned, unlike the eager value in
     * SoundLightAlarmExt1.
     */
    public class SoundLightAlarm implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "SoundLightAlarm{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public class Value implements Serializable {
            public int soundLightAction;
            /**
             * An int that toString prints wrapped in single quotes.
             */
            public int soundSelect;

            @Override
            public String toString() {
                return "Value{" +
                        "soundLightAction=" + soundLightAction +
                        ", soundSelect='" + soundSelect + '\'' +
                        '}';
            }
        }
    }

    /**
     * An inner single-int holder; the device type code is not interpreted in this class.
     */
    public class DeviceType implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "DeviceType{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner single-int holder, separate from the richer StorageStatusControl.
     */
    public class StorageStatus implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "StorageStatus{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * A static single-int holder for the current night mode, paired with the NightMoudeSupports
     * list field.
     */
    public static class NightMode implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "NightMode{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner single-int holder; the level is taken as given without a range check.
     */
    public class AlarmFrequencyLevel implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "AlarmFrequencyLevel{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner single-int holder for the alarm switch.
     */
    public class AlarmSwitch implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "AlarmSwitch{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * Package-private, with package-private fields, so only code in com.hs.smart.bean can create
     * it or read its time and value.
     */
    class StorageActions implements Serializable {
        long time;
        int value;//值操作值，格式化

        @Override
        public String toString() {
            return "StorageActions{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner holder whose Value pairs an audio on/off int with a volume int.
     */
    public class DeivceAudio implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "DeivceAudio{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public class Value implements Serializable {
            public int DeviceAudioOpen;
            /**
             * The volume is an int with no bounds enforced here.
             */
            public int deviceVolume;

            @Override
            public String toString() {
                return "Value{" +
                        "DeviceAudioOpen=" + DeviceAudioOpen +
                        ", deviceVolume=" + deviceVolume +
                        '}';
            }
        }
    }

    /**
     * An inner holder describing a scheduled restart by weekday, hour and minute.
     */
    public class RebootPlan implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "RebootPlan{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        public class Value implements Serializable {
            public int weekDate;
            /**
             * houre and minute are stored as given, with no 0 to 23 or 0 to 59 checks.
             */
            public int houre;
            public int minute;
            public int schudleRestart;

            @Override
            public String toString() {
                return "Value{" +
                        "weekDate=" + weekDate +
                        ", houre=" + houre +
                        ", minute=" + minute +
                        ", schudleRestart=" + schudleRestart +
                        '}';
            }
        }
    }

    /**
     * An inner holder grouping the three lamp states into one Value.
     */
    public class LampStatus implements Serializable {
        public long time;
        public Value value;

        /**
         * Three independent int states; creating one needs a LampStatus instance.
         */
        public class Value implements Serializable {
            public int whiteLight;
            public int statusLight;
            public int infraredLamp;

            @Override
            public String toString() {
                return "Value{" +
                        "whiteLight=" + whiteLight +
                        ", statusLight=" + statusLight +
                        ", infraredLamp=" + infraredLamp +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "LampStatus{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner single-int holder; its value semantics are stated only in the field note.
     */
    public class DetectPlan implements Serializable {
        public long time;
        public int value;//人形侦测，1表示开启，其它表示关闭

        @Override
        public String toString() {
            return "DetectPlan{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner single-int holder; the MotionDetectSensitivity field reuses this type.
     */
    public class RestoreFactory implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "RestoreFactory{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner single-int holder for the status indicator.
     */
    public class StatusIndicator implements Serializable {
        public long time;
        public int value;//状态指示灯 1表示开启，其它表示关闭


        @Override
        public String toString() {
            return "RestoreFactory{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }
    //视频 视频质量属性
    public class StreamVideoQuality implements Serializable {
        /**
         * An inner single-int holder for the live stream quality choice.
         */
        public long time;
        public int value;//视频属性 流畅清晰

        @Override
        public String toString() {
            return "StreamVideoQuality{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * An inner single-int holder; its value defaults to 0.
     */
    public class SecoundStreamSupport implements Serializable{
        public long time;
        public int value;


        @Override
        public String toString() {
            return "SecoundStreamSupport{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }
    /**
     * Builds the text by concatenating the fields in the order written here, which differs from
     * their declaration order. A null field prints as null, and a new field shows up only if it is
     * added to this chain.
     */
    @Override
    public String toString() {
        return "DevicePropertiesBean{" +
                "StorageActions=" + StorageActions +
                ", SynchronizeTime=" + SynchronizeTime +
                ", SoundLightAlarm=" + SoundLightAlarm +
                ", SoundLightAlarmExt1=" + SoundLightAlarmExt1 +
                ", StorageCapacity=" + StorageCapacity +
                ", AlarmSwitch=" + AlarmSwitch +
                ", MotionDetectSensitivity=" + MotionDetectSensitivity +
                ", Inspection=" + Inspection +
                ", RestoreFactory=" + RestoreFactory +
                ", SetVideoPwd=" + SetVideoPwd +
                ", AlarmFrequencyLevel=" + AlarmFrequencyLevel +
                ", NightMode=" + NightMode +
                ", DeviceInfo=" + DeviceInfo +
                ", StorageStatus=" + StorageStatus +
                ", DeivceAudio=" + DeivceAudio +
                ", RebootPlan=" + RebootPlan +
                ", DetectPlan=" + DetectPlan +
                ", AlarmNotifyPlan=" + AlarmNotifyPlan +
                ", LampStatus=" + LampStatus +
                ", StatusIndicator=" + StatusIndicator +
                ", AlarmArea=" + AlarmArea +
                ", IoTLink=" + IoTLink +
                ", DeviceType=" + DeviceType +
                ", PresetPosition=" + PresetPosition +
                ", MotionTrackingSwitch=" + MotionTrackingSwitch +
                ", HumanDetectConfig=" + HumanDetectConfig +
                ", BatteryLevel=" + BatteryLevel +
                ", WhiteLightBrightness=" + WhiteLightBrightness +
                ", PropertySupport=" + PropertySupport +
                ", RecordVideoQuality=" + RecordVideoQuality +
                ", DevicePwd=" + DevicePwd +
                ", WakeUpControl=" + WakeUpControl +
                ", QuickResponseRing=" + QuickResponseRing +
                ", LowPowerTimeControl=" + LowPowerTimeControl +
                ", LowPowerWakeupControl=" + LowPowerWakeupControl +
                ", NightMoudeSupports=" + NightMoudeSupports +
                ", StorageStatusControl=" + StorageStatusControl +
                ", DeviceLanguageSupport=" + DeviceLanguageSupport +
                ", DeviceLanguageConfig=" + DeviceLanguageConfig +
                ", MsgPushControl=" + MsgPushControl +
                ", AlarmAreaConfig=" + AlarmAreaConfig +
                ", SunDeviceAlarmType=" + SunDeviceAlarmType +
                ", OperationControl=" + OperationControl +
                ", PilotLight=" + PilotLight +
                ", SoundLightAlarmExt2=" + SoundLightAlarmExt2 +
                ", NewRecordArch=" + NewRecordArch +
                ", DeviceRecordTypes=" + DeviceRecordTypes +
                ", KeySpeekTouch=" + KeySpeekTouch +
                ", StreamVideoQuality=" + StreamVideoQuality +
                '}';
    }
}
