/*
 * Supplies NVR device properties to a settings screen and writes the channel selection back as the
 * ChannelSelect property. Properties come from the device cache when it has them, and otherwise
 * are requested by the device's iotId. Results reach the caller through callbacks, where null or
 * false stands for no data or failure.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel
import com.aliyun.iot.ilop.herospeed.control.AliDevicePropertiesCallback
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl
import com.hs.smart.bean.HomeBean
import com.hs.smart.bean.NVRDeviceProperties
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceCaches

class NVRSettingViewModel : BaseViewModel() {

   var mDeviceBean : HomeBean.DeviceBean? = null

   fun getNVRProperties(callback: (NVRDeviceProperties?) -> Unit) {

      // Set mDeviceBean before calling; without it the callback gets null and no lookup runs.
      if(mDeviceBean == null){
         callback(null)
         return
      }

      DeviceCaches.getInstance().getNVRDeviceProperties(mDeviceBean).run {
         // run is inline, so this return leaves getNVRProperties itself, and a cache hit skips the
         // remote request.
         if (this != null) {
            callback(this)
            return
         }
      }

      IoTRequestControl.getInstance().getNVRProperties(mDeviceBean?.iotId, object : AliDevicePropertiesCallback<NVRDeviceProperties> {
         override fun onResult(properties: NVRDeviceProperties?) {
            callback(properties)
         }

         override fun onFailure(errMsg: String?, code: Int) {
            LogUtils.e(errMsg)
            callback(null)
         }

      })
   }

   fun saveChannelConfig(
      iotId: String,
      mutableList: MutableList<NVRDeviceProperties.ChannelStatusValue>,
      callback: (Boolean) -> Unit
   ) {
      val properties = mapOf(
         Pair("ChannelSelect", mutableList)
      )
      // Only the success flag is passed on; the second callback value is ignored.
      IoTRequestControl.getInstance().setDeviceProperties(iotId, properties) { success, i ->
         callback(success)
      }
   }
}
