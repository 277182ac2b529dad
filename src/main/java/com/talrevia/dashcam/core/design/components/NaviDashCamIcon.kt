package com.talrevia.dashcam.core.design.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The design's vector icons. Blackbox: a dash camera body with its lens, on a 24 x 24 grid.
 */
object NaviDashCamIcon {
    val Blackbox: ImageVector by lazy {
        ImageVector.Builder(name = "Blackbox", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
            .path(fill = SolidColor(Color.Black), pathFillType = PathFillType.EvenOdd) {
                // body
                moveTo(4f, 7f); lineTo(20f, 7f); lineTo(20f, 17f); lineTo(4f, 17f); close()
                // lens, cut out of the body
                moveTo(12f, 9f); arcToRelative(3f, 3f, 0f, true, false, 0.01f, 0f); close()
            }
            .build()
    }
}
