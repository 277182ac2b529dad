/*
 * Places the conre_ic_remove drawable as row content by passing its resource id to DrawableImage.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

object SingleLineItemRemoveLambda {
    @Composable
    fun draw(scope: RowScope) {
        // run sets the row as receiver; nothing here uses it.
        scope.run {
            DrawableImage(resId = R.drawable.conre_ic_remove)
        }
    }
}
