/*
 * Forwards crash-report calls to an implementation loaded by class name through reflection when
 * the object is first used. If loading fails or the class does not implement ILongSeCrashReport,
 * both calls do nothing.
 */
package com.fenlenia.lsapp.bitdogbro

object LongSeCrashReport : ILongSeCrashReport {
    private var mCrashReport: ILongSeCrashReport?

    init {
        mCrashReport = null
        try {
            mCrashReport =
                Class.forName("com.fenlenia.lsapp.bitdogbro.BuglyCrashReport").newInstance()
                        as? ILongSeCrashReport
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }

    override fun init() {
        mCrashReport?.init()
    }

    override fun setDeviceId(id: String) {
        mCrashReport?.setDeviceId(id)
    }
}
