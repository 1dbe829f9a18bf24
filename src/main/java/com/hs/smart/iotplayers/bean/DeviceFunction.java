package com.hs.smart.iotplayers.bean;

/**
 * 设备 功能 <br/>
 *     0:人形追踪
     1:告警
     2:休眠
     3:夜灯
     4:语音播报
     5:翻转屏幕
     6:离线提醒
     7:视频加密
 */
public enum DeviceFunction {
    HUMMAN( 0 ),
    AUTO_ALARM(1),
    SLEEP(2),
    LIGHT(3),
    VOICE_ALERT(4),
    FLIP_SCREEN(5),
    OFFLINE_ALERT(6),
    VIDEO_ENCRYPT( 7 );
    /**
     * The value equals the ordinal, from 0 to 7 in declared order.
     */
    private int value;

    DeviceFunction( int value ){
        this.value = value;
    }
}
