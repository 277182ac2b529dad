/*
 * Shows a message as a bottom-centred toast that fades in, stays visible, fades out and then
 * reports completion through onComplete. A single Animatable holds the opacity, the LaunchedEffect
 * drives it through the in/hold/out sequence, and the Box reads it as its alpha.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.style.body2
import kotlinx.coroutines.delay

@Composable
fun Toast(
    key: Any,
    message: String,
    durationMillis: Long,
    bottomPadding: Dp = 66.dp,
    onComplete: () -> Unit
) {
    // Remembered so the opacity survives recomposition; starting at 0 keeps the toast invisible
    // until the effect begins.
    val animatable = remember { Animatable(0f) }

    val animationSpec = tween<Float>(durationMillis = 200, easing = LinearEasing)

    // A new key cancels the running sequence and starts over from the current opacity, so
    // onComplete is not reached for the cancelled run.
    LaunchedEffect(key) {
        animatable.animateTo(1f, animationSpec = animationSpec)
        // Total time before onComplete is 200 + durationMillis + 200 ms; for example, 2000 gives
        // 2400 ms.
        delay(durationMillis)
        animatable.animateTo(0f, animationSpec = animationSpec)
        onComplete()
    }

    // Reading animatable.value here recomposes the Box on every animation frame.
    Box(
        modifier = Modifier.fillMaxSize().padding(bottom = bottomPadding).alpha(animatable.value),
        contentAlignment = Alignment.BottomCenter
    ) {
        Text(
            text = message,
            modifier = Modifier
                .background(color = Color(0xE61B1D1F), RoundedCornerShape(8.dp))
                .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 9.dp)
                .widthIn(max = 320.dp),
            color = White,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 5,
            style = MaterialTheme.typography.body2
        )
    }
}
