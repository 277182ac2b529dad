/*
 * Screen state that is either empty (None) or holds loaded info; covariance lets None serve as any
 * ScreenUiState.
 */
package com.talrevia.dashcam.core.design.base

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

@Stable
sealed interface ScreenUiState<out T> {
    @Immutable
    data object None : ScreenUiState<Nothing>

    @Immutable
    data class Success<T>(
        val info: T
    ) : ScreenUiState<T>
}
