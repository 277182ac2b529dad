/*
 * Ranks popups for sorting: expired premium and almost-expiring tickets first, then web popups,
 * then event popups, then every other kind.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.PopupUiState

class PopupPriorityComparator : Comparator<PopupUiState> {
    override fun compare(first: PopupUiState, second: PopupUiState): Int {
        // A lower rank sorts first, and popups of the same rank compare as equal, so a stable sort
        // keeps their order.
        val firstIdx = when (first) {
            is PopupUiState.ExpiredPremiumFree, is PopupUiState.AlmostExpireTicket -> 1
            is PopupUiState.WebPopup -> 2
            is PopupUiState.EventPopup -> 3
            else -> 4
        }
        val secondIdx = when (second) {
            is PopupUiState.ExpiredPremiumFree, is PopupUiState.AlmostExpireTicket -> 1
            is PopupUiState.WebPopup -> 2
            is PopupUiState.EventPopup -> 3
            else -> 4
        }
        // For example, a WebPopup (2) against an EventPopup (3) gives a negative result, so the
        // web popup comes first.
        return compareValues(firstIdx, secondIdx)
    }
}
