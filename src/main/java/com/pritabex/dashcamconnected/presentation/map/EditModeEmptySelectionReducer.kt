/*
 * State reducer that sets edit mode from the intent and also drops the selection, unlike
 * EditModeReducer, which keeps it.
 */
package com.pritabex.dashcamconnected.presentation.map

/**
 * 편집모드 설정 하고 선택한 아이템 목록 초기화
 */
internal class EditModeEmptySelectionReducer(
    private val intent: MapHistoryViewModel.Intent.ChangeEditMode,
) : (MapHistoryViewModel.State) -> MapHistoryViewModel.State {

    override fun invoke(state: MapHistoryViewModel.State): MapHistoryViewModel.State {
        return state.copy(
            isEditMode = intent.isEdit,
            isSelectedAll = false,
            selectedItems = emptyList(),
        )
    }
}
