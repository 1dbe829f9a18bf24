package com.hs.smart.a4xlib.interfaces;

import java.util.List;

/**
 * Message queries and read-state updates. Results come through the callback managers, keyed by tag.
 */
public interface IAddxMessageControl<T> {


    /**
     * @param tag          回调标识，filterByTag时也是视频标签
     * @param filterByTag  只查询带tag标签的视频
     * @param serialNumber 设备序列号
     * @param startTimeMs  开始时间参数（单位为ms）
     * @param endTimeMs    结束时间参数（单位为ms）
     * @param pageIndex    页码，从1开始
     */
    void queryMessageListBySerialNumber(String tag, boolean filterByTag, String serialNumber,
                                        long startTimeMs, long endTimeMs, int pageIndex);

    /**
     * Same query as the one above, with the page size.
     */
    void queryMessageListBySerialNumber(String tag, boolean filterByTag, String serialNumber,
                                        long startTimeMs, long endTimeMs, int pageIndex, int pageSize);

    /**
     * 查询消息列表
     *
     * @param tag            回调标识
     * @param filterByTag    只查询带recordTypeList标签的视频
     * @param recordTypeList 视频类型
     * @param serialNumber   设备序列号
     * @param startTimeMs    开始时间参数（单位为ms）
     * @param endTimeMs      结束时间参数（单位为ms）
     * @param pageIndex      页码，从1开始
     * @param pageSize       每页条数
     */
    void queryMessageListBySerialNumberTag(String tag, boolean filterByTag, List<String> recordTypeList, String serialNumber
            , long startTimeMs, long endTimeMs, int pageIndex, int pageSize);

    /**
     * 获取录像列表
     *
     * @param tag          回调标识，filterByTag时也是视频标签
     * @param filterByTag  只查询带tag标签的视频
     * @param startTimeMs  开始时间参数（单位为ms）
     * @param endTimeMs    结束时间参数（单位为ms）
     * @param pageIndex    页码，从1开始
     */
    void queryMessageListByTime(String tag, boolean filterByTag, long startTimeMs, long endTimeMs,
                                int pageIndex);

    /**
     * Same query as the one above, with the page size.
     */
    void queryMessageListByTime(String tag, boolean filterByTag, long startTimeMs, long endTimeMs,
                                int pageIndex, int pageSize);

    /**
     * 通过唯一ID清除消息历史
     *
     * @param messageId
     */
    void clearMessageByRecordId(List<String> messageId);


    /**
     * 设置视频已读
     *
     * @param pushRecordId
     */
    void setVideoViewedInfo(String pushRecordId);

    /**
     * 设置视频已读
     *
     * @param pushRecordId
     */
    void setVideoViewedInfo(List<String> pushRecordId);


}
