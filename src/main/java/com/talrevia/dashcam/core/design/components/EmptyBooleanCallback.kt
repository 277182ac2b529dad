/*
 * Accepts a Boolean argument and discards it without touching any state.
 */
package com.talrevia.dashcam.core.design.components

private object EmptyBooleanCallback {
    fun onEmptyBoolean(checked: Boolean) = Unit
}
