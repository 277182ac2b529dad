/*
 * Shows the conre_ic_arrow_big_right_nor drawable in a row using a Material3 Icon rather than
 * DrawableImage.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.talrevia.dashcam.core.design.R

object SingleLineItemIconLambda {
    @Composable
    fun draw(scope: RowScope) {
        scope.run {
            // A null contentDescription marks the icon as decorative for accessibility, and
            // Color.Unspecified keeps the drawable's own colours untinted.
            Icon(painterResource(id = R.drawable.conre_ic_arrow_big_right_nor), contentDescription = null, tint = Color.Unspecified)
        }
    }
}
