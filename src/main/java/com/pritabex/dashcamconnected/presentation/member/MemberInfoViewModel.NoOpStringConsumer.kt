/*
 * String callback whose invoke ignores its argument and returns Unit.
 */
package com.pritabex.dashcamconnected.presentation.member

object NoOpStringConsumer : (String) -> Unit {

    override fun invoke(it: String) {}
}
