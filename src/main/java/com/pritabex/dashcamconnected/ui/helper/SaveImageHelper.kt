package com.pritabex.dashcamconnected.ui.helper

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.pritabex.dashcamconnected.util.Utility
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.URL

/**
 * Saves images into the app's folder under Pictures (Connected or PritabexConnected, as the rest
 * of the app reads it) and reports on the main thread whether every image was saved.
 * A source is read as an http(s) URL, a content/file URI or a plain file path.
 */
open class SaveImageHelper : IDownloadImage {

    open fun doSaveImage(context: Context, uris: List<String>, result: (Boolean) -> Unit) {
        val appContext = context.applicationContext
        Thread {
            val saved = uris.isNotEmpty() && uris.map { source ->
                runCatching { save(appContext, source) }.getOrDefault(false)
            }.all { it }
            Handler(Looper.getMainLooper()).post { result(saved) }
        }.start()
    }

    override fun doSaveImage(context: Context, listImages: List<String>) =
        doSaveImage(context, listImages) {}

    protected open fun open(context: Context, source: String): InputStream = when {
        source.startsWith("http") -> URL(source).openStream()
        source.startsWith("content:") || source.startsWith("file:") ->
            context.contentResolver.openInputStream(Uri.parse(source)) ?: error("no stream: $source")
        else -> FileInputStream(source)
    }

    private fun save(context: Context, source: String): Boolean {
        val dir = File(pictureFolder())
        if (!dir.exists() && !dir.mkdirs()) return false
        val name = source.substringAfterLast('/').substringBefore('?').ifBlank { "${System.currentTimeMillis()}.jpg" }
        val target = File(dir, name)
        open(context, source).use { input -> target.outputStream().use { input.copyTo(it) } }
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), null, null)
        return target.length() > 0
    }

    companion object {
        fun pictureFolder(): String =
            "${Environment.getExternalStorageDirectory()}/${Environment.DIRECTORY_PICTURES}" +
                if (Utility.isFCA()) "/Connected/" else "/PritabexConnected/"
    }
}
