/*
 * Dismiss-slot action; invoking it has no effect on any state.
 */
package com.talrevia.dashcam.core.design.components

private object EmptyDismissAction : () -> Unit {
    override fun invoke() = Unit
}
