/*
 * Action that does nothing when invoked, for callers that need an empty callback.
 */
package com.talrevia.dashcam.core.design.screen

object HomeNoOpActionLambda : () -> Unit {
    override fun invoke() {
    }
}
