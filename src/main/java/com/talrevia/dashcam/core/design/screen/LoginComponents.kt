/*
 * Two composables for login screens: LoginRootScreen gives a full-screen column with a
 * gray-to-white gradient and a background image pinned to the bottom, and LoginHeader stacks a car
 * image, a title and an icon. Neither calls the other, and they share no state, so a caller can
 * place a LoginHeader inside the content lambda of LoginRootScreen.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.title4_2
import com.talrevia.dashcam.core.design.style.white

/**
 * Because modifier comes before the required titleRes, callers that skip modifier must pass
 * titleRes by name. iconRes falls back to the logo drawable when not given.
 */
@Composable
fun LoginHeader(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int = R.drawable.conre_ic_logo_connected,
) {
    // Center arrangement only matters if the caller's modifier gives the column more height than
    // its children need.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed gaps of 36, 32 and 8 dp give the header a set height of 76 dp plus the two
        // images and the title text.
        Spacer(modifier = Modifier.height(36.dp))
        DrawableImage(R.drawable.conre_img_login_car)
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(titleRes),
            color = gray600,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.title4_2,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Uses the caller's iconRes, unlike the car image above, which is always the same
        // drawable.
        DrawableImage(iconRes)
    }
}

/**
 * The content runs in ColumnScope, so children can use Column-only modifiers such as weight or
 * align. They stack from the top and are centered horizontally.
 */
@Composable
fun LoginRootScreen(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .background(Brush.verticalGradient(listOf(gray50, white)))
            .paint(
                BitmapPainter(ImageBitmap.imageResource(R.drawable.conre_img_login_bg)),
                alignment = Alignment.BottomCenter,
                contentScale = ContentScale.Fit,
            )
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
