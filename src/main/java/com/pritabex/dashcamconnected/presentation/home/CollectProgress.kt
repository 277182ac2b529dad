/*
 * Suspends while collecting the base view model's progress states and passing each one to
 * MainViewModel through ProgressCollector.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.base.BaseViewModel

suspend fun CollectProgress(baseViewModel: BaseViewModel, viewModel: MainViewModel) {
    baseViewModel.progressUiState.collect(ProgressCollector(viewModel))
}
