/*
 * Maps an index to the selector's result for the item stored there.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

class ItemKeyMapper(
    private val selector: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = selector.invoke(items[index])
}
