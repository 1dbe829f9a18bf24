/*
 * Keeps one process-wide store of home-screen device data: the top-level device list and rooms, a
 * name map keyed by iotId, per-device NVR and model properties, update info, and bounded lookups
 * for message media. Callers fill the public fields directly, and the methods then search
 * mDeviceBeans. In that list an NVR entry holds its channels in channelList, and a channel's
 * deviceName starts with its NVR's name followed by an underscore. Updating NVR channels copies
 * names and statuses from cached NVR properties into the channel beans and into mDeviceNameMap.
 */
package com.hs.smart.util;

import android.text.TextUtils;
import android.util.LruCache;

import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.DeviceUpdateInfo;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.bean.NVRDeviceProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能简述: 设备缓存
 */
public class DeviceCaches {
    //首页数据
    public HomeBean mHomeBean;
    /**
     * Stays null until assigned. Must be set before getParentDevice or getDeviceBeanByIotId, which
     * iterate it without a null check.
     */
    public List<HomeBean.DeviceBean> mDeviceBeans;

    public List<HomeBean.RoomBean> mRoomBeans = new ArrayList<>();
    //设备名字缓存
    public Map<String, String> mDeviceNameMap = new HashMap<>();

    public LruCache<String, String> mMessagePictureCache;//消息图片地址缓存
    public LruCache<String, String> mMessageVideoUrlCache;//消息视频地址缓存
    public LruCache<String, String> mMessageFileNameCache;//消息视频文件名地址缓存，一些操作无法用文件地址，所以做了文件名已经覆盖，通过文件名获取原始地址
    //设备升级包信息
    public Map<String, DeviceUpdateInfo> mDeviceUpdateInfoMap = new HashMap<>();
    //nvr
    public Map<String, NVRDeviceProperties> mNVRDevicePropertiesCache = new HashMap<>();
    //物模型
    public Map<String, DevicePropertiesBean> mDevicePropertiesCache = new HashMap<>();

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile DeviceCaches INSTANCE;

