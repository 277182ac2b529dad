/*
 * A reducer that stores the tab from the OnChangeSelectedTab intent as selectedTab and keeps every
 * other State field, including edit mode and the popup.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.Intent
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State

class SelectTabReducer(
    private val intent: Intent.OnChangeSelectedTab,
) : (ShockHistoryViewModel.State) -> ShockHistoryViewModel.State {
    override fun invoke(state: State) = state.copy(
        selectedTab = intent.tab
    )
}
