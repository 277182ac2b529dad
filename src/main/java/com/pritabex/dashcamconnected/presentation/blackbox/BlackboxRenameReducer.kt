/*
 * Reducer that returns a copy of the manage state whose popup becomes a BlackboxRename popup
 * wrapping the intent's dongle.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.presentation.PopupUiState

internal class BlackboxRenameReducer(private val intent: BlackboxManageViewModel.Intent.ShowInputNicknamePopup) : (BlackboxManageViewModel.State) -> BlackboxManageViewModel.State {
    /**
     * Any popup already in the state is overwritten, and all other fields pass through copy
     * unchanged.
     */
    override fun invoke(state: BlackboxManageViewModel.State): BlackboxManageViewModel.State =
        state.copy(
            popupUiState = intent.dongle.let {
                PopupUiState.BlackboxRename(it)
            }
        )
}
