/*
 * Provides a centred row with the FMS icon and its text label. The row fills the height it is
 * given, so callers size the label by the space they place it in.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.title2_1
import com.pritabex.dashcamconnected.R

object FmsLabelContent {

    @Composable
    fun ColumnScope.renderFmsLabel() {
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The icon comes from the shared design module's resources, while the text comes from
            // this app's R.
            DrawableImage(com.talrevia.dashcam.core.design.R.drawable.conre_ic_fms)
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.fms),
                color = gray800,
                style = MaterialTheme.typography.title2_1
            )
        }
    }
}
