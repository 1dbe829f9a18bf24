package com.aliyun.iot.ilop.herospeed.page.bean;

import java.io.Serializable;

/** A picture of a LinkVisual event message (/vision/customer/pic/getbyevent). */
public class MessagePictureBean implements Serializable {
    public String eventId;
    public String picUrl;
    public String thumbUrl;
}
