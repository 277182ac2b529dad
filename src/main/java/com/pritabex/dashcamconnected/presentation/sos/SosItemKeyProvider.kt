/*
 * Builds a key for an index by handing the index and its item to itemKey; bad indexes throw.
 */
package com.pritabex.dashcamconnected.presentation.sos

/**
 * SoS 항목을 고유하게 식별하기 위한 Key Provider
 */
public class SosItemKeyProvider(
    private val itemKey: (Int, Any) -> Any,
    private val items: List<Any>,
) {
    public operator fun invoke(index: Int): Any {
        return itemKey(index, items[index])
    }
}
