/*
 * Converts the dp gaps to pixels once, in the constructor, and offsets every item except the one
 * at adapter position 0.
 */
package com.pritabex.dashcamconnected.ui.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts horizontalDp / verticalDp of space before every item but the first.
 */
class SpacingItemDecoration(context: Context, horizontalDp: Int, verticalDp: Int) : RecyclerView.ItemDecoration() {
    /**
     * 8 dp at density 2.75 gives 22.0, so 22 px; toInt drops any fraction.
     */
    private val horizontal = (horizontalDp * context.resources.displayMetrics.density).toInt()
    private val vertical = (verticalDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 gets no offset, and neither does a view without an adapter position (−1).
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = horizontal
            outRect.top = vertical
        }
    }
}
