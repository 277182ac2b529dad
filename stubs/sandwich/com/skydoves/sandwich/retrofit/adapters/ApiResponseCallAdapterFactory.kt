/*
 * Stand-in for Sandwich 2.x's Retrofit call-adapter factory (sandwich-retrofit): lets a Retrofit
 * service method return ApiResponse<T> (suspend) or Call<ApiResponse<T>>. Every call completes with
 * an ApiResponse: Success with the body for a 2xx answer, Failure.Error with the raw
 * retrofit2.Response otherwise, Failure.Exception when the call throws.
 */
package com.skydoves.sandwich.retrofit.adapters

import com.skydoves.sandwich.ApiResponse
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ApiResponseCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != ApiResponse::class.java || callType !is ParameterizedType) return null
        return ApiResponseCallAdapter<Any?>(getParameterUpperBound(0, callType))
    }

    private class ApiResponseCallAdapter<T>(private val bodyType: Type) : CallAdapter<T, Call<ApiResponse<T>>> {
        override fun responseType(): Type = bodyType
        override fun adapt(call: Call<T>): Call<ApiResponse<T>> = ApiResponseCall(call)
    }

    private class ApiResponseCall<T>(private val delegate: Call<T>) : Call<ApiResponse<T>> {

        override fun enqueue(callback: Callback<ApiResponse<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    callback.onResponse(this@ApiResponseCall, Response.success(wrap(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onResponse(this@ApiResponseCall, Response.success(ApiResponse.exception(t)))
                }
            })
        }

        override fun execute(): Response<ApiResponse<T>> =
            Response.success(
                try {
                    wrap(delegate.execute())
                } catch (t: Throwable) {
                    ApiResponse.exception(t)
                },
            )

        @Suppress("UNCHECKED_CAST")
        private fun wrap(response: Response<T>): ApiResponse<T> =
            if (response.isSuccessful) {
                // In this stub the Success tag holds only the response headers. Sandwich's own
                // Retrofit adapter puts the whole retrofit2.Response in the tag, and its helpers
                // read the status code and headers from that, so they find no status code here.
                ApiResponse.Success((response.body() ?: Unit) as T, response.headers())
            } else {
                ApiResponse.Failure.Error(response)
            }

        override fun clone(): Call<ApiResponse<T>> = ApiResponseCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }

    companion object {
        @JvmStatic
        fun create(): ApiResponseCallAdapterFactory = ApiResponseCallAdapterFactory()
    }
}
