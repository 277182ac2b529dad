/*
 * Reducer that copies the state with isAvailableNotification set to the isAvailable flag of an
 * UpdateNotificationAvailable intent, keeping all other fields.
 */
package com.pritabex.dashcamconnected.presentation.member

class UpdateNotificationAvailableState(
    private val available: MemberInfoViewModel.Intent.UpdateNotificationAvailable
) : (MemberInfoViewModel.State) -> MemberInfoViewModel.State {

    override fun invoke(reduce: MemberInfoViewModel.State): MemberInfoViewModel.State {
        return reduce.copy(isAvailableNotification = available.isAvailable)
    }
}
