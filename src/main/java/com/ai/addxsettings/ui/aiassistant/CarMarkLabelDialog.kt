/*
 * Shows up to four vehicle images in a grid inside a content dialog, loading each one with Fresco
 * from a URL string. setCars inflates the grid, adds it to the dialog's content, fills it and
 * returns the dialog so the call can be chained before showing it.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.GridLayout
import com.addx.common.utils.SizeUtils
import com.ai.addxsettings.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

class CarMarkLabelDialog constructor(context: Context) : CustomerContentDialog(context) {
    override fun initView() {
    }
    fun setCars(carsList:ArrayList<String>):CarMarkLabelDialog {
        val gridLayout = View.inflate(context, R.layout.inflater_dialog_car_mark, null) as GridLayout
        addToContentView(gridLayout)
        for (i in carsList.indices) {
            // Entries after the fourth are ignored; an empty list still adds an empty grid to the
            // dialog.
            if (i == 4) {
                break
            }
            val draweeView = SimpleDraweeView(context)
            val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(Uri.parse(carsList[i])))
                .setOldController(draweeView.controller)
                .build()
            draweeView.controller = controller
            // Weight 1 in both the row and column specs makes the cells share the grid's space
            // evenly; each cell also gets a 1dp margin and a fixed 80dp height.
            val params = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f)
            )
            val margin = SizeUtils.dp2px(1f)
            params.setMargins(margin, margin, margin, margin)
            params.height = SizeUtils.dp2px(80f)

            gridLayout.addView(draweeView, params)
            params.height = SizeUtils.dp2px(80f)
        }
        return this

    }
}
