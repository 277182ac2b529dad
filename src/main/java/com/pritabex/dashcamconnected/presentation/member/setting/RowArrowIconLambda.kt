/*
 * Draws the same arrow drawable with mirror() as ArrowIconLambda, but it is typed as a RowScope
 * extension, so it fits slots that expect row-scoped composable content.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.utils.mirror

val RowArrowIconLambda: @Composable RowScope.() -> Unit = {
    DrawableImage(
        resId = R.drawable.conre_ic_arrow_big_right_nor,
        modifier = Modifier.mirror(),
    )
}
