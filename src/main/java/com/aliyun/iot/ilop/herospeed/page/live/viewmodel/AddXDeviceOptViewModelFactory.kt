/*
 * Supplies an AddXDeviceOptViewModel built for a given device and scoped to a ViewModelStoreOwner,
 * with getViewModel wrapping the provider lookup.
 */
package com.aliyun.iot.ilop.herospeed.page.live.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.aliyun.iot.ilop.herospeed.control.AddXDeviceOptViewModel
import com.aliyun.iot.ilop.herospeed.control.AliDeviceOptViewModel
import com.hs.smart.bean.HomeBean

class AddXDeviceOptViewModelFactory(val deviceBean: HomeBean.DeviceBean):ViewModelProvider.Factory {
    companion object{
        @JvmStatic
        fun getViewModel(viewModelStoreOwner: ViewModelStoreOwner,deviceBean: HomeBean.DeviceBean): AddXDeviceOptViewModel {
            // The provider returns the instance already stored for this owner if there is one, so
            // the factory and its deviceBean are used only on the first request.
            return ViewModelProvider(viewModelStoreOwner,AddXDeviceOptViewModelFactory(deviceBean)).get(AddXDeviceOptViewModel::class.java)
        }
    }
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddXDeviceOptViewModel(deviceBean) as T
    }

}
