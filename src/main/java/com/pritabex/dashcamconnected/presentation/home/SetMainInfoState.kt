/*
 * Reducer that holds one MainInfo and returns the state with it as mainInfo, keeping every other
 * field as it was.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.model.MainInfo

class SetMainInfoState(private val info: MainInfo): (MainViewModel.State) -> MainViewModel.State {
    override fun invoke(state: MainViewModel.State): MainViewModel.State {
        return state.copy(mainInfo = info)
    }
}
