/*
 * Copies the intent's isFullyExpanded flag into the state and leaves every other field unchanged.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

internal class SetFullyExpandedReducer(
    private val intent: MyDriveViewModel.Intent.UpdateFullyExpanded
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State = state.copy(
        isFullyExpanded = intent.isFullyExpanded
    )
}
