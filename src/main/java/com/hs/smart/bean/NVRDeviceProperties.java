/*
 * Groups four NVR property payloads as plain Serializable holders, each wrapping its data in a
 * value field beside a long time. ChannelSelect and ChannelManage carry lists of entries keyed by
 * channelNo, while StorageStatusControl and NvrDeviceInfo carry single values.
 */
package com.hs.smart.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class NVRDeviceProperties implements Serializable {
    public NvrDeviceInfoBean NvrDeviceInfo;
    public ChannelStatus ChannelSelect;
    public ChannelInfo ChannelManage;
    public StorageStatusControl StorageStatusControl;

    public static class StorageStatusControlValue implements Serializable {
        /*
         * 卡状态
         * */
        public int status;
        /*
         * 是否支持格式化
         * */
        public int isSupport;
        public int percent;
    }

    public static class StorageStatusControl implements Serializable {
        public StorageStatusControlValue value;
        public long time;
    }

    public static class ChannelStatusValue implements Serializable {
        /*
         * 当前通道是否选择 0是没选，1是选择了；
         * */
        public int isSelect;
        public int channelNo;

        /**
         * fastjson skips it when writing because of the annotation, and Java serialization skips
         * it because it is transient, so it is null after Java deserialization; toString leaves it
         * out too.
         */
        @JSONField(serialize = false)
        public transient String channelName;

        /**
         * Only isSelect equal to 1 counts as selected; 0 and any other value read as not selected.
         */
        public boolean selected() {
            return isSelect == 1;
        }

        @Override
        public String toString() {
            return "ChannelStatusValue{" +
                    "channelNo=" + channelNo +
                    ", isSelect=" + isSelect +
                    '}';
        }
    }

    public static class ChannelStatus implements Serializable {
        public List<ChannelStatusValue> value;
        public long time;
    }

    public static class ChannelInfoValue implements Serializable {
        public String channelName;
        public int channelStatus;
        public int channelNo;
    }

    public static class ChannelInfo implements Serializable {
        public List<ChannelInfoValue> value;
        public long time;
    }

    public static class NvrDeviceInfoValue implements Serializable {
        public String nvrDeviceName;
        public String currentLanguage;
        public String model;
    }

    public static class NvrDeviceInfoBean implements Serializable {
        public NvrDeviceInfoValue value;
        public long time;
    }
}
