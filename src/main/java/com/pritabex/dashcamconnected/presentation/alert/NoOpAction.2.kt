package com.pritabex.dashcamconnected.presentation.alert

/**
 * A callback that does nothing when invoked; this single instance is shared by every caller.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = run {}
}
