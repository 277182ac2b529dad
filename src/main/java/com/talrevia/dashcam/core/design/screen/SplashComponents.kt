/*
 * Root container for the splash screen: a full-size box filled with the main blue, with a
 * background bitmap fitted to the bottom centre and the caller's logo centred over it. The caller
 * drives the fade through alpha.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.style.mainBlue

@Composable
fun SplashRootScreen(
    alpha: Float,
    logoImage: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(mainBlue)
            .statusBarsPadding()
            .navigationBarsPadding()
            .alpha(alpha)
            .paint(
                painter = BitmapPainter(
                    ImageBitmap.imageResource(R.drawable.conre_img_splash_bg)
                ),
                contentScale = ContentScale.Fit,
                alignment = Alignment.BottomCenter,
            ),
        contentAlignment = Alignment.Center,
    ) {
        logoImage()
    }
}
