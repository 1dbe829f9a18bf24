package com.aliyun.iot.ilop.herospeed.page;

public enum ELongSeAlarmType {
    MOVE(1), //移动告警
    SOUND(2), //声音告警
    HUMAN(3),//人告警
    PET(4),//宠物告警
    OUT_SCOPE(5),//越界告警
    INTRUSION_SCOPE(6),//入侵告警
    FALL_DOWN(7),//跌倒告警
    FACE(8),//人脸告警
    SMILE_FACE(9),//笑脸告警
    ABNORMAL_SOUND(10),//异常声音告警
    CRY(11),//哭声告警
    LAUGH(12);//笑声告警

    /**
     * Numeric code matched against parsed tags in OwnCloudFileBean; keep values stable.
     */
    public int type;

    ELongSeAlarmType(int type) {
        this.type = type;
    }

}
