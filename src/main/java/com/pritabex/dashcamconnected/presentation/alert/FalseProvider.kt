/*
 * A stateless singleton function object that always returns false.
 */
package com.pritabex.dashcamconnected.presentation.alert

data object FalseProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
