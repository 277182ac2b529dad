/*
 * Represents a server error message as either literal text or an Android string resource id.
 */
package com.pritabex.dashcamconnected.domain.model

import androidx.annotation.StringRes

sealed class ServerErrorMessage {
    data class Text(val text: String) : ServerErrorMessage()
    data class StringResource(@StringRes val resId: Int) : ServerErrorMessage()
}
