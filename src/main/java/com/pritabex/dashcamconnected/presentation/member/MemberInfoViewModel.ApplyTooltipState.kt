/*
 * Reducer that copies the state with tooltipUiState set to the tooltip carried by a ShowTooltip
 * intent; nothing else in the state changes.
 */
package com.pritabex.dashcamconnected.presentation.member

class ApplyTooltipState(
    private val tooltip: MemberInfoViewModel.Intent.ShowTooltip
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        return reduce.copy(tooltipUiState = tooltip.tooltip)
    }
}
