/*
 * Builds the device-operation view model for one device. getViewModel wraps the factory in a
 * ViewModelProvider, so each store owner keeps one instance per class.
 */
package com.aliyun.iot.ilop.herospeed.control

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.hs.smart.bean.HomeBean

class LiveViewModelFactory(val deviceBean: HomeBean.DeviceBean) :
    ViewModelProvider.Factory {

    companion object {
        @JvmStatic
        fun getViewModel(
            viewModelStoreOwner: ViewModelStoreOwner,
            deviceBean: HomeBean.DeviceBean,
            modelClass: Class<*>
        ): ViewModel {
            // The provider caches by class, so a later call for the same owner and class returns
            // the cached instance even when a different device is passed.
            return ViewModelProvider(
                viewModelStoreOwner, LiveViewModelFactory(deviceBean)
            ).get(modelClass as Class<ViewModel>)
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Devices with isA4xData get AddXDeviceOptViewModel and all others get
        // AliDeviceOptViewModel, cast unchecked to T.
        if (deviceBean.isA4xData) {
            return AddXDeviceOptViewModel(deviceBean) as T
        }
        return AliDeviceOptViewModel(deviceBean) as T
    }
}
