/*
 * Singleton (Int) -> Unit whose invoke ignores its argument and does nothing.
 */
package com.pritabex.dashcamconnected.presentation.alert

internal object IntNoOpAction : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
