package com.talrevia.dashcam.core.design.base

/**
 * Runs the action only when the receiver is the reified subtype S.
 */
inline fun <reified S : UiState> UiState.doOnStateAction(crossinline action: (state: S) -> Unit) {
    if (this is S) {
        action(this)
    }
}
