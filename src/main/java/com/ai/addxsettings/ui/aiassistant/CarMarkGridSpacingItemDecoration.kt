/*
 * Gives grid cells left and right offsets that depend on their column, so the gaps come out equal.
 * The first row is found through the grid's span lookup and decides the top spacing.
 */
package com.ai.addxsettings.ui.aiassistant

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of spacing px between the cells of a grid of spanCount columns (and around it when
 * includeEdge); a row that spans the whole grid gets none.
 */
class CarMarkGridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        // Items that span the whole grid get no offsets at all.
        if (params.spanSize == spanCount) return
        val column = params.spanIndex
        val position = parent.getChildAdapterPosition(view)
        val lookup = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup
        // With no adapter position or no span lookup, the cell is treated as a later row.
        val firstRow = position != RecyclerView.NO_POSITION && lookup != null &&
            lookup.getSpanGroupIndex(position, spanCount) == 0
        if (includeEdge) {
            // With spanCount 3 and spacing 12, left/right are 12/4, 8/8 and 4/12, giving 12
            // between cells and 12 at the edges.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (firstRow) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // With spanCount 3 and spacing 12, left/right are 0/8, 4/4 and 8/0, giving 12 between
            // cells and none at the edges.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (!firstRow) outRect.top = spacing
        }
    }
}
