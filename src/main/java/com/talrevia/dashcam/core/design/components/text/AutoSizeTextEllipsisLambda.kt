/*
 * Draws the ellipsis sample held by autoSizeTextEllipsis, which SecondarySurfaceLambda shows on a
 * secondary Surface.
 */
package com.talrevia.dashcam.core.design.components.text

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

internal object AutoSizeTextEllipsisLambda {
    @Composable
    operator fun invoke() {
        // Passes an explicit 14.sp fontSize alongside the bodyMedium style, plus
        // TextOverflow.Ellipsis as the overflow mode, the only sample here that sets either.
        AutoSizeText(
            text = "This is a bunch of text that will be auto sized",
            modifier = Modifier.fillMaxSize(),
            fontSize = 14.sp,
            alignment = Alignment.CenterStart,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
