/*
 * Declares the single key "ctnYn" for the ctn flag.
 */
package com.pritabex.dashcamconnected.network.entry

class CtnEntry : EntryBase() {

    companion object {
        const val CTN_YN: String = "ctnYn"

    }
}
