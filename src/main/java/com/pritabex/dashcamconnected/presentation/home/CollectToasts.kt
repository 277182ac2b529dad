/*
 * Suspends while collecting toast states from the base view model and handing them to
 * ToastCollector for MainViewModel.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.base.BaseViewModel

suspend fun CollectToasts(baseViewModel: BaseViewModel, viewModel: MainViewModel) {
    baseViewModel.toastUiState.collect(ToastCollector(viewModel))
}
