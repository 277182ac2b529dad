/*
 * Draws the download icon, tinted white and with no content description. As a RowScope extension,
 * it can only be called from inside a row's content lambda.
 */
package com.pritabex.dashcamconnected.presentation.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.style.white

object ImageViewerDownloadIconLambda {
    @Composable
    fun RowScope.DrawDownloadIcon() {
        Icon(
            painter = painterResource(id = R.drawable.conre_ic_download),
            contentDescription = null,
            tint = white,
        )
    }
}
