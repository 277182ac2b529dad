/*
 * Resets the selected index to -1, the no-selection value ToggleSelectionHandler also uses, then
 * sends ChangeEditMode(true).
 */
package com.pritabex.dashcamconnected.presentation.map

import androidx.compose.runtime.MutableIntState

class EditModeHandler(
    private val onIntent: (MapHistoryViewModel.Intent) -> Unit,
    private val selectedIndex: MutableIntState
) : () -> Unit {
    override fun invoke() {
        selectedIndex.writeIntState(-1)
        onIntent(MapHistoryViewModel.Intent.ChangeEditMode(true))
    }
}
