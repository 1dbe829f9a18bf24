package com.hs.smart.iotplayers.player

import com.ai.addxbase.IDeviceClient

/**
 * 功能：AddX 扩展函数<br/>
 */

/**
 * 积加SDK请求，检查是否成功
 */
fun IDeviceClient.ResponseMessage.success() = responseCode == 0
