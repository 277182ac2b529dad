package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.base.BaseViewModel

/**
 * Passes the given BaseViewModel straight on to MainViewModel.connectEvent.
 */
internal class ConnectEventRef2(
    private val viewModel: MainViewModel
) : (BaseViewModel) -> Unit {
    override fun invoke(p1: BaseViewModel) {
        viewModel.connectEvent(p1)
    }

}
