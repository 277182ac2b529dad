/*
 * Wraps the repository's mail sending as a callable use case and passes the arguments through
 * unchanged.
 */
package com.pritabex.dashcamconnected.domain.usecase.sendgrid

import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.SendGridRepository

class SendMailUseCase(private val sendGridRepository: SendGridRepository) {
    /**
     * Called like a function, it returns the repository's Response as is.
     */
    suspend operator fun invoke(to: String, subject: String, content: String): Response<Unit> =
        sendGridRepository.sendMail(to, subject, content)
}
