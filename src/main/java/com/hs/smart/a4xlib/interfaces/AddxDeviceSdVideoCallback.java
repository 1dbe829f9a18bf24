/*
 * Listener for SD-card queries. One success and error pair covers a recording list, the other
 * covers the dates that have recordings, and each call carries the serial number.
 */
package com.hs.smart.a4xlib.interfaces;

import com.a4x.player.A4xCommonEntity;

public interface AddxDeviceSdVideoCallback {

    /**
     * 获取sd卡的录像列表返回
     *
     * @param serialNumber
     * @param recordFileSlice
     */
    void onGetSdVideoListSuccess(String serialNumber, A4xCommonEntity.RecordFileSlice recordFileSlice);

    void onGetSdVideoListError(String serialNumber, Exception e);

    /**
     * 获取sd卡有录像的日期返回
     *
     * @param serialNumber
     * @param haveRecordDayResponse
     */
    void onGetSdVideoDaysSuccess(String serialNumber, A4xCommonEntity.HaveRecordDayResponse haveRecordDayResponse);

    void onGetSdVideoDaysError(String serialNumber, Exception e);
}
