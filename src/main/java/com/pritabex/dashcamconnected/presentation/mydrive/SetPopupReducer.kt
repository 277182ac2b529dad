/*
 * Stores the intent's popup as popupUiState, replacing any popup state that was there before.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

internal class SetPopupReducer(
    private val intent: MyDriveViewModel.Intent.ShowPopup
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State = state.copy(
        popupUiState = intent.popup,
    )
}
