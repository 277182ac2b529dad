/*
 * Flow collector used by CollectToasts that shows each received toast through
 * MainViewModel.showToast.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.talrevia.dashcam.core.design.state.ToastUiState
import kotlinx.coroutines.flow.FlowCollector

class ToastCollector(private val viewModel: MainViewModel): FlowCollector<ToastUiState> {

    override suspend fun emit(value: ToastUiState) {
        collectToast(value)
    }

    private suspend fun collectToast(toastUiState: ToastUiState) {
        // ToastUiState.None is skipped, so only actual toasts reach showToast.
        if(toastUiState == ToastUiState.None) return
        viewModel.showToast(toastUiState)
    }

}
