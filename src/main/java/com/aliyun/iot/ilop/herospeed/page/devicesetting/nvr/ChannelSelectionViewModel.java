/*
 * Holds the device bean that ChannelSelectionActivity falls back on when its intent carries none.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr;

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel;
import com.hs.smart.bean.HomeBean;

public class ChannelSelectionViewModel extends BaseViewModel {

    public HomeBean.DeviceBean mDeviceBean;
}
