/*
 * Defines a reusable composable lambda that draws the large right-arrow drawable through the
 * mirror() modifier, ready to pass into icon slots.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.utils.mirror

val ArrowIconLambda: @Composable () -> Unit = {
    DrawableImage(
        resId = R.drawable.conre_ic_arrow_big_right_nor,
        modifier = Modifier.mirror(),
    )
}
