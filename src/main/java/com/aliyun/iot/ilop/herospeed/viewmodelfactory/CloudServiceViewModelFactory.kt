package com.aliyun.iot.ilop.herospeed.viewmodelfactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.aliyun.iot.ilop.herospeed.page.cloud.CloudServiceViewModel
import com.hs.smart.bean.HomeBean

/**
 * Makes the cloud service page's view model for the device the page was opened with.
 */
class CloudServiceViewModelFactory(private val deviceBean: HomeBean.DeviceBean) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CloudServiceViewModel(deviceBean) as T
    }
}
