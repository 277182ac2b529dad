/*
 * Runs the wrapped action when handed an EmptyResultResponse, never reading the response, then
 * always reports true.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.network.model.response.EmptyResultResponse

class ActionThenTrue(
    private val action: () -> Unit,
) : (EmptyResultResponse) -> Boolean {
    override fun invoke(response: EmptyResultResponse): Boolean {
        action()
        return true
    }
}
