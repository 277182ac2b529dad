/*
 * Ignores the domain response, passes the two strings fixed at construction to the callback in
 * that order, then returns true.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.network.model.response.DomainResponse

class TwoArgCallbackTrue(
    private val callback: (String, String) -> Unit,
    private val first: String,
    private val second: String,
) : (DomainResponse) -> Boolean {
    override fun invoke(res: DomainResponse): Boolean {
        callback(first, second)
        return true
    }
}
