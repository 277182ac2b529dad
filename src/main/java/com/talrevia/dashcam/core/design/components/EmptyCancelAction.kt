/*
 * Cancel-slot action whose invocation returns Unit and does nothing else.
 */
package com.talrevia.dashcam.core.design.components

private object EmptyCancelAction : () -> Unit {
    override fun invoke() = Unit
}
