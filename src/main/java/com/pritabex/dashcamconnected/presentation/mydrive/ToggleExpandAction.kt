/*
 * A click callback that asks the view model to flip full expansion, using the state captured at
 * construction.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

internal class ToggleExpandAction(private val onIntent: (MyDriveViewModel.Intent) -> Unit,private val state: MyDriveViewModel.State) : () -> Unit {
    override fun invoke() {
        /*확장 상태를 반전한다.*/
        onIntent(MyDriveViewModel.Intent.UpdateFullyExpanded(!state.isFullyExpanded))
    }
}
