/*
 * State reducer for a freshly loaded dongle list: it sets the uuid and the list and makes the
 * first dongle current, so an empty list makes first() throw NoSuchElementException.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.presentation.blackbox.BlackboxManageViewModel.State

class DongleListReducer(
    private val uuid: String,
    private val dongles: List<DongleInfo>
) : (State) -> State {

    override fun invoke(state: State): State = state.copy(
        currentUuid = uuid,
        currentDongle = dongles.first(),
        dongleList = dongles
    )

}
