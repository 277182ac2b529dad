/*
 * Switch callback whose enabled argument is accepted and then ignored.
 */
package com.talrevia.dashcam.core.design.components

private object EmptySwitchCallback {
    fun onEmptySwitch(enabled: Boolean) = Unit
}
