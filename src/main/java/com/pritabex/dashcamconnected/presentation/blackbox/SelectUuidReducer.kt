/*
 * State reducer that replaces only currentUuid and keeps the current dongle and the dongle list as
 * they were.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.presentation.blackbox.BlackboxManageViewModel.State

class SelectUuidReducer(private val uuid: String) : (State) -> State {

    override fun invoke(state: State): State = state.copy(currentUuid = uuid)

}
