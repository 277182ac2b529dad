/*
 * Models the progress indicator as Show, with a message defaulting to empty and an optional cancel
 * callback, or as Dismiss.
 */
package com.talrevia.dashcam.core.design.state

import androidx.compose.runtime.Immutable
import com.talrevia.dashcam.core.design.base.UiState

sealed interface ProgressUiState : UiState {
    @Immutable
    data class Show(
        val message: String = "",
        val onCancel: (() -> Unit)? = null,
    ) : ProgressUiState

    @Immutable
    data object Dismiss : ProgressUiState
}
