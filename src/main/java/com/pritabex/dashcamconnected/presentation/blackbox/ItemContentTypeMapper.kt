/*
 * Applies the selector to the item at an index; out-of-range indexes throw.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

class ItemContentTypeMapper(
    private val selector: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = selector.invoke(items[index])
}