    public static DeviceCaches getInstance() {
        if (INSTANCE == null) {
            synchronized (DeviceCaches.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceCaches();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * android.util.LruCache counts entries by default, so each cache keeps the 512 most recently
     * used mappings and evicts the least recently used one.
     */
    private DeviceCaches() {
        mMessagePictureCache = new LruCache<>(512);
        mMessageVideoUrlCache = new LruCache<>(512);
        mMessageFileNameCache = new LruCache<>(512);
    }

    public String getMessageVideoUrl(String fileName) {
        return mMessageVideoUrlCache.get(fileName);
    }

    public void cacheMessageVideoUrl(String fileName, String videoUrl) {
        mMessageVideoUrlCache.put(fileName, videoUrl);
    }


    public String getMessageFileName(String videoUrl) {
        return mMessageFileNameCache.get(videoUrl);
    }

    public void cacheMessageFileNameUrl(String videoUrl, String fileName) {
        mMessageFileNameCache.put(videoUrl, fileName);
    }

    public NVRDeviceProperties getNVRDeviceProperties(HomeBean.DeviceBean bean) {
        return mNVRDevicePropertiesCache.get(bean.iotId);
    }

    public DevicePropertiesBean getDeviceProperties(String serviceCode) {
        return mDevicePropertiesCache.get(serviceCode);
    }

    public void putDeviceProperties(String serviceCode, DevicePropertiesBean properties) {
        mDevicePropertiesCache.put(serviceCode, properties);
    }

    //修改NVR通道状态
    public void updateNVRChannelDeviceInfo(HomeBean.DeviceBean nvrBean) {
        // Properties are looked up by the NVR's iotId; with no device list or no channel entries,
        // nothing changes.
        NVRDeviceProperties properties = mNVRDevicePropertiesCache.get(nvrBean.iotId);
        if (mDeviceBeans == null || properties == null || properties.ChannelManage == null || properties.ChannelManage.value == null || properties.ChannelManage.value.size() == 0) {
            return;
        }
        // Each top-level entry whose deviceName equals the NVR's is processed, and each of its
        // channels is matched by channel number to the first ChannelManage entry with that number.
        // A matched channel takes that entry's name, also recorded in mDeviceNameMap. It takes the
        // entry's status only while the NVR is online and otherwise inherits the NVR's own status;
        // channels with no matching number keep their values.
        for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
            if (nvrBean.deviceName.equals(deviceBean.deviceName)) {
                for (HomeBean.DeviceBean subDeviceBean : deviceBean.channelList) {
                    for (NVRDeviceProperties.ChannelInfoValue channelInfoValue : properties.ChannelManage.value) {
                        if (subDeviceBean.getChannelNo() == channelInfoValue.channelNo) {
                           subDeviceBean.nickName = channelInfoValue.channelName;
                            mDeviceNameMap.put(subDeviceBean.iotId, subDeviceBean.nickName);
                            subDeviceBean.status = nvrBean.isOnline() ? channelInfoValue.channelStatus : nvrBean.status;
                            break;
                        }
                    }
                }
            }
        }
    }

    //修改NVR通道状态
    public void updateNVRChannelDeviceInfo2(HomeBean.DeviceBean deviceBean) {
        // Same matching as updateNVRChannelDeviceInfo, but it works on the channels of the bean
        // passed in instead of searching mDeviceBeans, which must still be non-null.
        NVRDeviceProperties properties = mNVRDevicePropertiesCache.get(deviceBean.iotId);
        if (mDeviceBeans == null || properties == null || properties.ChannelManage == null || properties.ChannelManage.value == null || properties.ChannelManage.value.size() == 0) {
            return;
        }
        for (HomeBean.DeviceBean subDeviceBean : deviceBean.channelList) {
            for (NVRDeviceProperties.ChannelInfoValue channelInfoValue : properties.ChannelManage.value) {
                if (subDeviceBean.getChannelNo() == channelInfoValue.channelNo) {
                    subDeviceBean.nickName = channelInfoValue.channelName;
                    mDeviceNameMap.put(subDeviceBean.iotId, subDeviceBean.nickName);
                    subDeviceBean.status = deviceBean.isOnline() ? channelInfoValue.channelStatus : deviceBean.status;
                    break;
                }
            }
        }
    }

    public void removeDevice(HomeBean.DeviceBean deviceBean) {
        if (deviceBean == null || mDeviceBeans == null || mDeviceBeans.size() == 0) {
            return;
        }
        // A channel is removed from its NVR's channelList. The NVR name is the deviceName part
        // before the first underscore, so channel NVR01_3 belongs to NVR01. Only the first match
        // is removed, and nothing happens when no NVR or channel matches.
        if (deviceBean.isNVRChannel()) {
            String nvrName = deviceBean.deviceName.split("_")[0];
            for (HomeBean.DeviceBean nvrBean : mDeviceBeans) {
                if (nvrBean.deviceName.equals(nvrName)) {
                    Iterator<HomeBean.DeviceBean> itNvrDeviceBean = nvrBean.channelList.iterator();
                    while (itNvrDeviceBean.hasNext()) {
                        HomeBean.DeviceBean channelBean = itNvrDeviceBean.next();
                        if (channelBean.deviceName.equals(deviceBean.deviceName)) {
                            itNvrDeviceBean.remove();
                            return;
                        }
                    }
                }
            }
        } else {
            // Other devices are removed from the top-level list by deviceName through the
            // iterator, which avoids ConcurrentModificationException; only the first match is
            // removed.
            Iterator<HomeBean.DeviceBean> itDeviceBean = mDeviceBeans.iterator();
            while (itDeviceBean.hasNext()) {
                HomeBean.DeviceBean cachedBean = itDeviceBean.next();
                if (cachedBean.deviceName.equals(deviceBean.deviceName)) {
                    itDeviceBean.remove();
                    return;
                }
            }
        }
    }

    //获取设备昵称
    public String getDeviceNickName(HomeBean.DeviceBean deviceBean) {
        // A non-empty nickName is kept. Otherwise an NVR falls back to the name in its cached
        // NvrDeviceInfo and then to deviceName, a channel falls back to deviceName, and any other
        // device returns its empty or null nickName.
        String name = deviceBean.nickName;
        if (TextUtils.isEmpty(deviceBean.nickName)) {
            if (deviceBean.isNVRDevice()) {
                NVRDeviceProperties properties = mNVRDevicePropertiesCache.get(deviceBean.iotId);
                if (properties != null && properties.NvrDeviceInfo != null && properties.NvrDeviceInfo.value != null) {
                    name = properties.NvrDeviceInfo.value.nvrDeviceName;
                } else {
                    name = deviceBean.deviceName;
                }
            } else if (deviceBean.isNVRChannel()) {
                name = deviceBean.deviceName;
            }
        }
        return name;
    }


    /**
     * Maps a channel to its NVR by the same prefix-before-underscore rule and returns null if no
     * NVR entry matches; any other device is returned as its own parent.
     */
    public HomeBean.DeviceBean getParentDevice(HomeBean.DeviceBean deviceBean) {
        if (deviceBean.isNVRChannel()) {
            String nvrName = deviceBean.deviceName.split("_")[0];
            for (HomeBean.DeviceBean nvrBean : mDeviceBeans) {
                if (nvrBean.deviceName.equals(nvrName)) {
                    return nvrBean;
                }
            }
            return null;
        }
        return deviceBean;
    }

    /**
     * NVR entries match only through their channels, and then the NVR bean, not the channel, is
     * returned; the continue means an NVR's own iotId is never compared. Other entries match on
     * their own iotId, and null means no match.
     */
    public HomeBean.DeviceBean getDeviceBeanByIotId(String iotId) {
        for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
            if (deviceBean.isNVRDevice()) {
                for (HomeBean.DeviceBean channelBean : deviceBean.channelList) {
                    if (channelBean.iotId.equals(iotId)) {
                        return deviceBean;
                    }
                }
                continue;
            }
            if (deviceBean.iotId.equals(iotId)) {
                return deviceBean;
            }
        }
        return null;
    }
}
