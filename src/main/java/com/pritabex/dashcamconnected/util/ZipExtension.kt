/*
 * Saves a zip archive read from a stream into the app's files/zip folder and unpacks it into a
 * subfolder named after the archive. useZipInputStream reduces the URL to its last path segment
 * and closes the stream. extractZipBytes reads the whole stream into memory and writes the archive
 * file. extractZipFile then unpacks it. onSuccess gets the list of extracted file paths only after
 * every entry has been written; a false result from this chain triggers onFailure.
 */
package com.pritabex.dashcamconnected.util

import android.text.TextUtils
import com.pritabex.dashcamconnected.DartNBIOTApplication
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

const val ZIP_EXTENSION = ".zip"

/**
 * The zip folder in the app's files folder, which is read from the application context at each use,
 * so that context must already be available.
 */
@JvmField
val DIR_ZIP = File.separator + "zip"
val ZIP_DIR_PATH get() = appFilesDir() + DIR_ZIP

private fun appFilesDir(): String = DartNBIOTApplication.getContext().filesDir.absolutePath

private fun extractZipBytes(
    inputStream: InputStream,
    url: String,
    onSuccess: (fileList: List<String>) -> Unit
): Boolean {
    // The whole download is held in memory; if the conversion yields null, the call reports false
    // without touching the disk.
    val filedata = Utility.convertInputStreamToByteArray(inputStream) ?: return false
    var result = false
    try {
        var filePath = appFilesDir() + DIR_ZIP + File.separator

        if (TextUtils.isEmpty(filePath)) {
            filePath =
                appFilesDir() + DIR_ZIP + File.separator + "temp.zip"
        }
        // The name is cut at the first dot, so "clip.v2.zip" is saved as "clip.zip" and "clip" as
        // "clip.zip".
        val fileName = if (url.contains(".")) {
            url.substring(0, url.indexOf(".")) + ZIP_EXTENSION
        } else {
            url + ZIP_EXTENSION
        }
        filePath += fileName

        val targetDirPath = ZIP_DIR_PATH
        val targetDir = File(targetDirPath)
        // The folder must exist before FileOutputStream opens a file inside it, or the write
        // throws.
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }

        val zip = File(filePath)
        val fstream = FileOutputStream(zip)
        try {
            fstream.write(filedata)
        } finally {
            fstream.close()
        }

        // The extraction folder is the archive name before its first dot, so ".../zip/clip.zip"
        // unpacks into ".../zip/clip".
        val zipPathString = filePath.split("/")
        var dirName = ""
        if (zipPathString[zipPathString.size - 1].indexOf(".") != -1) {
            dirName = zipPathString[zipPathString.size - 1].substring(
                0, zipPathString[zipPathString.size - 1].indexOf(".")
            )
        }
        // Any exception while writing or unpacking leaves result false, which makes the caller run
        // onFailure.
        result = extractZipFile(filePath, targetDirPath + File.separator + dirName, onSuccess)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}


private fun extractZipFile(
    zipPath: String,
    targetPath: String,
    onSuccess: (fileList: List<String>) -> Unit
): Boolean {
    val extractedFiles = arrayListOf<String>()
    var zipStream: ZipInputStream

    try {
        val file = File(targetPath)
        if (!file.isDirectory) {
            file.mkdirs()
        }
        // If the archive cannot be opened, the call returns false before any callback runs.
        zipStream = ZipInputStream(FileInputStream(zipPath))
    } catch (e: Exception) {
        return false
    }

    try {
        try {
            var totalSize = 0
            var newTotalSize = 0
            while (true) {
                val entry = zipStream.nextEntry ?: break

                entry.size

                // Entries are flattened to their last path segment, so "a/b/c.mp4" lands at
                // targetPath/c.mp4. A later entry with the same last segment replaces the earlier
                // file and is listed again.
                val fileName = if (entry.name.contains(File.separator)) {
                    entry.name.substring(
                        entry.name.lastIndexOf(File.separator) + 1
                    )
                } else {
                    entry.name
                }
                val entryFilePath = "$targetPath/$fileName"

                if (entry.isDirectory) {
                    val dir = File(entryFilePath)
                    if (!dir.isDirectory) {
                        dir.mkdirs()
                    }
                } else {
                    extractedFiles.add(entryFilePath)
                    val file = File(entryFilePath)
                    val fout = FileOutputStream(file, false)
                    // bufferIn is never closed, because closing it would close zipStream and end
                    // the loop over later entries; read returns -1 at the end of the current entry
                    // only.
                    val bufferIn = BufferedInputStream(zipStream)
                    val bufferOut = BufferedOutputStream(fout)
                    val buf = ByteArray(1024 * 1024)
                    var readLength: Int
                    try {
                        while (true) {
                            readLength = bufferIn.read(buf, 0, 1024 * 1024)
                            if (readLength < 0) {
                                zipStream.closeEntry()
                                break
                            }
                            bufferOut.write(buf, 0, readLength)
                            newTotalSize += readLength

                            if (newTotalSize - totalSize > 1024 * 1024) {
                                totalSize = newTotalSize
                            }
                        }
                    } finally {
                        bufferOut.close()
                        fout.close()
                    }
                }
            }
        } finally {
            // The archive stream closes even on error. The exception then reaches the outer catch,
            // which returns false and skips onSuccess.
            zipStream.close()
        }
        // Reached only when every entry was extracted; a failure reports through onFailure alone.
        onSuccess(extractedFiles)
        return true
    } catch (e: Exception) {
        return false
    }
}

/**
 * use closes the receiver stream whichever way extraction ends. For example, ".../files/clip.zip"
 * gives the name "clip.zip".
 */
fun InputStream.useZipInputStream(
    url: String,
    onSuccess: (List<String>) -> Unit,
    onFailure: () -> Unit,
) {
    use { inputStream ->
        val fileName = url.split("/".toRegex()).last()
        if (!extractZipBytes(inputStream, fileName, onSuccess)) {
            onFailure()
        }
    }
}
