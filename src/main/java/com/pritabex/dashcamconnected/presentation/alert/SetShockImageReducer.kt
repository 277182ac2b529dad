/*
 * Reducer that returns a new State carrying the shock image given at construction, leaving the
 * input state untouched.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.model.ShockImageUiData
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State

internal class SetShockImageReducer(
    private val shockImage: ShockImageUiData
) : (State) -> State {
    override fun invoke(state: State): State {
        return state.copy(
            shockImage = shockImage
        )
    }
}
