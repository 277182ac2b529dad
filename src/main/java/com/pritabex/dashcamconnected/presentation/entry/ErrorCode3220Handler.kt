/*
 * Calls onError only when the login response code equals the string "3220"; in every case it then
 * returns false.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.network.model.response.MemberLoginResponse

class ErrorCode3220Handler(
    private val onError: () -> Unit,
) : (MemberLoginResponse) -> Boolean {
    override fun invoke(res: MemberLoginResponse): Boolean {
        if (res.code == "3220") {
            onError()
        }
        return false
    }
}
