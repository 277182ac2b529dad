/*
 * No-op callback for two ints, with one shared instance for any place that needs an (Int, Int) ->
 * Unit handler.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

internal class EmptyIntPairLambda : (Int, Int) -> Unit {
    override fun invoke(
        firstValue: Int,
        secondValue: Int,
    ) = Unit

    companion object {
        val instance = EmptyIntPairLambda()
    }
}
