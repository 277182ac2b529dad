/*
 * Declares one suspend call that sends a message with a title, body and a single recipient
 * address, returning a Response<Unit> with no payload.
 */
package com.pritabex.dashcamconnected.domain.repository

import com.pritabex.dashcamconnected.data.Response

interface SendGridRepository {

    /* SendGrid Mail Send API */
    suspend fun sendMail(
            title: String,
            content: String,
            toEmail: String
    ): Response<Unit>
}
