/*
 * Runs the callback only for responses whose code is "4003".
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse

internal class Code4003Handler(
    private val onExpired: () -> Unit
) : (EmptyResultResponse) -> Boolean {
    override fun invoke(it: EmptyResultResponse): Boolean {
        if (it.code == "4003") {
            onExpired()
            // Returning true marks the response as handled; every other code returns false.
            return true
        }
        return false
    }
}
