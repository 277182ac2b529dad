/*
 * Builds a key for an index by passing both the index and the item stored at that index to keyOf.
 */
package com.talrevia.dashcam.core.design.screen

internal class MyDriveCalendarItemKey(
    private val keyOf: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        val item = items[index]
        return keyOf(index, item)
    }
}
