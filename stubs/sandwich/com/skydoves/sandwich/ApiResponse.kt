/*
 * Stand-in for the Sandwich 2.x library (com.github.skydoves:sandwich), which Maven Central does not
 * serve in the 2.x line the app calls. Own code with only the members the app names: ApiResponse
 * with its Success / Failure.Error / Failure.Exception cases and the onSuccess / onFailure /
 * onError / onException handlers and their suspend forms.
 */
package com.skydoves.sandwich

sealed interface ApiResponse<out T> {
    data class Success<T>(val data: T, val tag: Any? = null) : ApiResponse<T>

    sealed interface Failure<T> : ApiResponse<T> {
        /** A response the server answered with an unsuccessful status; payload is the raw response. */
        open class Error(val payload: Any?) : Failure<Nothing> {
            override fun toString(): String = "[ApiResponse.Failure.Error](payload=$payload)"
        }

        /** A call that threw before a response arrived. */
        open class Exception(val throwable: Throwable) : Failure<Nothing> {
            val message: String? = throwable.message
            override fun toString(): String = "[ApiResponse.Failure.Exception](message=$message)"
        }
    }

    companion object {
        fun exception(ex: Throwable): Failure.Exception = Failure.Exception(ex)
    }
}

inline fun <T> ApiResponse<T>.onSuccess(onResult: ApiResponse.Success<T>.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Success) onResult(this)
    return this
}

@Suppress("UNCHECKED_CAST")
inline fun <T> ApiResponse<T>.onFailure(onResult: ApiResponse.Failure<T>.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Failure<*>) onResult(this as ApiResponse.Failure<T>)
    return this
}

inline fun <T> ApiResponse<T>.onError(onResult: ApiResponse.Failure.Error.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Failure.Error) onResult(this)
    return this
}

inline fun <T> ApiResponse<T>.onException(onResult: ApiResponse.Failure.Exception.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Failure.Exception) onResult(this)
    return this
}

suspend inline fun <T> ApiResponse<T>.suspendOnSuccess(onResult: suspend ApiResponse.Success<T>.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Success) onResult(this)
    return this
}

@Suppress("UNCHECKED_CAST")
suspend inline fun <T> ApiResponse<T>.suspendOnFailure(onResult: suspend ApiResponse.Failure<T>.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Failure<*>) onResult(this as ApiResponse.Failure<T>)
    return this
}

suspend inline fun <T> ApiResponse<T>.suspendOnError(onResult: suspend ApiResponse.Failure.Error.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Failure.Error) onResult(this)
    return this
}

suspend inline fun <T> ApiResponse<T>.suspendOnException(onResult: suspend ApiResponse.Failure.Exception.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Failure.Exception) onResult(this)
    return this
}
