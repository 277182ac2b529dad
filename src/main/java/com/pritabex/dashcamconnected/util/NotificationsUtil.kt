/*
 * Checks whether the app may show notifications and asks for the runtime permission on versions
 * where one exists.
 */
package com.pritabex.dashcamconnected.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

object NotificationsUtil {
    fun isAvailable(context: Context): Boolean {
        // From Android 13 on, posting notifications needs the POST_NOTIFICATIONS grant; earlier
        // versions have no such permission, so the user's notification setting is checked instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }

    /**
     * Callers must check the SDK level first, because the annotation only marks the requirement
     * and does not enforce it at runtime.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun requestPermission(activity: Activity) {
        PermissionUtil(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS)).execute(NotificationsUtil::class.java.simpleName, null, null, null)
    }
}
