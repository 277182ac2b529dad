/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.pritabex.dashcamconnected.presentation.home

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
