/*
 * Reads the item at the index, so an out-of-range index throws, and returns null as the content
 * type for every index.
 */
package com.talrevia.dashcam.core.design.screen

internal class MyDriveCalendarItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        @Suppress("UNUSED_VARIABLE")
        val item = items[index]
        return null
    }
}
