/*
 * Composable wrapper that passes the item strings straight to SupportedChargeCode.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.runtime.Composable

object TutorialListContentLambda {
    @Composable
    fun drawTutorialList(items: List<String>) {
        SupportedChargeCode(items)
    }
}
