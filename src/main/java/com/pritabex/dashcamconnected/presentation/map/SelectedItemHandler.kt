/*
 * Callback receiving a selection flag and sending OnChangeSelectedItem with that flag and the
 * bound HistoryInfo to the view model.
 */
package com.pritabex.dashcamconnected.presentation.map

import com.pritabex.dashcamconnected.domain.model.HistoryInfo

class SelectedItemHandler(
    private val onIntent: (MapHistoryViewModel.Intent) -> Unit,
    private val info: HistoryInfo
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        onIntent(MapHistoryViewModel.Intent.OnChangeSelectedItem(isSelected, info))
    }
}
