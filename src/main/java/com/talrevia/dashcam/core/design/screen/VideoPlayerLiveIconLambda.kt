/*
 * Draws the live indicator drawable with padding around it; it takes an AnimatedVisibilityScope,
 * so callers pass one from AnimatedVisibility content.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

object VideoPlayerLiveIconLambda {
    @Composable
    fun drawLiveIcon(scope: AnimatedVisibilityScope) {
        DrawableImage(
            resId = R.drawable.conre_ic_live,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}
