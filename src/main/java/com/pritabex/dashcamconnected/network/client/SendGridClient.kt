package com.pritabex.dashcamconnected.network.client

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.interceptor.SendGridHeaderInterceptorImpl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.create
import retrofit2.http.Body
import retrofit2.http.POST
import uk.co.jakebreen.sendgridandroid.SendGridMail

/**
 * Sends mail through the SendGrid v3 mail API; SendGridHeaderInterceptorImpl adds the bearer key.
 * Success carries the HTTP response, so callers still check isSuccessful: the API answers 202 when
 * it accepts a mail.
 */
class SendGridClient {

    private interface SendGridApiService {
        @POST("v3/mail/send")
        suspend fun sendMail(@Body body: RequestBody): Response<Unit>
    }

    private val service: SendGridApiService by lazy {
        Retrofit.Builder()
            .baseUrl(serverUrlOverride() ?: SENDGRID_URL)
            .client(OkHttpClient.Builder().addInterceptor(SendGridHeaderInterceptorImpl()).build())
            .build()
            .create<SendGridApiService>()
    }

    suspend fun sendMail(mail: SendGridMail): ApiResponse<Response<Unit>> =
        try {
            ApiResponse.Success(service.sendMail(mail.toJson().toRequestBody("application/json".toMediaType())))
        } catch (e: Exception) {
            ApiResponse.exception(e)
        }

    companion object {
        /** SendGrid mail API. */
        private const val SENDGRID_URL = "https://api.sendgrid.com/"
    }
}
