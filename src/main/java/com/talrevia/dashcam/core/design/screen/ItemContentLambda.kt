/*
 * Resolves an index to content(items[index]); an out-of-range index throws.
 */
package com.talrevia.dashcam.core.design.screen

class ItemContentLambda(
    private val content: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content(items[index])
}
