/*
 * Toggle callback that takes the enabled flag and does nothing.
 */
package com.talrevia.dashcam.core.design.components

private object EmptyToggleCallback {
    fun onEmptyToggle(enabled: Boolean) = Unit
}
