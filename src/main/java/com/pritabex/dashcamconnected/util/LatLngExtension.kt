package com.pritabex.dashcamconnected.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

/**
 * The default locale may render the decimal separator as a comma.
 */
fun LatLng.toAddress(): String = "${"%.6f".format(latitude)}, ${"%.6f".format(longitude)}"

/**
 * A map marker icon drawn from a drawable (vector or bitmap) at its own size; null when the
 * drawable can't be loaded.
 */
fun bitmapDescriptor(context: Context, @DrawableRes resId: Int): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(context, resId) ?: return null
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth.coerceAtLeast(1),
        drawable.intrinsicHeight.coerceAtLeast(1),
        Bitmap.Config.ARGB_8888
    )
    drawable.setBounds(0, 0, bitmap.width, bitmap.height)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * Moves the camera and runs [done] once the move has finished or was cancelled; without a map,
 * [done] runs at once.
 */
fun GoogleMap?.animateCameraThen(update: CameraUpdate, done: () -> Unit) {
    if (this == null) return done()
    animateCamera(update, object : GoogleMap.CancelableCallback {
        override fun onFinish() = done()
        override fun onCancel() = done()
    })
}
