/*
 * Binds bird search results into a list row, one title per result. The title is built by
 * StringUtils.getSingleSpan from the result's matchName, the adapter's colorItem and the theme
 * colour.
 */
package com.a4x.a4xvideoanalysis

import android.widget.TextView
import com.addx.common.utils.StringUtils
import com.ai.addx.model.response.AiBirdSearchResponse
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder

class BirdFeedbackSearchAdapter(data: List<AiBirdSearchResponse.AiSearchedItem>) : BaseQuickAdapter<AiBirdSearchResponse.AiSearchedItem, BaseViewHolder>(
    R.layout.item_ai_bird_searched,data) {

    /**
     * Read on every bind, so a new value only shows on rows bound after the change, for example
     * after notifyDataSetChanged.
     */
    var colorItem = ""
    override fun convert(helper: BaseViewHolder, item: AiBirdSearchResponse.AiSearchedItem) {
        helper.itemView.findViewById<TextView>(R.id.searched_title).text = StringUtils.getSingleSpan(item.matchName,colorItem,mContext.resources.getColor(R.color.theme_color))
    }
}
