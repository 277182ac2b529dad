/*
 * Two composables draw overlays for a video player screen. VideoDownloadIndicator shows one of two
 * states: a progress ring with a percent label when percent is zero or more, otherwise a spinner
 * when isLoading is true, otherwise nothing. VideoPlayerHeader must be called inside a Box, since
 * it uses BoxScope to pin a column to the top center. That column holds a top bar with a back
 * button and a rotate action, and the bar animates in and out with isHeaderVisible.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.ConnectedAnimatedVisibility
import com.talrevia.dashcam.core.design.components.Spinner
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.components.topbar.TopBarAction
import com.talrevia.dashcam.core.design.style.black30
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.withAlpha

@Composable
fun VideoDownloadIndicator(
    percent: Int,
    isLoading: Boolean,
) {
    // Percent wins over isLoading: with percent 40 and isLoading true the ring shows, not the
    // spinner. A negative percent falls through to isLoading, and if that is false nothing is
    // drawn.
    when {
        percent >= 0 -> {
            // Remembered so the same interaction source survives recomposition.
            val interactionSource = remember { MutableInteractionSource() }
            // The full-size clickable has no indication and an empty handler, so taps are consumed
            // here rather than reaching the player below, and no ripple shows.
            Box(
                Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {},
                Alignment.Center
            ) {
                // The percent is scaled to a fraction, so 25 becomes 0.25f; the value is not
                // clamped in this code.
                CircularProgressIndicator(
                    progress = { percent / 100f },
                    modifier = Modifier.size(48.dp),
                    color = white,
                    strokeWidth = 4.dp,
                    trackColor = gray900.withAlpha(0.5f),
                    strokeCap = StrokeCap.Round,
                    gapSize = (-5).dp,
                )
                // The label sits over the ring because both children use the Box's center
                // alignment.
                Text(
                    text = "$percent%",
                    color = white,
                    style = MaterialTheme.typography.caption,
                )
            }
        }
        // Reached only when percent is negative.
        isLoading -> {
            Box(
                Modifier
                    .fillMaxSize(),
                Alignment.Center
            ) {
                Spinner()
            }
        }
    }
}

/**
 * The BoxScope receiver is what allows align(Alignment.TopCenter) on the column.
 */
@Composable
fun BoxScope.VideoPlayerHeader(
    isHeaderVisible: Boolean,
    downloadable: Boolean,
    titleText: String,
    onBack: () -> Unit,
    onClickRotate: () -> Unit,
) {
    Column(
        modifier = Modifier.align(Alignment.TopCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bar fades over 300 ms while sliding vertically, and the same animation runs when it
        // hides.
        ConnectedAnimatedVisibility(
            visible = isHeaderVisible,
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn(tween(300)) + slideInVertically(),
            exit = fadeOut(tween(300)) + slideOutVertically(),
        ) {
            // The actions list holds a single rotate button, which forwards taps to onClickRotate.
            TopBar(
                title = titleText,
                isClose = false,
                containerColor = black30,
                onBackClick = onBack,
                actions = listOf(
                    TopBarAction.Normal(
                        imgRes = R.drawable.conre_btn_rotate_nor,
                        onClick = onClickRotate,
                    )
                )
            )
        }
        // This end-aligned block shares isHeaderVisible, so it appears and disappears with the top
        // bar, but it only fades and does not slide.
        if (downloadable) {
            ConnectedAnimatedVisibility(
                modifier = Modifier.Companion.align(Alignment.End),
                visible = isHeaderVisible,
                enter = fadeIn(tween(300)),
                exit = fadeOut(tween(300)),
            ) {
            }
        }
    }
}
