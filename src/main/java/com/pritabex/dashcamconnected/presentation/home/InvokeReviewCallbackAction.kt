/*
 * Deferred action that passes the stored request to the callback, when one is set, then returns
 * false.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest

class InvokeReviewCallbackAction(
    private val callback: ((AppReviewRequest) -> Unit)?,
    private val request: AppReviewRequest
) : () -> Boolean {
    override fun invoke(): Boolean {
        // A null callback is simply skipped, and the result is false either way.
        callback?.invoke(request)
        return false
    }
}
