/*
 * State reducer that only sets edit mode, leaving isSelectedAll and selectedItems untouched, so an
 * earlier selection survives.
 */
package com.pritabex.dashcamconnected.presentation.map

/**
 * 편집모드 설정
 */
internal class EditModeReducer(
    private val intent: MapHistoryViewModel.Intent.ChangeEditMode,
) : (MapHistoryViewModel.State) -> MapHistoryViewModel.State {

    override fun invoke(state: MapHistoryViewModel.State): MapHistoryViewModel.State {
        return state.copy(isEditMode = intent.isEdit)
    }
}
