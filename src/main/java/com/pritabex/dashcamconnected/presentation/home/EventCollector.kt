/*
 * Flow collector used by CollectEvents that passes each received ViewModelEvent, unchanged, to
 * MainViewModel.emitEvent.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val viewModel: MainViewModel): FlowCollector<ViewModelEvent> {

    /**
     * FlowCollector entry point, called once for each upstream value and routed to collectEvent.
     */
    override suspend fun emit(value: ViewModelEvent) {
        collectEvent(value)
    }

    private suspend fun collectEvent(event: ViewModelEvent) {
        viewModel.emitEvent(event)
    }

}
