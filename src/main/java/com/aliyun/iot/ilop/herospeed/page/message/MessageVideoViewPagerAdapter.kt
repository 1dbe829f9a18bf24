/*
 * A pager adapter that reports Int.MAX_VALUE items, so paging never ends. Each holder is a
 * full-size TextView. Each created view is kept in a list, and the last bound view is remembered
 * as the current one. Binding writes the view's own toString text into it.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.hs.smart.projectutils.log.LogUtils

import java.util.ArrayList

class MessageVideoViewPagerAdapter(val context: FragmentActivity) :
    RecyclerView.Adapter<MessageVideoViewPagerAdapter.MessageVideoViewHolder>() {

    /**
     * Grows by one for each onCreateViewHolder call and is never cleared.
     */
    private val mPlayerViews :ArrayList<View> = arrayListOf()
    private var mCurrentPlayerView :View? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MessageVideoViewHolder {
        LogUtils.d("创建ViewHolder")

        val view = TextView(context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPlayerViews.add(view)
        return MessageVideoViewHolder(view)
    }

    fun getPlayerViews(): ArrayList<View> = mPlayerViews

    fun getCurrentPlayerView(): View? = mCurrentPlayerView

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: MessageVideoViewHolder, position: Int) {
        LogUtils.d("renderView->:${holder.renderView}")
        // This is the most recently bound holder's view, not necessarily the page on screen.
        mCurrentPlayerView = holder.renderView
        if (holder.renderView is TextView) {
            holder.renderView.text = holder.renderView.toString()
        }
    }

    inner class MessageVideoViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val renderView = itemView;
    }
}
