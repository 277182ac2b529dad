/*
 * Turns a boolean isFront flag into a RequestStartStream intent for the supplied handler. The
 * client key is read from the context on every call rather than cached.
 */
package com.pritabex.dashcamconnected.presentation.live

import android.content.Context
import com.pritabex.dashcamconnected.util.getClientKey

internal class StreamRequestCallback(
    private val onIntent: (LiveViewModel.Intent) -> Unit,
    private val context: Context
) : (Boolean) -> Unit {
    override fun invoke(isFront: Boolean) = requestStream(isFront)

    private fun requestStream(isFront: Boolean) {
        onIntent(
            LiveViewModel.Intent.RequestStartStream(
                isFront = isFront,
                clientKey = context.getClientKey()
            )
        )
    }
}
