/*
 * Action that performs no work when invoked and returns Unit.
 */
package com.talrevia.dashcam.core.design.components

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
