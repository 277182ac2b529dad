/*
 * Models the outcome of a call as either a success that carries data and an optional tag, or one
 * of four failure kinds: a thrown exception, an error payload, a duplicated login, or a server
 * error with a code and a message. Each failure is typed as Failure<Nothing>, so the covariant
 * Response<out T> lets it stand in for any Response<T>.
 */
package com.pritabex.dashcamconnected.data

sealed interface Response<out T> {
    class Success<out T>(val data: T, val tag: Any? = null) : Response<T>
    sealed interface Failure<T> : Response<T> {
        class Exception(
            val throwable: Throwable
        ) : Failure<Nothing> {
            /**
             * Copied from the throwable once, at construction; toString falls back to an empty
             * string when it is null.
             */
            val message: String? = throwable.message
            override fun toString(): String = message ?: ""

            override fun equals(other: Any?): Boolean {
                // Equality rests on the wrapped throwable alone, so two wrappers of the same
                // throwable are equal, matching hashCode below.
                return other is Exception && throwable == other.throwable
            }

            override fun hashCode(): Int {
                var result = 17
                // For example, a throwable hash h gives 31 * 17 + h = 527 + h.
                result = 31 * result + throwable.hashCode()
                return result
            }
        }
        class Error(val payload: Any?) : Failure<Nothing> {
            override fun toString(): String = payload.toString()

            override fun equals(other: Any?): Boolean {
                return other is Error && payload == other.payload
            }

            override fun hashCode(): Int {
                var result = 17
                // A null payload contributes 0, so its hash is 527.
                result = 31 * result + (payload?.hashCode() ?: 0)
                return result
            }
        }
        data object DuplicatedLogin : Failure<Nothing>

        /**
         * Has no equals override, so two instances compare by identity even when their code and
         * message match.
         */
        class ServerError(val code: String, val message: String) : Failure<Nothing>
    }
}
