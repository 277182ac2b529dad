/*
 * Reports an on-demand failure by dispatching ReceiveOnDemandFailure each time it is invoked.
 */
package com.pritabex.dashcamconnected.presentation.live

internal class OnDemandFailureHandler(
    private val dispatch: (LiveViewModel.Intent) -> Unit
) : () -> Unit {
    override fun invoke() {
        dispatch(LiveViewModel.Intent.ReceiveOnDemandFailure)
    }
}
