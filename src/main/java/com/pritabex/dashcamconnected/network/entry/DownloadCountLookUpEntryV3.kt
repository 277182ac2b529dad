/*
 * Declares keys for download counts: front and back counts with their statuses, plus the maximum
 * download count.
 */
package com.pritabex.dashcamconnected.network.entry

class DownloadCountLookUpEntryV3 : EntryBase() {

    companion object {
        const val FRONT_CNT: String = "frontCnt"
        const val FRONT_STATUS: String = "frontStatus"
        const val BACK_CNT: String = "backCnt"
        const val BACK_STATUS: String = "backStatus"
        const val MAX_DN_CNT: String = "maxDnCnt"

    }
}
