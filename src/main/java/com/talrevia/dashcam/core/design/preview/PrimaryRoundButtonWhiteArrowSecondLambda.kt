/*
 * Emits the conre_ic_arrow_small_right_white_nor drawable through DrawableImage, for use wherever
 * a composable asks for RowScope content.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

object PrimaryRoundButtonWhiteArrowSecondLambda {
    @Composable
    fun draw(scope: RowScope) {
        // The row receiver is set by run but left unused.
        scope.run {
            DrawableImage(resId = R.drawable.conre_ic_arrow_small_right_white_nor)
        }
    }
}
