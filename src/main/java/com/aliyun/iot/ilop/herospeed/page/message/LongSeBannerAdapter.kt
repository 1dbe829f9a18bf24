/*
 * Adapts a list to a RecyclerView banner whose item count may be padded with extra slots for
 * looping. onBindViewHolder maps each padded position back to a list index through
 * getRealPosition, then passes the item, that index, the list size and the raw position to
 * onBindView, remembering the last bound holder.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

abstract class LongSeBannerAdapter<T, VH : RecyclerView.ViewHolder>(val context: FragmentActivity, mDatas: List<T>) : RecyclerView.Adapter<VH>(),
    IBaseViewHolder<T, VH> {
    private var mViewHolder: VH? = null
    var mDatas: List<T> = mDatas
    protected var mOnBannerListener: OnBannerListener<T>? = null
    /**
     * Extra adapter slots added beyond the list; a value of exactly 2 also switches
     * getRealPosition into its increased mode.
     */
    private var increaseCount = 0

    fun MessageDetailViewPagerAdapter(datas: List<T>) {
        setDatas(datas)
    }

    fun setDatas(datas: List<T>) {
        this.mDatas = datas
    }

    fun getData(position: Int): T {
        return mDatas[position]
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Overwritten on every bind, so getViewHolder returns the most recently bound holder, not
        // necessarily the visible one.
        mViewHolder = holder
        val realPosition = getRealPosition(position)
        onBindView(holder, mDatas[realPosition], realPosition, realCount, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return onCreateHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        // With 3 items and increaseCount 2 this reports 5; with 1 or 0 items the padding is
        // dropped.
        return if (realCount > 1) realCount + increaseCount else realCount
    }

    val realCount: Int
        get() = mDatas.size

    fun getRealPosition(position: Int): Int {
        return BannerUtils.getRealPosition(increaseCount == 2, position, realCount)
    }

    fun setOnBannerListener(listener: OnBannerListener<T>) {
        mOnBannerListener = listener
    }

    fun setIncreaseCount(count: Int) {
        increaseCount = count
    }

    fun getViewHolder(): VH? {
        return mViewHolder
    }
}
