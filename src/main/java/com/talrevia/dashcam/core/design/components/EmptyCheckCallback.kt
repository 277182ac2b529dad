/*
 * Check callback that ignores the checked value it receives entirely.
 */
package com.talrevia.dashcam.core.design.components

private object EmptyCheckCallback {
    fun onEmptyCheck(checked: Boolean) = Unit
}
