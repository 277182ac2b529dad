/*
 * Builds a handler for one shock history entry that navigates to the shock history destination
 * with that entry's log id. It asks for the detail view on the DRIVING tab.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo

internal fun interface OnShockHistoryItemClick : () -> Unit

@Suppress("FunctionName")
internal fun OnShockHistoryItemClick(
    onIntent: (MainViewModel.Intent) -> Unit,
    info: ShockHistoryInfo,
): OnShockHistoryItemClick = OnShockHistoryItemClick {
    onIntent(
        MainViewModel.Intent.Navigate(
            BottomNavBarMenu.ShockHistory(
                logId = info.logId,
                toDetail = true,
                initialTab = "DRIVING",
            ),
        ),
    )
}
