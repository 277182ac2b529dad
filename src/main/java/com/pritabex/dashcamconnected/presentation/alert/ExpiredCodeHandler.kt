/*
 * Runs the onExpired callback and returns true when a response carries code 4003; any other code
 * returns false without calling it.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse

class ExpiredCodeHandler(private val onExpired: () -> Unit) : (EmptyResultResponse) -> Boolean {
    override fun invoke(response: EmptyResultResponse): Boolean {
        if(response.code == "4003"){
            onExpired()
           return true
        }
        return false
    }
}
