/*
 * A (Long) -> Unit callback that ignores the length it receives.
 */
package com.pritabex.dashcamconnected.presentation.map

internal object EmptyLongAction : (Long) -> Unit {
    override fun invoke(contentLength: Long) {}
}
