/*
 * Resolves an index to type(items[index]); out-of-range indexes throw.
 */
package com.talrevia.dashcam.core.design.screen

class ItemTypeLambda(
    private val type: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = type(items[index])
}
