/*
 * Draws a full-screen dimmed loading overlay and the rotating image at its center. Progress stacks
 * a black70 backdrop, a Spinner with no backdrop of its own, a 24dp gap and an optional caption.
 * Spinner drives its own rotation from an infinite transition, so each instance animates by itself
 * and callers hold no state. The previews show the overlay with sample text and both Spinner
 * styles side by side.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.style.black60
import com.talrevia.dashcam.core.design.style.black70
import com.talrevia.dashcam.core.design.style.title2
import com.talrevia.dashcam.core.design.style.white

/**
 * A common progress dialog implementation for the design system
 *
 * @param modifier to be used for this Progress
 *
 * @see Spinner
 */
@Composable
fun Progress(modifier: Modifier = Modifier, text: String = "") {
    // The caller's modifier is chained after fillMaxSize and the background, so padding passed in
    // (as the preview does) insets the content while the black70 fill still covers the whole area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = black70
            )
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Passing plain = true means no extra black60 rounded box is painted on top of the
            // black70 backdrop.
            Spinner(true)
            Spacer(modifier = Modifier.height(24.dp))
            // Empty or whitespace-only text, including the default "", drops the caption, but the
            // 24dp spacer above it is still laid out.
            if (text.isNotBlank()) {
                Text(
                    text = text,
                    color = white,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.title2
                )
            }
        }
    }
}

/**
 * One preview is rendered for each string that SampleTextProvider supplies.
 */
@Preview
@Composable
fun ProgressPreview(
    @PreviewParameter(SampleTextProvider::class) message: String
) {
    Scaffold { paddingValues ->
        Progress(
            modifier = Modifier.padding(paddingValues),
            text = message
        )
    }
}

/**
 * A common spinner implemented for DashCam application
 * It spins the [R.drawable.conre_img_spiner_nor] image infinitely.
 *
 * @param plain True to draw the spinner without any background.
 *            If it's set to false, a dimmed rounded background is added.
 *
 */
@Composable
fun Spinner(plain: Boolean = false) {
    // The angle runs linearly from 0 to 360 over 1200 ms and then restarts at 0, which is the same
    // orientation, so the loop shows no jump; at 300 ms the image sits at 90 degrees.
    val state = rememberInfiniteTransition(label = "").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = LinearEasing)
        ),
        label = ""
    )

    // Both branches keep the same 10dp padding, so the box size and image position match in either
    // style. Only the non-plain one paints a rounded rect, and because it comes before the padding
    // it covers the padded area.
    val background = if (plain) {
        Modifier.padding(10.dp)
    } else {
        Modifier
            .background(
                color = black60,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(10.dp)
    }

    Box(
        modifier = Modifier
            .then(background),
        contentAlignment = Alignment.TopStart
    ) {
        // The rotation is applied when drawing and does not change layout, so the box keeps the
        // unrotated bitmap's size. The null contentDescription leaves the image undescribed for
        // accessibility services.
        Image(
            painter = BitmapPainter(ImageBitmap.imageResource(id = R.drawable.conre_img_spiner_nor)),
            contentDescription = null,
            modifier = Modifier.rotate(state.value)
        )
    }
}

@Preview
@Composable
fun SpinnerPreview() {
    Column(
        modifier = Modifier
            .background(
                color = white
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The white column background lets the non-plain box's dark rounded corners be seen next
        // to the plain one.
        Spinner(plain = false)
        Spinner(plain = true)
    }
}
