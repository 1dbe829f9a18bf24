/*
 * Picks the cloud playback video aspect ratio from the current device and provides a plain factory
 * for the fragment.
 */
package com.aliyun.iot.ilop.herospeed.page.live.lv

import android.graphics.Point
import com.aliyun.iot.ilop.herospeed.page.live.BaseCloudFragment

class LongSeCloudVideoFragment : BaseCloudFragment() {
    override fun getVideoRatio(): Point {
        // Only A4x data can mark a device as a doorbell, which gets 4:3; all other devices get
        // 16:9.
        return if (mViewModel.mCurrentDeviceBean.isA4xData) {
            val isDoorbell = mViewModel.mCurrentDeviceBean.a4xData.isDoorbell()
            if (isDoorbell) {
                Point(4, 3)
            } else {
                Point(16, 9)
            }
        } else {
            Point(16, 9)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): LongSeCloudVideoFragment {
            return LongSeCloudVideoFragment()
        }
    }

}
