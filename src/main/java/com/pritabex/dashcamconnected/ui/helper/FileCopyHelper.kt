package com.pritabex.dashcamconnected.ui.helper

import android.content.Context
import android.net.Uri
import java.io.FileInputStream
import java.io.InputStream

/** Copies images that are already on the device (file paths or content URIs) into Pictures. */
class FileCopyHelper : SaveImageHelper() {
    override fun open(context: Context, source: String): InputStream =
        if (source.startsWith("content:") || source.startsWith("file:")) {
            context.contentResolver.openInputStream(Uri.parse(source)) ?: error("no stream: $source")
        } else {
            FileInputStream(source)
        }
}
