/*
 * Models a home as a tree: HomeBean holds rooms, each RoomBean holds devices, and a DeviceBean can
 * hold further DeviceBeans in channelList. A DeviceBean carries data from one of two sources, its
 * own fields or an a4xData object, chosen by isA4xData. When that flag is set, the share, VIP and
 * firmware-update queries read a4xData first and fall back to the local fields otherwise. Device
 * properties go through DeviceCaches keyed by iotId, loaded lazily by the getter and written
 * through by the setter. Devices are equal by iotId and rooms by roomId, so lists and sets
 * deduplicate on those ids.
 */
package com.hs.smart.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.hs.smart.util.DeviceCaches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeBean implements Serializable {
    public String homeId;
    public String name;
    public String myRole;
    public boolean currentHome;

    public boolean currentShowHome = false;
    public long createMillis;
    /**
     * Starts as an empty list, so a HomeBean built with the no-arg constructor can take rooms or
     * be iterated without a null check; an explicit null from a caller or a parser replaces it.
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

    public static class DeviceBean implements Serializable, Cloneable {
        private static final long serialVersionUID = 5790164865676522227L;

        public String categoryKey;
        public String description;
        /**
         * Gson writes this field under elementId and accepts either elementId or iotId on read.
         * The empty-string default keeps equals and hashCode working before an id is assigned; two
         * devices whose ids are both empty compare equal.
         */
        @SerializedName(value = "elementId", alternate = "iotId")
        public String iotId = "";
        public String homeId;
        public String roomId;
        public String productModel;
        public String productImage;
        public String nodeType;
        public String lange;
        public int status;
        public boolean fromFriend;
        public boolean hasUsedCloudStorage;
        public int cloudStorageStatus;
        public int battery = -1;

        @SerializedName(value = "name", alternate = "deviceName")
        public String deviceName;
        public String homeName;
        public String nickName;

        /**
         * TextUtils.isEmpty treats null and an empty string alike, so nickName "" with deviceName
         * "cam_1" gives "cam_1". The result is null only when nickName is empty and deviceName is
         * null.
         */
        public String getDeviceNickName() {
            if (!TextUtils.isEmpty(nickName)) {
                return nickName;
            } else
                return deviceName;
        }

        /**
         * Object.clone copies fields shallowly, so a copy shares channelList, subDeviceIotIdList,
         * a4xData and the cached properties object with the original; changing one of those lists
         * through the copy changes the original too.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Devices of exactly the same class are equal when they share an iotId, whatever their
         * names, status or a4xData; this.iotId must be non-null, since its equals is called
         * directly.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeviceBean that = (DeviceBean) o;
            return this.iotId.equals(that.iotId);
        }

        @Override
        public int hashCode() {
            // Hashes only iotId to match equals, so changing iotId while the bean is a HashSet
            // element or a HashMap key leaves it in the wrong bucket.
            return Objects.hash(iotId);
        }

        /**
         * Only status 1 counts as online; 0, negative values and any other number read as offline.
         */
        public boolean isOnline() {
            return status == 1;
        }

        public String getCategoryKey() {
            return categoryKey;
        }

        public void setCategoryKey(String categoryKey) {
            this.categoryKey = categoryKey;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLange() {
            return lange;
        }

        public void setLange(String lange) {
            this.lange = lange;
        }

        public String getSmall() {
            return small;
        }

        //APP当前使用图片
        public String getDeviceImageUrl() {
            //优先加载后台配置图片、其次服务器默认图
            if (!TextUtils.isEmpty(small)) {
                return small;
            }
            else if (!TextUtils.isEmpty(lange)) {
                return lange;
            } else if (!TextUtils.isEmpty(productImage)) {
                return productImage;
            }
            // When all three sources are null or empty the result is an empty string, never null;
            // e.g. small null, lange "" and productImage "p.png" returns "p.png".
            return "";
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public String getReset() {
            return reset;
        }

        public void setReset(String reset) {
            this.reset = reset;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setDevice_promptTone(int device_promptTone) {
            this.device_promptTone = device_promptTone;
        }

        public void setHasUsedCloudStorage(boolean hasUsedCloudStorage) {
            this.hasUsedCloudStorage = hasUsedCloudStorage;
        }

        public void setCloudStorageStatus(int cloudStorageStatus) {
            this.cloudStorageStatus = cloudStorageStatus;
        }

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        /**
         * Asks DeviceCaches by iotId only while the field is null. Once a non-null bean is held,
         * later cache updates are not seen here unless setDevicePropertiesBean replaces it, and a
         * null cache result makes the next call look up again.
         */
        public DevicePropertiesBean getDevicePropertiesBean() {
            if (devicePropertiesBean == null) {
                devicePropertiesBean = DeviceCaches.getInstance().getDeviceProperties(iotId);
            }
            return devicePropertiesBean;
        }

        /**
         * The field is always replaced, but the cache write is skipped when isA4xData is set, so
         * another DeviceBean with the same iotId cannot get this value from the cache.
         */
        public void setDevicePropertiesBean(DevicePropertiesBean devicePropertiesBean) {
            this.devicePropertiesBean = devicePropertiesBean;
            //非A4X缓存属性
            if (!isA4xData) {
                DeviceCaches.getInstance().putDeviceProperties(iotId, devicePropertiesBean);
            }
        }

        /**
         * True when setNVRChannel set the flag, or when nodeType is exactly DEVICE and deviceName
         * contains an underscore; deviceName must be non-null in that second case. E.g. nodeType
         * DEVICE with deviceName "nvr_3" gives true.
         */
        public boolean isNVRChannel() {
            return isNVRChannel || ("DEVICE".equals(nodeType) && deviceName.contains("_"));
        }

        public void setNVRChannel(boolean NVRChannel) {
            isNVRChannel = NVRChannel;
        }

        //是否是共享设备
        public boolean isShare() {
            //A4x存在共享设备
            try {
                // For isA4xData devices the result compares the a4xData user and admin ids. Any
                // exception there, such as a4xData being null, is caught and the local isShare
                // field is returned instead.
                if (isA4xData) {
                    return a4xData.getUserId() != (a4xData.getAdminId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isShare;
        }

        //Lv的Vip字段
        public boolean isOpenVip() {
            // This branch has no null guard or catch, so a4xData must be non-null whenever
            // isA4xData is true.
            if (isA4xData) {
                return a4xData.isDeviceVip();
            } else {
                return hasUsedCloudStorage;
            }
        }

        /**
         * For isA4xData devices with a non-null a4xData, needUpdate and forceUpdate count as a new
         * version and updating and normal do not; every other case returns the value stored by
         * setHasNewDeviceVersion.
         */
        public boolean hasNewDeviceVersion() {
            if (isA4xData) {
                if (a4xData != null) {
                    DeviceUpdateStatus deviceUpdateStatus = getDeviceUpdateStatus(a4xData);
                    return deviceUpdateStatus != null && (deviceUpdateStatus == DeviceUpdateStatus.needUpdate || deviceUpdateStatus == DeviceUpdateStatus.forceUpdate);
                }
            }
            return hasNewDeviceVersion;

        }

        /**
         * Checks run in a fixed order, so a device that is updating and also needs a forced update
         * reports updating. Any exception, including one from a null argument, yields normal, so
         * the result is never null.
         */
        public static DeviceUpdateStatus getDeviceUpdateStatus(com.ai.addx.model.DeviceBean deviceBean) {
            try {
                if (deviceBean.isFirmwareUpdateing()) {
                    return DeviceUpdateStatus.updating;
                } else if (deviceBean.needForceOta()) {
                    return DeviceUpdateStatus.forceUpdate;
                } else if (deviceBean.needOta()) {
                    return DeviceUpdateStatus.needUpdate;
                } else {
                    return DeviceUpdateStatus.normal;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return DeviceUpdateStatus.normal;
            }
        }

        private boolean hasNewDeviceVersion = false;

        public void setHasNewDeviceVersion(boolean hasNewDeviceVersion) {
            this.hasNewDeviceVersion = hasNewDeviceVersion;
        }

        /**
         * Returns true only for an isA4xData device whose non-null a4xData is in forceUpdate
         * state; every other device returns false, whatever hasNewDeviceVersion holds.
         */
        public boolean isForceUpdateDevice() {
            try {
                if (isA4xData) {
                    if (a4xData != null) {
                        DeviceUpdateStatus deviceUpdateStatus = getDeviceUpdateStatus(a4xData);
                        if (DeviceUpdateStatus.forceUpdate.equals(deviceUpdateStatus)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public void setShare(boolean isShare) {
            this.isShare = isShare;
        }

        @SerializedName(value = "subDeviceIotIdList")
        public List<String> subDeviceIotIdList;

        public List<DeviceBean> channelList = new ArrayList<>();
        public boolean gone = false;

        public String reset;

        public String small;

        private boolean isNVRChannel = false;

        /**
         * Public, so direct writes bypass setShare; for isA4xData devices isShare() returns this
         * value only when reading a4xData throws.
         */
        public boolean isShare = false;

        private int timeZoon;

        public int getTimeZoon() {
            return timeZoon;
        }

        public void setTimeZoon(int timeZoon) {
            this.timeZoon = timeZoon;
        }

        private DevicePropertiesBean devicePropertiesBean;

        public boolean isA4xData = false;
        public com.ai.addx.model.DeviceBean a4xData;

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int device_promptTone = 1;

        public int deviceType;

        public boolean isNVRDevice() {
            if (TextUtils.isEmpty(categoryKey)) {
                return false;
            }
            return categoryKey.equals("NVR");
        }

        /**
         * Takes the part after the first underscore as a 1-based number and returns it 0-based:
         * "nvr_3" and "a_3_b" give 2, while "nvr" or "nvr_x" give -1. deviceName must be non-null.
         */
        public int getChannelNo() {
            String[] splitStr = deviceName.split("_");
            if (splitStr.length >= 2) {
                String no = splitStr[1];
                try {
                    return Integer.parseInt(no) - 1;
                } catch (Exception e) {
                    return -1;
                }
            }
            return -1;
        }

        @Override
        public String toString() {
            return "DeviceBean{" +
                    "iotId='" + iotId + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", homeName='" + homeName + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", homeId='" + homeId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", fromFriend=" + fromFriend +
                    ", nodeType='" + nodeType + '\'' +
                    ", status=" + status +
                    ", productModel='" + productModel + '\'' +
                    ", subDeviceIotIdList=" + subDeviceIotIdList +
                    ", channelList=" + channelList +
                    ", gone=" + gone +
                    ", deviceType=" + deviceType +
                    ", hasNewDeviceVersion=" + hasNewDeviceVersion +
                    ", isNVRChannel=" + isNVRChannel +
                    ", isShare=" + isShare +
                    ", timeZoon=" + timeZoon +
                    ", isA4xData=" + isA4xData +
                    ", a4xData=" + a4xData +
                    ", lange='" + lange + '\'' +
                    ", small='" + small + '\'' +
                    ", reset='" + reset + '\'' +
                    ", description='" + description + '\'' +
                    ", device_promptTone=" + device_promptTone +
                    ", hasUsedCloudStorage=" + hasUsedCloudStorage +
                    ", cloudStorageStatus=" + cloudStorageStatus +
                    ", battery=" + battery +
                    '}';
        }
    }

    /**
     * Rooms compare by roomId alone through Objects.equals, so two rooms with null ids are equal
     * and their device lists are ignored.
     */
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

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RoomBean roomBean = (RoomBean) o;
            return Objects.equals(roomId, roomBean.roomId);
        }

        @Override
        public int hashCode() {
            // The 17/31 scheme over roomId alone stays consistent with equals; a null roomId
            // hashes to 31 * 17 + 0 = 527.
            int result = 17;
            result = 31 * result + Objects.hashCode(roomId);
            return result;
        }
    }

}
