/*
 * Wraps a list of VodBean under the field name vodList.
 */
package com.aliyun.iot.ilop.herospeed.page.bean;

import java.util.List;

public class LvMessageVodWrapper {
    public List<VodBean> vodList;
}
