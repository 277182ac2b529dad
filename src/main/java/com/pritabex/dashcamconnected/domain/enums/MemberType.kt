/*
 * Sign-in account kind, serializable by constant name, that supplies a drawable icon and a type
 * label for each constant.
 */
package com.pritabex.dashcamconnected.domain.enums

import com.talrevia.dashcam.core.design.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MemberType {
    @SerialName("GENERAL") GENERAL,
    @SerialName("GOOGLE") GOOGLE,
    @SerialName("FACEBOOK") FACEBOOK,
    @SerialName("APPLE") APPLE,
    UNKNOWN;

    /**
     * GENERAL and UNKNOWN share the app icon, while each social provider has its own login icon.
     */
    val icon: Int
        get() = when (this) {
            GENERAL -> R.drawable.conre_version_app_icon
            GOOGLE -> R.drawable.conre_ic_login_google
            FACEBOOK -> R.drawable.conre_ic_login_facebook
            APPLE -> R.drawable.conre_ic_login_apple
            UNKNOWN -> R.drawable.conre_version_app_icon
        }

    /**
     * Social providers return their constant name, for example "GOOGLE"; GENERAL and UNKNOWN
     * return one shared fixed label.
     */
    val type: String
        get() = when (this) {
            GOOGLE, FACEBOOK, APPLE -> name
            GENERAL, UNKNOWN -> "PRITABEX"
        }
}
