/*
 * Shared callback that does nothing, for slots needing a () -> Unit.
 */
package com.pritabex.dashcamconnected.presentation.map

object NoOpHandler : () -> Unit {
    override fun invoke() {
    }
}
