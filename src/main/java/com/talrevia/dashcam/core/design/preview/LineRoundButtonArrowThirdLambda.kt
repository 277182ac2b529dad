/*
 * Places the conre_ic_arrow_small_right_nor drawable in a row by passing that resource id to
 * DrawableImage.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

object LineRoundButtonArrowThirdLambda {
    @Composable
    fun draw(scope: RowScope) {
        // The RowScope is the receiver here, but this call does not use it.
        scope.run {
            DrawableImage(resId = R.drawable.conre_ic_arrow_small_right_nor)
        }
    }
}
