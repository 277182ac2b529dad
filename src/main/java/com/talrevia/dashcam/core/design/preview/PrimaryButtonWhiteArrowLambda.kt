/*
 * Composes the conre_ic_arrow_small_right_white_nor drawable into a row by handing its resource id
 * to DrawableImage.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

object PrimaryButtonWhiteArrowLambda {
    @Composable
    fun draw(scope: RowScope) {
        // run only sets the receiver; no row-only modifiers apply.
        scope.run {
            DrawableImage(resId = R.drawable.conre_ic_arrow_small_right_white_nor)
        }
    }
}
