/*
 * Wraps an action so the soft keyboard is hidden first; with a null controller only the action
 * runs.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.ui.platform.SoftwareKeyboardController

private class HideKeyboardThenAction(
    private val controller: SoftwareKeyboardController?,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        controller?.hide()
        action()
    }
}
