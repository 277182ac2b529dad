/*
 * Emits the conre_ic_arrow_big_right_nor drawable through DrawableImage when composed from a row.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

object MultiLineItemArrowLambda {
    @Composable
    fun draw(scope: RowScope) {
        // The larger arrow resource; the row receiver stays unused.
        scope.run {
            DrawableImage(resId = R.drawable.conre_ic_arrow_big_right_nor)
        }
    }
}
