/*
 * Reducer that replaces only the shock image; copy keeps every other State field unchanged.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.model.ShockImageUiData
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryViewModel.State

internal class SetShockImageOnlyReducer(
    private val shockImage: ShockImageUiData
) : (State) -> State {
    override fun invoke(
        state: State
    ): State {
        return state.copy(
            shockImage = shockImage
        )
    }
}
