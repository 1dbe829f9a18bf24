package com.hs.smart.a4xlib.interfaces;

import java.util.List;

/**
 * Message queries and read-state updates. deviceList is passed as a single String, not a
 * collection.
 */
public interface IAddxMessageControl<T> {


    /**
     * @param deviceList   设备列表
     * @param isA4Xdata    返回数据为A4X数据格式
     * @param messageId    翻页id
     * @param startTimeMs  开始时间参数（单位为ms）
     * @param endTimeMs    结束时间参数（单位为ms）
     * @param messageLimit 消息的总数
     */
    void queryMessageListBySerialNumber(String deviceList, boolean isA4Xdata, String messageId,
                                        long startTimeMs, long endTimeMs, int messageLimit);

    /**
     * Same query as the one above, with an extra readStatus argument.
     */
    void queryMessageListBySerialNumber(String deviceList, boolean isA4Xdata, String messageId,
                                        long startTimeMs, long endTimeMs, int messageLimit, int readStatus);

    /**
     * 查询消息列表
     *
     * @param deviceList     设备列表
     * @param isA4Xdata      返回数据为A4X数据格式
     * @param recordTypeList 视频类型
     * @param messageId      翻页id
     * @param startTimeMs    开始时间参数（单位为ms）
     * @param endTimeMs      结束时间参数（单位为ms）
     * @param messageLimit   消息的总数
     */
    void queryMessageListBySerialNumberTag(String deviceList, boolean isA4Xdata, List<String> recordTypeList, String messageId
            , long startTimeMs, long endTimeMs, int messageLimit, int readStatus);

    /**
     * 获取录像列表
     *
     * @param deviceList      设备ID，可以多选也可以0选
     * @param startTimeUtc    走时，Unix时间戳
     * @param endTimeUtc      走时，Unix时间戳
     * @param messageLimit    分页查询指定个数
     */
    void queryMessageListByTime(String deviceList, boolean isA4Xdata, long startTimeUtc, long endTimeUtc,
                                int messageLimit);

    /**
     * Mind the units. The serial-number queries take milliseconds according to their docs.
     * queryMessageListByTime is documented only as taking Unix timestamps, with no unit given, so
     * times must be converted before switching between them.
     */
    void queryMessageListByTime(String deviceList, boolean isA4Xdata, long startTimeUtc, long endTimeUtc,
                                int messageLimit, int readStatus);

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
