/*
 * Builds the app's media folder path under the external storage Pictures directory, choosing the
 * subfolder by Utility.isFCA().
 */
package com.pritabex.dashcamconnected.presentation.player

import android.os.Environment

import com.pritabex.dashcamconnected.util.Utility

object StoragePathProvider : () -> String {
    override fun invoke(): String {
        val root = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES
        // For example, when isFCA() is true the result is <external root>/Pictures/Connected/,
        // ending with a slash.
        return root + if (Utility.isFCA()) "/Connected/" else "/PritabexConnected/"
    }
}
