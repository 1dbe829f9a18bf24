/*
 * Wraps a list of MessagePictureBean under the field name pictureList.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.util.List;

public class LvMessagePictureListWrapper {
    public List<MessagePictureBean> pictureList;
}
