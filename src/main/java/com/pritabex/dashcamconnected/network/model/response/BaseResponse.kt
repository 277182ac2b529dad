/*
 * Common shape of server answers: a code and a message.
 */
package com.pritabex.dashcamconnected.network.model.response

interface BaseResponse {
    val code: String

    val message: String
}
