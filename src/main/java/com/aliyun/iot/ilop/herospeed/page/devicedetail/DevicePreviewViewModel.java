/*
 * Preview-screen view model holding one observable integer, playerReleaseMD, which starts at 1.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import androidx.lifecycle.MutableLiveData;

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel;

public class DevicePreviewViewModel extends BaseViewModel {

    public MutableLiveData<Integer> playerReleaseMD = new MutableLiveData<>(1);
}
