/*
 * Binds AI bird analysis results into list rows, each showing the bird name, a confidence
 * percentage, a matching progress bar and a circular bird icon loaded through Glide.
 */
package com.a4x.a4xvideoanalysis

import android.widget.ImageView
import android.widget.ProgressBar
import com.ai.addx.model.response.AiBirdItem
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.base.resmodule.view.GlideCircleTransform
import com.bumptech.glide.Glide

class BirdListAdapter(data: List<AiBirdItem>) : BaseQuickAdapter<AiBirdItem, BaseViewHolder>(
    R.layout.item_ai_bird_analysis_list,data) {
    override fun convert(helper: BaseViewHolder, item: AiBirdItem) {
        helper.setText(R.id.title,item.matchName)
        // Confidence is scaled to a whole percent and truncated, not rounded: 0.879 becomes 87.
        // The same number feeds both the label and the progress bar.
        val percent = (item.confidence * 100).toInt()
        helper.setText(R.id.percent,"${percent}%")
        helper.itemView.findViewById<ProgressBar>(R.id.progress).progress = percent
        Glide.with(mContext).load(item.wikiBirdIcon).transform(GlideCircleTransform(mContext)).into(helper.getView<ImageView>(R.id.icon))
    }

    /**
     * Returns null instead of throwing when the list is empty.
     */
    fun getFirstItem(): AiBirdItem? {
        return if(data.isEmpty()) null else data[0]
    }
}
