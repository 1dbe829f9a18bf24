/*
 * Creates the cloud-recording ViewModel for a device, choosing AddXCloudViewModel when isA4xData
 * is true and LongSeCloudViewModel otherwise.
 */
package com.aliyun.iot.ilop.herospeed.page.live.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils

class LongSeCloudViewModelFactor(val activity: FragmentActivity,val deviceBean: HomeBean.DeviceBean):ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val forName = if (deviceBean.isA4xData){
            Class.forName("com.aliyun.iot.ilop.herospeed.page.live.viewmodel.AddXCloudViewModel")
        }else{
            Class.forName("com.aliyun.iot.ilop.herospeed.page.live.viewmodel.LongSeCloudViewModel")
        }
        // Both classes are looked up by name and need a public constructor that takes only a
        // DeviceBean; a renamed class or a changed constructor fails at runtime with
        // ClassNotFoundException or NoSuchMethodException.
        val declaredConstructor = forName.getConstructor(HomeBean.DeviceBean::class.java)
        LogUtils.d("创建云存 ViewModel $forName")
        return declaredConstructor.newInstance(deviceBean) as T
    }
}
