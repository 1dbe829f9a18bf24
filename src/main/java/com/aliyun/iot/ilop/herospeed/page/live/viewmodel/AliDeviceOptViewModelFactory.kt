/*
 * Supplies an AliDeviceOptViewModel for a device through ViewModelProvider, scoped to the given
 * ViewModelStoreOwner.
 */
package com.aliyun.iot.ilop.herospeed.page.live.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.aliyun.iot.ilop.herospeed.control.AliDeviceOptViewModel
import com.hs.smart.bean.HomeBean

class AliDeviceOptViewModelFactory(val deviceBean: HomeBean.DeviceBean):ViewModelProvider.Factory {
    companion object{
        @JvmStatic
        fun getViewModel(viewModelStoreOwner: ViewModelStoreOwner,deviceBean: HomeBean.DeviceBean): AliDeviceOptViewModel {
            return ViewModelProvider(viewModelStoreOwner,AliDeviceOptViewModelFactory(deviceBean)).get(AliDeviceOptViewModel::class.java)
        }
    }
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored: every request yields an AliDeviceOptViewModel, cast unchecked to
        // T, so this factory is only meant to be asked for that class.
        return AliDeviceOptViewModel(deviceBean) as T
    }

}
