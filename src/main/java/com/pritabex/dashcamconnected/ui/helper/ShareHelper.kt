package com.pritabex.dashcamconnected.ui.helper

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the system share sheet for images, videos and a map location. */
object ShareHelper {

    @JvmStatic
    fun shareImage(context: Context, uris: List<Uri?>) = share(context, "image/*", uris)

    @JvmStatic
    fun shareImage(context: Context, uri: Uri?) = share(context, "image/*", listOf(uri))

    @JvmStatic
    fun shareVideo(context: Context, uris: List<Uri?>) = share(context, "video/*", uris)

    @JvmStatic
    fun shareMapLocation(context: Context, lat: String?, lng: String?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "https://maps.google.com/maps?q=$lat,$lng")
        }
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun share(context: Context, mimeType: String, uris: List<Uri?>) {
        val list = ArrayList(uris.filterNotNull())
        if (list.isEmpty()) return
        val intent = if (list.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, list[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
        }
        intent.type = mimeType
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
