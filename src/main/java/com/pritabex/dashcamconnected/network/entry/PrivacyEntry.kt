/*
 * Declares only the key holding the privacy policy URL.
 */
package com.pritabex.dashcamconnected.network.entry

class PrivacyEntry : EntryBase() {

    companion object {
        const val PRIVACY_URL: String = "privacy_url"

    }
}
