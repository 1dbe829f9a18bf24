/*
 * Listener for device-info results: details, deletion, paged device lists, configuration reads and
 * writes, and devices available for sharing.
 */
package com.hs.smart.a4xlib.interfaces;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;

import java.util.List;

public interface AddxDeviceInfoCallback {
    /**
     * 设备详情信息成功回调
     *
     * @param serialNumber
     * @param deviceInfo
     */
    void onDeviceInfoResult(String serialNumber, DeviceBean deviceInfo);

    /**
     * 删除设备信息成功回调
     *
     * @param serialNumber
     */
    void onDeleteDeviceSuccess(String serialNumber);

    /**
     * 删除设备信息出错回调
     *
     * @param code
     * @param errorInfo
     * @param serialNumber
     */
    void onDeleteDeviceError(int code, String errorInfo, String serialNumber);

    /**
     * Delivers one page of devices together with the nextToken string.
     */
    void onDeviceListResult(String nextToken, List<DeviceBean> listBeans);

    /**
     * 设备的配置信息，比如远程灯的开启关闭
     *
     * @param userConfigBean
     */
    void onDeviceConfigInfoResult(String cmdType, UserConfigBean userConfigBean);

    /**
     * 用户可共享至其他设备的设备列表
     *
     * @param sharedListBean
     */
    void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> sharedListBean);

    /**
     * Both outcomes of a configuration write echo the submitted UserConfigBean, so callers can
     * match the reply to its request. The error call adds a code and text.
     */
    void onSetDeviceConfigSuccess(UserConfigBean userDefineConfig);

    void onSetDeviceConfigError(int code, String errorInfo, UserConfigBean userDefineConfig);
}
