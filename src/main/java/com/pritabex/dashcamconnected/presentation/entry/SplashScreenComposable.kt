/*
 * Draws the white logo drawable as the whole splash screen, with no other layout or state.
 */
package com.pritabex.dashcamconnected.presentation.entry

import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.pritabex.dashcamconnected.R

@Composable
internal fun SplashScreenComposable() {
    DrawableImage(resId = R.drawable.conre_ic_logo_pritabex_connected_white)
}
