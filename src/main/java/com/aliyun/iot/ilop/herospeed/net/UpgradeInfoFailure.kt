/*
 * Relays an upgrade info failure message unchanged to the NVRUpgradeInfo callback's onFailed, null
 * included.
 */
package com.aliyun.iot.ilop.herospeed.net

import com.aliyun.iot.ilop.herospeed.bean.NVRUpgradeInfo

internal class UpgradeInfoFailure(
    private val nvrSettingCallback: NVRSettingCallback2<NVRUpgradeInfo>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        nvrSettingCallback.onFailed(msg)
    }
}
