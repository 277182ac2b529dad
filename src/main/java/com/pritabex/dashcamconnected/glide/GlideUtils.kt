/*
 * Loads images into ImageViews with Glide, from a local file path or from a URL. The URL helpers
 * fix the decode size, crop, and show an error drawable if loading fails. Each call builds a fresh
 * request for the given context and starts it by handing over the target view, keeping no state
 * between calls.
 */
package com.pritabex.dashcamconnected.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class GlideUtils {
    companion object {
        /**
         * Treats the string as a file system path through File, not as a URI.
         */
        fun displayImageFromUri(context: Context, uri: String, imageView: ImageView) {
            Glide.with(context)
                .load(File(uri))
                .into(imageView)
        }

        /**
         * Center-crops at width by height and rounds the corners by radius; the default radius of
         * 0 keeps them square.
         */
        fun displayImageFromUrl(
            context: Context,
            url: String,
            imageView: ImageView,
            width: Int,
            height: Int,
            loadingRes: Int,
            errorRes: Int,
            listener: RequestListener<Drawable>?,
            radius: Int = 0
        ) {
            var options = RequestOptions()
                .centerCrop()
                .transform(RoundedCornersTransformation(radius, 0))
                .error(errorRes)
                .override(width, height)

            var request: RequestBuilder<Drawable> = Glide.with(context)
                .load(url)
                .apply(options)

            if (listener != null)
                request = request.listener(listener)

            request.into(imageView)
        }

        /**
         * Shows loadingRes while the image loads, then a circle fitted to size by size.
         */
        fun displayRoundImageFromUrl(
            context: Context,
            url: String,
            imageView: ImageView,
            size: Int,
            loadingRes: Int,
            errorRes: Int
        ) {
            var options = RequestOptions()
                .centerCrop()
                .placeholder(loadingRes)
                .error(errorRes)
                .override(size, size)

            val request: RequestBuilder<Drawable> = Glide.with(context)
                .load(url)
                .apply(options.circleCrop())

            request.into(imageView)
        }

    }
}
