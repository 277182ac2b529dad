/*
 * Sends one mail through SendGridClient and reduces the outcome to Response<Unit>. sendMail builds
 * a SendGridMail and then checks both the ApiResponse variant and the reply's isSuccessful flag.
 */
package com.pritabex.dashcamconnected.data.repository

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.data.Response
import com.pritabex.dashcamconnected.domain.repository.SendGridRepository
import com.pritabex.dashcamconnected.network.client.SendGridClient
import uk.co.jakebreen.sendgridandroid.SendGridMail

class SendGridRepositoryImpl(private val client: SendGridClient) : SendGridRepository {

    private val SENDER_ADDRESS = "appsender@mail.example"

    override suspend fun sendMail(name: String, host: String, contents: String): Response<Unit> {
        val mail = SendGridMail()
        mail.addRecipient(host, null)
        mail.setFrom(SENDER_ADDRESS, null)
        // The subject is a fixed prefix followed by name. host is the only recipient, and no
        // display names are set.
        mail.setSubject("[Car Camera App] $name")
        mail.setContent(contents)

        return when (val res = client.sendMail(mail)) {
            is ApiResponse.Success -> if (res.data.isSuccessful) Response.Success(Unit) else Response.Failure.Error(res)
            is ApiResponse.Failure.Error -> Response.Failure.Error(res)
            is ApiResponse.Failure.Exception -> Response.Failure.Exception(res.throwable)
        }
    }
}
