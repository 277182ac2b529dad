/*
 * Selector that ignores its item and always returns null.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
