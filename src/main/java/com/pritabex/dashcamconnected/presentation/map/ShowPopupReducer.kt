/*
 * State reducer that puts the intent's popup into popupUIState, replacing any popup already shown.
 */
package com.pritabex.dashcamconnected.presentation.map

/**
 * Dialog 표시
 */
internal class ShowPopupReducer(
    private val intent: MapHistoryViewModel.Intent.ShowPopup,
) : (MapHistoryViewModel.State) -> MapHistoryViewModel.State {

    override fun invoke(state: MapHistoryViewModel.State): MapHistoryViewModel.State {
        return state.copy(popupUIState = intent.popup)
    }
}
