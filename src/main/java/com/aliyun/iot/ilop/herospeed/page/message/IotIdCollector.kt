/*
 * Flow collector that appends each emitted device's iotId to the given list in emission order,
 * keeping duplicates.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.hs.smart.bean.HomeBean
import kotlinx.coroutines.flow.FlowCollector

class IotIdCollector(private val iotList: ArrayList<String>) :
    FlowCollector<HomeBean.DeviceBean> {
    override suspend fun emit(value: HomeBean.DeviceBean) {
        iotList.add(value.iotId)
    }
}
