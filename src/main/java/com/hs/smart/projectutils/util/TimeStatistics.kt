/*
 * Logs, at each pin call, the milliseconds elapsed since this object was created, not since the
 * previous pin.
 */
package com.hs.smart.projectutils.util

import com.hs.smart.projectutils.log.LogUtils

class TimeStatistics {
    var mStartTime = System.currentTimeMillis()

    var mLastPinTime = mStartTime

    fun pin(tag:String) {
        var curTime = System.currentTimeMillis()
        LogUtils.d(">>>>${tag} 耗时 "+ (curTime-mStartTime));
        mLastPinTime = curTime
    }
}
