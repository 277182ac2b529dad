/*
 * Adapts MainViewModel.connectEvent to a plain function type, so each BaseViewModel passed in is
 * handed to the held MainViewModel's connectEvent.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.base.BaseViewModel

internal class ConnectEventRef(
    private val viewModel: MainViewModel
) : (BaseViewModel) -> Unit {
    override fun invoke(sourceViewModel: BaseViewModel) {
        viewModel.connectEvent(sourceViewModel)
    }

}
