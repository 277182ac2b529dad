/*
 * Declares only the key for the iccid value in registration data.
 */
package com.pritabex.dashcamconnected.network.entry

class BlackboxRegiEntry : EntryBase() {

    companion object {
        const val ICCID: String = "iccid"

    }
}
