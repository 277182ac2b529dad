/*
 * Keeps one shared composable lambda of type (String) -> Unit that shows the conre_ic_con drawable
 * through DrawableImage.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.runtime.Composable
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage

private class PopupIconLambda private constructor() {
    companion object {
        @Composable
        fun drawIcon(
                it: String,
        ) {
            DrawableImage(R.drawable.conre_ic_con)
        }

        /**
         * Wraps drawIcon so it can be stored and passed as a value.
         */
        @JvmField
        val instance: @Composable (String) -> Unit = { drawIcon(it) }
    }
}
