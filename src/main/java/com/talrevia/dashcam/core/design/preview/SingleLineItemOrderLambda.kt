/*
 * Emits the conre_ic_order drawable through DrawableImage when draw is composed inside a Compose
 * row.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

object SingleLineItemOrderLambda {
    @Composable
    fun draw(scope: RowScope) {
        // The RowScope receiver set by run is unused here.
        scope.run {
            DrawableImage(resId = R.drawable.conre_ic_order)
        }
    }
}
