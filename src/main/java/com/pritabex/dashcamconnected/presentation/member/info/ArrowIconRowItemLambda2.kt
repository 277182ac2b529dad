package com.pritabex.dashcamconnected.presentation.member.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.utils.mirror

/**
 * Mirrored right-arrow icon shown at the end of a single-line item row.
 */
internal val lambda_2: @Composable RowScope.() -> Unit = {
    val modifier = Modifier
        .mirror()
    DrawableImage(
        R.drawable.conre_ic_arrow_big_right_nor,
        modifier = modifier,
    )
}
