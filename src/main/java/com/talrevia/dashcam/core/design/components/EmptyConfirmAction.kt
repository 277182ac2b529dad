/*
 * Confirm-slot action that returns Unit immediately and changes nothing.
 */
package com.talrevia.dashcam.core.design.components

private object EmptyConfirmAction : () -> Unit {
    override fun invoke() = Unit
}
