/*
 * A (Long) -> Unit that ignores its argument: invoke forwards to the empty accept.
 */
package com.pritabex.dashcamconnected.presentation.player

object LongConsumer : (Long) -> Unit {
    override fun invoke(p: Long) = accept(p)

    fun accept(p: Long) { }
}
