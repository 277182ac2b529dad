/*
 * Predicate over MainResponse that runs the given callback as a side effect and returns false for
 * every response.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.network.model.response.MainResponse

class ResponseCallbackFilter(private val callback: () -> Unit): (MainResponse) -> Boolean {

    override fun invoke(response: MainResponse): Boolean {
        callback.invoke()
        return false
    }

}
