/*
 * Maps a review response to true after passing the stored request to the callback, when one is
 * set. The response itself is ignored.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest
import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse

class ReviewSuccessMapper(
    private val callback: ((AppReviewRequest) -> Unit)?,
    private val request: AppReviewRequest
) : (EmptyResultResponse) -> Boolean {
    override fun invoke(it: EmptyResultResponse): Boolean {
        callback?.invoke(request)
        return true
    }
}
