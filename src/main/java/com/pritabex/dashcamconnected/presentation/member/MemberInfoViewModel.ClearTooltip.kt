/*
 * Stateless singleton reducer that resets tooltipUiState to TooltipUiState.None in a copy of the
 * state, leaving all other fields as they were.
 */
package com.pritabex.dashcamconnected.presentation.member

import com.talrevia.dashcam.core.design.state.TooltipUiState

object ClearTooltip : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        return reduce.copy(tooltipUiState = TooltipUiState.None)
    }
}
