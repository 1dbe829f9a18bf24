/*
 * Extends BaseViewModel with two public fields, a device bean and an NVR video encode bean, and no
 * logic.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr;

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel;
import com.aliyun.iot.ilop.herospeed.bean.NVRVideoEncodeBean;
import com.hs.smart.bean.HomeBean;

public class NVRChannelVideoEncodeModel extends BaseViewModel {

    public HomeBean.DeviceBean mDeviceBean;

    public NVRVideoEncodeBean nvrVideoEncodeBean;
}
