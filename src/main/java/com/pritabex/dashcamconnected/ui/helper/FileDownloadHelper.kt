package com.pritabex.dashcamconnected.ui.helper

import android.content.Context
import java.io.InputStream
import java.net.URL

/** Downloads an image from its URL into Pictures. */
class FileDownloadHelper : SaveImageHelper() {
    override fun open(context: Context, source: String): InputStream = URL(source).openStream()
}
