/*
 * Flow collector used by CollectProgress that passes every ProgressUiState to
 * MainViewModel.setProgressState without filtering. It calls the ProgressUiState overload, not the
 * Boolean one that PostPromotionCode uses.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.talrevia.dashcam.core.design.state.ProgressUiState
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector(private val viewModel: MainViewModel): FlowCollector<ProgressUiState> {

    override suspend fun emit(value: ProgressUiState) {
        collectProgress(value)
    }

    private suspend fun collectProgress(progressUiState: ProgressUiState) {
        viewModel.setProgressState(progressUiState)
    }

}
