/*
 * Suspends while passing each event from the base view model's event flow on to MainViewModel.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.base.BaseViewModel

suspend fun CollectEvents(baseViewModel: BaseViewModel, viewModel: MainViewModel) {
    baseViewModel.event.collect(EventCollector(viewModel))
}
