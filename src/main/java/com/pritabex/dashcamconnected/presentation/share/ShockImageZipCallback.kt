/*
 * Maps IShockImageZipListener events onto two lambdas: a failed download calls onFailure, and a
 * finished one turns request.result into a content Uri for onSuccess, falling back to onFailure
 * when that conversion gives null.
 */
package com.pritabex.dashcamconnected.presentation.share

import android.content.Context
import android.net.Uri

import com.pritabex.dashcamconnected.network.downloader.ShockImageZipRequest
import com.pritabex.dashcamconnected.network.listener.IShockImageZipListener

class ShockImageZipCallback(
    val context: Context,
    val onSuccess: (Uri) -> Unit,
    val onFailure: () -> Unit,
) : IShockImageZipListener {
    override fun onShockImageZipDownloadFail(request: ShockImageZipRequest) {
        onFailure()
    }

    override fun onShockImageZipDownloaded(request: ShockImageZipRequest) {
        // If result is not a String, returns without calling either callback.
        val downloadedFilePath = request.result as? String ?: return
        listOf(downloadedFilePath.toContentUri(context))
        onSuccess(downloadedFilePath.toContentUri(context) ?: return onFailure())
    }
}
