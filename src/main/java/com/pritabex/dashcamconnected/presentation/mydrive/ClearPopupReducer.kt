/*
 * Singleton reducer that hides any popup by setting the popup state to none, and holds no data.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.presentation.PopupUiState

object ClearPopupReducer : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State =
        state.copy(popupUiState = PopupUiState.None)
}
