/*
 * Models a home as a tree: a HomeBean owns a list of RoomBean, each RoomBean owns a list of
 * DeviceBean, and a DeviceBean can hold further DeviceBean entries in its channel list. Every
 * class is Serializable, so the whole tree travels as one object. DeviceBean's Gson annotations
 * let it be filled from JSON that uses either of two key names for its name and id. The toString
 * methods print the nested lists, so printing a home prints every room and device under it.
 */
package com.hs.smart.iotplayers.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBean implements Serializable {
    public String homeId; //家庭的id
    public String name;
    public String myRole; //数据结构家庭多成员共享设备此字段为“owner”
    public boolean currentHome; // 标识是否为当前家庭
    /**
     * Separate from currentHome, starts false, and is left out of toString.
     */
    public boolean currentShowHome = false;
    public long createMillis;

    /**
     * Starts empty rather than null, so callers can iterate or add rooms at once.
     */
    public List<RoomBean> roomBeanList = new ArrayList<>();

    @Override
    public String toString() {
        return "HomeBean{" +
                "homeId='" + homeId + '\'' +
                ", name='" + name + '\'' +
                ", myRole='" + myRole + '\'' +
                ", currentHome=" + currentHome +
                ", createMillis=" + createMillis +
                ", roomBeanList=" + roomBeanList +
                '}';
    }

    public static class RoomBean implements Serializable {
        public String roomId;
        public String name;
        public String backgroudImage;
        public int deviceCnt;
        public long createMillis;

        public List<DeviceBean> deviceBeanList = new ArrayList<>();

        @Override
        public String toString() {
            return "RoomBean{" +
                    "roomId='" + roomId + '\'' +
                    ", name='" + name + '\'' +
                    ", backgroudImage='" + backgroudImage + '\'' +
                    ", deviceCnt=" + deviceCnt +
                    ", createMillis=" + createMillis +
                    ", deviceBeanList=" + deviceBeanList +
                    '}';
        }
    }

    public static class DeviceBean implements Serializable {
        /**
         * Fixed only for DeviceBean; HomeBean and RoomBean use the computed default id, which
         * changes whenever their fields change.
         */
        private static final long serialVersionUID = 5790164865676522227L;
        /**
         * Gson writes the key "name" and on reading accepts "name" or "deviceName"; iotId below
         * works the same way with "elementId" and "iotId".
         */
        @SerializedName(value = "name", alternate = {"deviceName"})
        public String deviceName;//设备名称，在同一个家庭中允许重复
        @SerializedName(value = "elementId", alternate = {"iotId"})
        public String iotId;//设备ID，全局唯一
        public String nickName;//设备昵称，在同一个家庭中允许重复
        public String homeId;// 设备所属的家庭ID（必填）
        public String roomId;// 设备所属的房间ID（非必填，xdevicemanager根据iotId查询）
        public String homeName;
        public boolean fromFriend = false;//是否为好友设备（非必填，xdevicemanager 查询的时候,如果是好友设备才返回这个值）
        public String nodeType;//设备类型（非必填，xdevicemanager 查询的时候，会返回）

        public int status;//设备在线状态，1: 在线，0: 离线（非必填，xdevicemanager 查询的时候，会返回）

        public String productModel; //产品型号（非必填，xdevicemanager 查询的时候，会返回）
        /**
         * Unlike the other lists here it has no initialiser, so it is null until assigned.
         */
        public List<String> subDeviceIotIdList;//子设备的iotId列表，当为主设备时，如果其有子设备则后台返回，否则不返回
        public List<DeviceBean> channelList = new ArrayList<>();
        public boolean gone = false;
        private boolean isNVRChannel = false;
        private boolean isShare = false;

        public boolean isNVRChannel() {
            // True when the flag was set, or when nodeType is exactly "DEVICE" and deviceName
            // contains an underscore: nodeType "DEVICE" with deviceName "cam_2" gives true even
            // with the flag false. The constant-first equals tolerates a null nodeType, but
            // deviceName must be non-null whenever nodeType is "DEVICE".
            return isNVRChannel || ("DEVICE".equals(nodeType) && deviceName.contains("_"));
        }

        public void setNVRChannel(boolean NVRChannel) {
            isNVRChannel = NVRChannel;
        }

        public boolean isShare() {
            return isShare;
        }

        public void setShare(boolean share) {
            isShare = share;
        }

        private int timeZoon;

        public int getTimeZoon() {
            return timeZoon;
        }

        public void setTimeZoon(int timeZoon) {
            this.timeZoon = timeZoon;
        }

        @Override
        public String toString() {
            // Prints the raw isNVRChannel flag, not the result of isNVRChannel(), and leaves out
            // isShare.
            return "DeviceBean{" +
                    "iotId='" + iotId + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", homeName='" + homeName + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", homeId='" + homeId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", fromFriend='" + fromFriend + '\'' +
                    ", nodeType='" + nodeType + '\'' +
                    ", status=" + status +
                    ", productModel='" + productModel + '\'' +
                    ", subDeviceIotIdList=" + subDeviceIotIdList +
                    ", channelList=" + channelList +
                    ", gone=" + gone +
                    ", isNVRChannel=" + isNVRChannel +
                    ", timeZoon=" + timeZoon +
                    '}';
        }
    }
}
