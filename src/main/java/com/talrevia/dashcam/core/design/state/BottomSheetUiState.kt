/*
 * Models the bottom sheet state: Show carries the items, an optional string-resource title and two
 * click flags that default to dismissing, while None means no sheet.
 */
package com.talrevia.dashcam.core.design.state

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import com.talrevia.dashcam.core.design.base.UiState
import com.talrevia.dashcam.core.design.components.bottomsheet.BottomSheetItem

sealed interface BottomSheetUiState : UiState {
    @Immutable
    data class Show(
        val items: List<BottomSheetItem>,
        @StringRes val title: Int? = null,
        val isDismissOnClick: Boolean = true,
        val isInvokeOnClickAfterDismiss: Boolean = false,
    ) : BottomSheetUiState

    @Immutable
    data object None : BottomSheetUiState
}
