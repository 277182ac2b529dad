/*
 * Models the help tooltip: Help lists the message strings and an end offset in dp that defaults to
 * zero, while None means no tooltip.
 */
package com.talrevia.dashcam.core.design.state

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.base.UiState

sealed interface TooltipUiState : UiState {
    @Immutable
    data class Help(
        val messages: List<String>,
        val endOffset: Dp = 0.dp,
    ) : TooltipUiState

    @Immutable
    data object None : TooltipUiState
}
