/*
 * A cold flow that maps each Int from source into an (item, index) pair by way of
 * IndexMappingCollector.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IndexMappingFlow(
    private val source: Flow<Int>,
    private val offset: Int,
    private val items: List<String>
) : Flow<Pair<String, Int>> {

    /**
     * Each call collects source anew with a fresh IndexMappingCollector, so every downstream
     * collector gets its own run of the mapping.
     */
    override suspend fun collect(collector: FlowCollector<Pair<String, Int>>) {
        source.collect(
            IndexMappingCollector(
                collector = collector,
                offset = offset,
                items = items
            )
        )
    }
}
