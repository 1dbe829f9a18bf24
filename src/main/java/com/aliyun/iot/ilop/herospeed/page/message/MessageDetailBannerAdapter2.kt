/*
 * Drives a banner of message previews whose holders can play video, and tracks which page may
 * play. Binding loads the preview image, stores the holder under its bind position and wires the
 * play button to record that position and forward the click to the banner listener. startPlay
 * plays only on the holder stored under the recorded position. Selecting a page stops every stored
 * holder, records the new position and reports its message. Any scroll clears the position, so
 * startPlay does nothing until a page is selected or play is pressed again.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.util.SparseArray
import android.view.ViewGroup

import androidx.core.util.keyIterator
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.projectutils.util.GlideUtil
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

class MessageDetailBannerAdapter2(val mContext: FragmentActivity) :
    BannerAdapter<MessageBean, MessageDetailBannerViewHolder2>(null), OnPageChangeListener {
    /**
     * Keyed by the position onBindView receives; recycled holders can sit under several keys, and
     * entries are never removed.
     */
    private val mVideoHolderMap: SparseArray<MessageDetailBannerViewHolder2> = SparseArray()
    private var mCurrentPosition: Int? = null
    private var mOnBannerListener: OnBannerListener<MessageBean>? = null
    private var mOnMessageChange: ((MessageBean) -> Unit)? = null

    fun setOnMessageChange(onMessageChange: ((MessageBean) -> Unit)) {
        mOnMessageChange = onMessageChange
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): MessageDetailBannerViewHolder2 {
        val holder = MessageDetailBannerViewHolder2(
            mContext,
            BannerUtils.getView(
                parent,
                R.layout.item_message_detail_player
            )
        )
        LogUtils.d("onCreateHolder:$holder")
        return holder
    }

    override fun setOnBannerListener(listener: OnBannerListener<MessageBean>?) {
        super.setOnBannerListener(listener)
        mOnBannerListener = listener
    }

    fun startPlay(url: String) {
        val pos = mCurrentPosition
        if (pos != null) {
            getViewHolder(pos)?.startPlay(url)
        }
    }

    override fun onBindView(
        holder: MessageDetailBannerViewHolder2,
        data: MessageBean,
        position: Int,
        size: Int
    ) {
        LogUtils.d("onBindView:position:$position,realPosition:${getRealPosition(position)}")
        GlideUtil.loadImage(
            mContext,
            data.picUrl,
            com.longse.theme.R.drawable.no_video_bg3x,
            com.longse.theme.R.drawable.no_video_bg3x,
            holder.previewImage
        )
        holder.setMessage(data)
        holder.playBtn.setOnClickListener {
            // Captures the bind-time position, so a later startPlay targets the holder stored
            // under that key.
            mCurrentPosition = position
            mOnBannerListener?.OnBannerClick(
                data,
                position
            )
        }
        mVideoHolderMap.put(position, holder)
    }

    fun getViewHolder(position: Int): MessageDetailBannerViewHolder2? {
        return mVideoHolderMap[position]
    }

    fun stopAllVideo() {
        for (i in mVideoHolderMap.keyIterator()) {
            mVideoHolderMap.get(i).stopPlay()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        mCurrentPosition = null
    }

    /**
     * Uses the page position both as the startPlay key and for getData, so it must match the key
     * onBindView stored.
     */
    override fun onPageSelected(position: Int) {
        stopAllVideo()
        mCurrentPosition = position
        mOnMessageChange?.invoke(getData(position))
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
