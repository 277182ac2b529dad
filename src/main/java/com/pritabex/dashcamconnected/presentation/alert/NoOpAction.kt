/*
 * Singleton () -> Unit whose invoke does nothing; one instance is shared everywhere.
 */
package com.pritabex.dashcamconnected.presentation.alert

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
