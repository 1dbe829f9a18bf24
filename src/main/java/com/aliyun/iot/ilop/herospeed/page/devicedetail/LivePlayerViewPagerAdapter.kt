/*
 * Builds the live-player pages for one entry device. An NVR gives one page per channel. An NVR
 * channel gives one page per channel of its parent NVR, found in DeviceCaches. Any other device
 * gives a single page. All fragments are created once, in initView during construction, and are
 * handed out by position. entranceDevicePos marks the page for the entry channel.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.hs.smart.bean.HomeBean
import com.hs.smart.util.DeviceCaches

class LivePlayerViewPagerAdapter : FragmentStateAdapter {
    private var mLivePlayerFragments: ArrayList<LivePlayerFragment>? = null
    /**
     * This stays 0 for an NVR or a plain device. For a channel it is that channel's index in its
     * parent's channelList.
     */
    var entranceDevicePos = 0//入口设备位置
        private set
    private var mDeviceBean: HomeBean.DeviceBean? = null
    private var mItemCount = 0

    constructor(deviceBean: HomeBean.DeviceBean, activity: FragmentActivity) : super(
        activity
    ) {
        mDeviceBean = deviceBean
        initView()
    }

    constructor(deviceBean: HomeBean.DeviceBean, fragment: Fragment) : super(fragment) {
        mDeviceBean = deviceBean
        initView()
    }

    fun initView() {
        val deviceBeans: ArrayList<HomeBean.DeviceBean> = ArrayList()
        mDeviceBean?.run {
            when {
                this.isNVRDevice() -> {//nvr
                    deviceBeans.addAll(this.channelList)
                }

                this.isNVRChannel() -> {//nvr通道
                    //获取nvr
                    val deviceNames = this.deviceName.split("_")
                    // The parent name is the text before the first "_". For example, "ABC_3" gives
                    // "ABC". A name with no "_" is used whole.
                    val nvrDeviceName = deviceNames[0]
                    val deviceBeanList = DeviceCaches.getInstance().mDeviceBeans
                    // If no cached device has that name, no pages are built and the item count is
                    // 0. Every match appends its channels, and a later match overwrites
                    // entranceDevicePos.
                    for (nvrDeviceBean in deviceBeanList) {
                        if (nvrDeviceBean.deviceName == nvrDeviceName) {
                            for (i in 0 until nvrDeviceBean.channelList.size) {
                                val channelDevice = nvrDeviceBean.channelList[i]
                                deviceBeans.add(channelDevice)
                                if (this.deviceName == channelDevice.deviceName) {
                                    entranceDevicePos = i
                                }
                            }
                        }
                    }
                }

                else -> {//普通ipc
                    deviceBeans.add(this)
                }
            }

            mLivePlayerFragments = java.util.ArrayList(deviceBeans.size)
            for (i in 0 until deviceBeans.size) {
                mLivePlayerFragments?.add(LivePlayerFragment.getInstance(deviceBeans[i]))
            }
            mItemCount = mLivePlayerFragments?.size ?: 0
        }
    }

    override fun getItemCount(): Int {
        return mItemCount
    }

    /**
     * Keep this no larger than the fragment list, because createFragment indexes that list
     * directly.
     */
    fun setItemCount(itemCount: Int) {
        mItemCount = itemCount
    }

    override fun createFragment(position: Int): LivePlayerFragment {
        // Returns the same prebuilt instance every time for a position; it does not create a new
        // one.
        return mLivePlayerFragments!![position]
    }
}
