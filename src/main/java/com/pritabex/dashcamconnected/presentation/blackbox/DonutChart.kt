/*
 * Draws a square ring chart: a full gray track with a blue arc over it, growing clockwise from the
 * top. It can optionally show maxProgress as a number in the middle. The arc's sweep comes only
 * from the animation, which ends at a full circle, so maxProgress affects only the label.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue

/** Ring chart of a usage count against maxProgress, drawn in the blackbox screen's preview. */
@Composable
fun DonutChart(
    modifier: Modifier = Modifier,
    maxProgress: Int,
    animate: Boolean = true,
    hasLabel: Boolean = false,
) {
    // With animate off, the sweep starts at a full 360 degrees and stays there; with it on, the
    // sweep starts at 0.
    val sweep = remember { Animatable(if (animate) 0f else 360f) }
    // Keyed on animate, so a change restarts the effect; when true, it tweens from the current
    // sweep to 360 over 1000 ms.
    LaunchedEffect(animate) {
        if (animate) sweep.animateTo(360f, tween(1000))
    }
    // aspectRatio 1 keeps the canvas square, so the arcs are circles and not ellipses.
    Box(modifier = modifier.aspectRatio(1f), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The 16 dp width is converted to pixels for the current density, since Stroke takes
            // pixels.
            val stroke = Stroke(width = 16.dp.toPx())
            drawArc(color = gray100, startAngle = 0f, sweepAngle = 360f, useCenter = false, style = stroke)
            // startAngle -90 puts the start at twelve o'clock, and the blue arc grows clockwise
            // over the gray track.
            drawArc(color = mainBlue, startAngle = -90f, sweepAngle = sweep.value, useCenter = false, style = stroke)
        }
        if (hasLabel) {
            Text(text = maxProgress.toString(), color = gray900, style = MaterialTheme.typography.titleMedium)
        }
    }
}
