/*
 * Forwards a Boolean change to an optional callback; a null callback drops it.
 */
package com.talrevia.dashcam.core.design.components

private class NullableBooleanCallback(
    private val callback: ((Boolean) -> Unit)?,
) {
    fun onChanged(enabled: Boolean) {
        callback?.invoke(enabled)
    }
}
