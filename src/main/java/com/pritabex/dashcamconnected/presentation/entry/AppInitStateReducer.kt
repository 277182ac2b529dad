package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.domain.model.AppInitInfo

class AppInitStateReducer(
    private val info: AppInitInfo,
) : (EntryViewModel.State) -> EntryViewModel.State {
    override fun invoke(prev: EntryViewModel.State): EntryViewModel.State {
        // Stores info in appInfo, replacing any earlier value; nothing else changes.
        return prev.copy(appInfo = info)
    }
}
