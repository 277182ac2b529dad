/*
 * Reducer that stores a new dongle list in the state. When the list is empty, it also clears the
 * view model's popupQueue and sets the shown popup to None.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.State

class SetDongleListReducer(
    private val list: List<DongleInfo>,
    private val model: MainViewModel
) : (State) -> State {
    override fun invoke(reduce: State): State {
        return if (list.isEmpty()) {
            // 동글이 없으면 대기 중인 팝업을 비우고 현재 팝업을 닫는다.
            model.popupQueue.clear()
            reduce.copy(dongleList = list, popupUiState = PopupUiState.None)
        } else {
            reduce.copy(dongleList = list)
        }
    }
}
