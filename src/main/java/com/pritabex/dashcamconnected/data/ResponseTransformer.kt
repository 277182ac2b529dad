/*
 * Converts sandwich ApiResponse results into Response. A body code of "0000" becomes Success,
 * "2401" becomes DuplicatedLogin, and any other code becomes ServerError. Transport errors keep
 * the whole ApiResponse as the Error payload, and exceptions keep only their throwable. The
 * suspendOnSuccess and suspendOnFailure helpers run a side effect and then return the same
 * response, so calls can be chained.
 */
package com.pritabex.dashcamconnected.data

import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.network.model.response.BaseResponse
import java.io.InputStream
import okhttp3.ResponseBody

/**
 * No body code is checked here, so any successful HTTP response yields its raw byte stream.
 */
suspend fun toStream(response: ApiResponse<ResponseBody>): Response<InputStream> {
    return when (response) {
        is ApiResponse.Success -> Response.Success(response.data.byteStream())
        is ApiResponse.Failure.Error -> Response.Failure.Error(response)
        is ApiResponse.Failure.Exception -> Response.Failure.Exception(response.throwable)
    }
}

suspend fun <T : BaseResponse, R> toResponse(response: ApiResponse<T>, doOnSuccess: (T) -> R): Response<R> {
    return when (response) {
        is ApiResponse.Success -> {
            // doOnSuccess runs only for code "0000"; its return value becomes the Success data,
            // and anything it throws propagates to the caller.
            if (response.data.code == "0000") {
                val result = doOnSuccess(response.data)
                Response.Success(result)
            } else if (response.data.code == "2401") {
                Response.Failure.DuplicatedLogin
            } else {
                // For example, a body with code "1001" becomes ServerError("1001", message)
                // carrying the body's message.
                Response.Failure.ServerError(response.data.code, response.data.message)
            }
        }
        is ApiResponse.Failure.Error -> {
            Response.Failure.Error(response)
        }
        is ApiResponse.Failure.Exception -> {
            Response.Failure.Exception(response.throwable)
        }
    }
}

/**
 * Applies the same code mapping as above but discards the body, so success carries only Unit.
 */
suspend fun <T : BaseResponse> toResponse(response: ApiResponse<T>): Response<Unit> {
    return when (response) {
        is ApiResponse.Success -> {
            if (response.data.code == "0000") {
                val result = Unit
                Response.Success(result)
            } else if (response.data.code == "2401") {
                Response.Failure.DuplicatedLogin
            } else {
                Response.Failure.ServerError(response.data.code, response.data.message)
            }
        }
        is ApiResponse.Failure.Error -> {
            Response.Failure.Error(response)
        }
        is ApiResponse.Failure.Exception -> {
            Response.Failure.Exception(response.throwable)
        }
    }
}

/**
 * The callback completes before the response is returned; failures pass through without calling
 * it.
 */
suspend fun <T> suspendOnSuccess(response: Response<T>, doOnSuccess: suspend (Response.Success<T>) -> Unit): Response<T> {
    return when (response) {
        is Response.Success -> {
            doOnSuccess(response)
            response
        }
        is Response.Failure<T> -> response
    }
}

/**
 * This mirrors suspendOnSuccess: a Success is returned unchanged, and only a Failure triggers the
 * callback.
 */
suspend fun <T> suspendOnFailure(response: Response<T>, doOnFailure: suspend (Response.Failure<T>) -> Unit): Response<T> {
    return when (response) {
        is Response.Success -> response
        is Response.Failure<T> -> {
            doOnFailure(response)
            response
        }
    }
}
