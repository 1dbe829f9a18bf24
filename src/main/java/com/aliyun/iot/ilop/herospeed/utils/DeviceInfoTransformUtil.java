/*
 * Converts a list of cloud camera device records into the app's home-screen model. Each non-null
 * record becomes a HomeBean.DeviceBean, and all of them go into a single room with id "roomAddx".
 * getDeviceBean does the field mapping for each device, and getStatusByConfig reduces the online
 * flag to the home-screen status code. Thumbnails are looked up only when the caller asks for
 * them.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import com.ai.addx.model.DeviceBean;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.utils.AddxThumbUtil;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoTransformUtil {

    public static List<HomeBean.RoomBean> transA4xDeviceInfos(List<DeviceBean> a4xDeviceLists, HomeBean homeBean){
        return transA4xDeviceInfos(a4xDeviceLists, homeBean, false);
    }

    /**
     * Returns a list holding at most one room; a null or empty input gives an empty list, not a
     * room with no devices.
     */
    public static List<HomeBean.RoomBean> transA4xDeviceInfos(List<DeviceBean> a4xDeviceLists, HomeBean homeBean, boolean needThumb){
        List<HomeBean.RoomBean> roomBeanList = new ArrayList<>();
        if(a4xDeviceLists != null && a4xDeviceLists.size() > 0) {
            try {
                HomeBean.RoomBean roomBean = new HomeBean.RoomBean();
                roomBean.name = HSApplication.getInstance().getApplicationContext().getString(R.string.addx_room_name);
                roomBean.backgroudImage = "";
                roomBean.roomId = "roomAddx";
                roomBean.deviceBeanList = new ArrayList<>();
                for (int j = 0; j < a4xDeviceLists.size(); j++) {
                    DeviceBean a4xData = a4xDeviceLists.get(j);
                    if (null == a4xData) {
                        continue;
                    }
                    // homeBean may be null here; getDeviceBean then leaves homeId unset.
                    HomeBean.DeviceBean deviceBean = getDeviceBean(homeBean, "roomAddx", a4xData);
                    if(needThumb){
                        String thumImgUrl = AddxThumbUtil.getThumbByDeviceBean(a4xData);
                        // The device bean references the same record object it was built from, so
                        // setting the thumbnail URL here also changes the caller's input record.
                        deviceBean.a4xData.setThumbImgUrl(thumImgUrl);
                    }
                    roomBean.deviceBeanList.add(deviceBean);
                }
                roomBeanList.add(roomBean);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return roomBeanList;
    }

    private static void initDoorBellSetting(){
        LogUtils.d("有门铃设备，注册PhoneAccount");
        // Registers the phone account only when the monitor reports it is not registered yet, so
        // repeated calls do not register it again.
        DoorBellMonitor doorBellMonitor = new DoorBellMonitor();
        if(!doorBellMonitor.isRegisterPhoneAccount()){
            doorBellMonitor.registerPhoneAccount();
        }

    }

    public static HomeBean.DeviceBean getDeviceBean(HomeBean homeBean, String roomId, DeviceBean a4xData){
        HomeBean.DeviceBean deviceBean = new HomeBean.DeviceBean();
        deviceBean.isA4xData = true;
        // The serial number fills both deviceName and iotId, while the record's own device name
        // becomes the nickname.
        deviceBean.deviceName = a4xData.getSerialNumber();
        deviceBean.nickName  = a4xData.getDeviceName();
        deviceBean.roomId = roomId;
        if(null != homeBean){
            deviceBean.homeId = homeBean.homeId;
        }
        deviceBean.a4xData = a4xData;
        deviceBean.setSmall(a4xData.getSmallIcon());
        deviceBean.setLange(a4xData.getIcon());
        deviceBean.status = getStatusByConfig(a4xData.getOnline(), a4xData.getStatusCode(), a4xData.getAwake());
        deviceBean.nodeType = "";
        deviceBean.iotId = a4xData.getSerialNumber();
        return deviceBean;
    }

    // Only the online flag decides the status: 3 = offline, 1 = online
    private static int getStatusByConfig(int onlineStatus, int configStatus, int awakeStatus) {
        int status;
        // For example, an online flag of 0 gives 3, and 1 or any other non-zero value gives 1;
        // configStatus and awakeStatus are never read.
        if (onlineStatus == 0) {
            status = 3;
        } else {
            status = 1;
        }
        return status;
    }
}
