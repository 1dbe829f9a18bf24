/*
 * Holds a snapshot of a device's properties as public fields, one per property, and each field
 * points to a small holder object. Every holder pairs a long time with a value. The value is
 * either an int, a nested Value object with the property's parts, or a list. The objects have no
 * logic beyond toString, which builds a readable dump by joining each field. A null holder or
 * Value therefore prints as the word null instead of failing. All holders are inner, non-static
 * classes that implement Serializable, so each one is bound to an enclosing instance of the class
 * that declares it.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer object is only a container. Callers read and write its fields directly, and any field
 * left unset stays null.
 */
public class DevicePropertiesBean implements Serializable {

    /**
     * Each field has the same name as its type. Where a simple name could mean either, Java reads
     * it as the field in an expression and as the nested class in a type position.
     */
    public StorageActions StorageActions;
    public SynchronizeTime SynchronizeTime;
    public SoundLightAlarm SoundLightAlarm;
    public StorageCapacity StorageCapacity;
    public AlarmSwitch AlarmSwitch;
    /**
     * MotionDetectSensitivity reuses the RestoreFactory holder type, so it is read as a time plus
     * a single int value.
     */
    public RestoreFactory MotionDetectSensitivity;
    public Inspection Inspection;
    public RestoreFactory RestoreFactory;
    public SetVideoPwd SetVideoPwd;
    public AlarmFrequencyLevel AlarmFrequencyLevel;
    public NightMode NightMode;
    public DeviceInfo DeviceInfo;
    public StorageStatus StorageStatus;
    public DeivceAudio DeivceAudio;
    public RebootPlan RebootPlan;
    public DetectPlan DetectPlan;
    public AlarmNotifyPlan AlarmNotifyPlan;
    public StatusIndicator StatusIndicator;
    public AlarmArea AlarmArea;
    public LampStatus LampStatus;

    @Override
    public String toString() {
        // The concatenation calls each holder's own toString, so the output nests. For example, a
        // NightMode with time 5 and value 1 prints as NightMode=NightMode{time=5, value=1}.
        return "DevicePropertiesBean{" +
                "StorageActions=" + StorageActions +
                ", SynchronizeTime=" + SynchronizeTime +
                ", SoundLightAlarm=" + SoundLightAlarm +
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
                ", StatusIndicator=" + StatusIndicator +
                ", AlarmArea=" + AlarmArea +
                ", LampStatus=" + LampStatus +
                '}';
    }


    /**
     * Unlike the other holders, this class and its fields have no access modifier, so they can be
     * reached only from within this package.
     */
    class StorageActions implements Serializable {
        long time;
        int value;

        @Override
        public String toString() {
            return "StorageActions{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * The value part is a nested Value with two strings, timeZoon and currentTime. No format is
     * enforced on either string.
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


        /**
         * Nested Value classes are inner classes of their holder, so creating one needs a holder
         * instance, as in holder.new Value().
         */
        public class Value implements Serializable {
            public String timeZoon;
            public String currentTime;

            @Override
            public String toString() {
                // Strings are wrapped in single quotes in the dump, so a null string prints as
                // 'null'.
                return "Value{" +
                        "timeZoon='" + timeZoon + '\'' +
                        ", currentTime='" + currentTime + '\'' +
                        '}';
            }
        }
    }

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


        /**
         * Carries two ints, soundLightAction and soundSelect, stored as given with no range check.
         */
        public class Value implements Serializable {
            public int soundLightAction;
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
     * Four ints, stored as received. Nothing here checks that AvailableSpace stays within
     * TotalSpace, and the unit of either is not fixed by this code.
     */
    public class StorageCapacity implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "StorageCapacity{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }


        public class Value implements Serializable {
            public int TotalSpace;
            public int AvailableSpace;
            public int fullNotifi;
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
    }


    /**
     * Single-int holder with the same shape as AlarmFrequencyLevel, NightMode, DetectPlan,
     * StorageStatus, StatusIndicator and RestoreFactory. The int is stored as received, with no
     * range check.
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
     * startTime, endTime and weeks are free-form strings kept alongside the int fields
     * cruiseAction and cruiseModle. Nothing here parses or validates them.
     */
    public class Inspection implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "Inspection{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }


        public class Value implements Serializable {
            public int cruiseAction;
            public String startTime;
            public String endTime;
            public String weeks;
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
    }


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

        /**
         * Pairs an int openEncrypt with a videoPwd string, and neither is checked here.
         */
        public class Value implements Serializable {
            public int openEncrypt;
            public String videoPwd;

            @Override
            public String toString() {
                return "Value{" +
                        "openEncrypt=" + openEncrypt +
                        ", videoPwd='" + videoPwd + '\'' +
                        '}';
            }
        }
    }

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


    public class NightMode implements Serializable {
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
     * Holds two ints, DeviceAudioOpen and deviceVolume. The volume is kept as given, with no bound
     * applied here.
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


        /**
         * A schedule is stored as separate ints rather than one time value. Nothing in this class
         * combines weekDate, houre and minute or checks their ranges.
         */
        public class Value implements Serializable {
            public int weekDate;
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


    public class DetectPlan implements Serializable {
        public long time;
        public int value;

        @Override
        public String toString() {
            return "DetectPlan{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * The value is a list of Value entries, so one property can carry several plans. toString
     * prints the list with each entry's own dump inside square brackets, and an empty list prints
     * as [].
     */
    public class AlarmNotifyPlan implements Serializable {
        public long time;
        public List<Value> value;

        @Override
        public String toString() {
            return "AlarmNotifyPlan{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }

        /**
         * Each entry holds BeginTime, EndTime, DayOfWeek, planType and planNum as plain ints. This
         * class does not interpret any of them.
         */
        public class Value implements Serializable {
            public int BeginTime;
            public int EndTime;
            public int DayOfWeek;
            public int planType;
            public int planNum;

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


    public class StatusIndicator implements Serializable {
        public long time;
        public int value;


        @Override
        public String toString() {
            return "StatusIndicator{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }
    }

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
     * The value is a list of boxed Integers, so entries may be null. List's toString prints a list
     * of 1, 0 and 1 as [1, 0, 1].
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

    public class LampStatus implements Serializable {
        public long time;
        public Value value;

        @Override
        public String toString() {
            return "LampStatus{" +
                    "time=" + time +
                    ", value=" + value +
                    '}';
        }


        /**
         * Three independent int settings, one each for whiteLight, statusLight and infraredLamp.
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
    }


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
         * Mostly strings plus one int. The string fields start as null. WiFiStrong starts at 0, so
         * it reads 0 until a value is assigned.
         */
        public class Value implements Serializable {
            public String DeviceModle;
            public String WiFiSSID;
            public int WiFiStrong = 0;
            public String DeviceVersion;
            public String deviceSN;
            public String IPAdress;
            public String MACAddress;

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
        }
    }
}
