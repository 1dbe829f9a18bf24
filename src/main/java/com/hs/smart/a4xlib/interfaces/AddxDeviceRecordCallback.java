/*
 * Listener for recording lists, across all devices or for one device, and for deleting recordings
 * by id.
 */
package com.hs.smart.a4xlib.interfaces;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.request.DeleteRecordResponse;

import java.util.List;

public interface AddxDeviceRecordCallback {

    /**
     * 获取所有的设备的录像
     */
    void onGetAllDeviceRecordListResult(List<RecordBean> listbean);

    /**
     * The all-devices error echoes the queried time range, although its success call does not.
     */
    void onGetAllDeviceRecordListError(long startTime, long endTime, Exception e);

    /**
     * 获取单个设备的录像列表
     */
    void onGetDeviceRecordListResult(DeviceBean deviceBean, long startTime, long endTime, List<RecordBean> listbean);

    void onGetDeviceRecordListError(DeviceBean deviceBean, long startTime, long endTime, Exception e);

    /**
     * 删除设备的录像列表
     */
    void onDeviceRecordDeleteSuccess(List<Integer> recordIds, DeleteRecordResponse.DataBean data);

    /**
     * Both delete outcomes echo the requested record ids, so callers can tell which batch a reply
     * concerns.
     */
    void onDeviceRecordDeleteError(List<Integer> recordIds, Exception e);

}
