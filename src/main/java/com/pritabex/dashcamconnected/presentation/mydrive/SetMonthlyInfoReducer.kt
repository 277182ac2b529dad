/*
 * Replaces myDriveMonthlyUiInfo with the intent's infoList, discarding whatever monthly info the
 * state held before.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

internal class SetMonthlyInfoReducer(
    private val intent: MyDriveViewModel.Intent.UpdateMonthlyUiInfo,
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State {
        return state.copy(myDriveMonthlyUiInfo = intent.infoList)
    }
}
