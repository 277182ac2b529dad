/*
 * Runs action with the state as receiver only when it is of the reified type P, and otherwise does
 * nothing.
 */
package com.pritabex.dashcamconnected.presentation

inline fun <reified P : PopupUiState> PopupUiState.doOnStateAction(action: P.() -> Unit) {
    if (this is P) action(this)
}
