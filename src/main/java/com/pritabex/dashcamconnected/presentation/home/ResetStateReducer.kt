/*
 * Resets the home state to MainInfo.DUMMY with an empty dongle list, and sets dialogFlag to true.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.State

object ResetStateReducer : (State) -> State {
    override fun invoke(reduce: State): State =
        reduce.copy(mainInfo = MainInfo.DUMMY, dongleList = emptyList(), dialogFlag = true)
}
