/*
 * Turns a flow of numeric indexes into (item, index) pairs. Each index is shifted by offset and
 * the pair is forwarded to the downstream collector.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import kotlinx.coroutines.flow.FlowCollector

class IndexMappingCollector<T>(
    private val collector: FlowCollector<Pair<String, Int>>,
    private val offset: Int,
    private val items: List<String>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not a Number throws ClassCastException. For example, value 3 with
        // offset 2 gives index 5, and the pair then carries 5, not 3.
        val index = (value as Number).toInt() + offset
        collector.emit(
            (wrappedItemAt(items, index)) to index
        )
    }
}
