/*
 * Handles a login response by turning the view model's progress off, running onSuccess, then
 * returning true; the response itself is never read.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.network.model.response.MemberLoginResponse

class LoginSuccessHandler(
    private val model: EntryViewModel,
    private val onSuccess: () -> Unit,
) : (MemberLoginResponse) -> Boolean {
    override fun invoke(res: MemberLoginResponse): Boolean {
        model.setProgressState(false)
        onSuccess()
        return true
    }
}
