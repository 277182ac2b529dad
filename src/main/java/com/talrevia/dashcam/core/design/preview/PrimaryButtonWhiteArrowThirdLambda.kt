/*
 * Places the conre_ic_arrow_small_right_white_nor drawable as row content by passing that resource
 * id to DrawableImage.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

object PrimaryButtonWhiteArrowThirdLambda {
    @Composable
    fun draw(scope: RowScope) {
        // No RowScope modifier is used within this block.
        scope.run {
            DrawableImage(resId = R.drawable.conre_ic_arrow_small_right_white_nor)
        }
    }
}
