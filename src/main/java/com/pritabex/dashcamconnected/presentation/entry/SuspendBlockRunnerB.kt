/*
 * Invokes a suspending block in the caller's coroutine, suspending until it finishes.
 */
package com.pritabex.dashcamconnected.presentation.entry

internal suspend fun (suspend () -> Unit).runB() {
    this.invoke()
}
