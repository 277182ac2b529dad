/*
 * Builds a folder path under external storage's Pictures directory, ending in a slash, with a
 * subfolder name picked by Utility.isFCA().
 */
package com.pritabex.dashcamconnected.presentation.map

import android.os.Environment

import com.pritabex.dashcamconnected.util.Utility

/**
 * Makes picture folder path
 */
internal object PictureFolderPathProvider : () -> String {
    override fun invoke(): String {
        val path = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES
        return path + if (Utility.isFCA()) "/Connected/" else "/PritabexConnected/"
    }
}
