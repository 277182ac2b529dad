/*
 * Reports an on-demand success by dispatching ReceiveOnDemandSuccess each time it is invoked.
 */
package com.pritabex.dashcamconnected.presentation.live

internal class OnDemandSuccessHandler(
    private val dispatch: (LiveViewModel.Intent) -> Unit
) : () -> Unit {
    override fun invoke() {
        dispatch(LiveViewModel.Intent.ReceiveOnDemandSuccess)
    }
}
