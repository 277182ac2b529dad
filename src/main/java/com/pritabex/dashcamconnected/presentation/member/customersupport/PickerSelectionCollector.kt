/*
 * Writes each emitted (item, index) pair into pickerState, so selectedItem and selectedIndex
 * follow the mapped flow.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import kotlinx.coroutines.flow.FlowCollector

internal class PickerSelectionCollector<T>(
    private val pickerState: PickerState
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The unchecked cast checks only that the value is a Pair at runtime; any other value
        // throws ClassCastException.
        updateSelection(value as Pair<String, Int>)
    }

    suspend fun updateSelection(pair: Pair<String, Int>) {
        pickerState.selectedItem = pair.first
        pickerState.selectedIndex = pair.second
    }
}
