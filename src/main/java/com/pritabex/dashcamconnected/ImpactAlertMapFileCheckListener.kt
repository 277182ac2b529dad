/*
 * Implements DownloadListener with empty callbacks, so every progress and completion report it
 * receives is ignored.
 */
package com.pritabex.dashcamconnected

import com.pritabex.dashcamconnected.ui.helper.DownloadListener

class ImpactAlertMapFileCheckListener internal constructor() : DownloadListener {
    override fun downloadProgress(percent: Int) {
    }

    override fun onDownloadComplete(isSuccess: Boolean) {
    }

    override fun onDownloadComplete(isComplete: Boolean, pos: String, saveFilePath: Int) {
    }
}
