/*
 * Reducer that copies the menu carried by an UpdateSelectedMenu intent into the state's
 * selectedMenu field.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.State

class UpdateMenuReducer(private val menu: Intent.UpdateSelectedMenu) : (State) -> State {
    override fun invoke(reduce: State): State =
        reduce.copy(selectedMenu = menu.menu)
}
