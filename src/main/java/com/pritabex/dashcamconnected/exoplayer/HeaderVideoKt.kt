/*
 * Turns a HeaderVideo into an ExoPlayer MediaSource or a plain Uri. Raw resources are opened once
 * through RawResourceDataSource to resolve their URI, while URI strings go to getFileMediaSource,
 * which picks a file, HLS or progressive HTTP source from the scheme and the last path segment.
 */
@file:JvmName("HeaderVideoKt")

package com.pritabex.dashcamconnected.exoplayer

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import androidx.annotation.AnyRes
import androidx.annotation.RawRes
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource

/**
 * Returns null when the opened source reports no URI; the factory hands back this same
 * RawResourceDataSource instance for every request.
 */
@Throws(RawResourceDataSource.RawResourceDataSourceException::class)
private fun Context.rawResourceMediaSource(@RawRes resourceId: Int): MediaSource? {
	val dataSource = RawResourceDataSource(this)
	dataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(resourceId)))
	val openedUri = dataSource.uri
	dataSource.close()
	return openedUri?.let { uri ->
		ProgressiveMediaSource.Factory(DataSource.Factory { dataSource.rawDataSource() })
			.createMediaSource(MediaItem.fromUri(uri))
	}
}

/**
 * Builds an android.resource URI with the app's package name as authority and the numeric resource
 * id as the path.
 */
private fun Context.rawResourceUri(@AnyRes resourceId: Int): Uri {
	return Uri.Builder()
		.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
		.authority(this.packageName)
		.path(resourceId.toString())
		.build()
}

private fun RawResourceDataSource.rawDataSource() = this

fun getFileMediaSource(context: Context, uri: Uri): MediaSource {
	val mediaSource: MediaSource
	if (!URLUtil.isHttpsUrl(uri.toString())) {
		val dataSpec = DataSpec(uri)
		val fileDataSource = FileDataSource()
		// The open-and-close only probes the file; a failure is printed and the media source is
		// still built.
		try {
			fileDataSource.open(dataSpec)
			fileDataSource.close()
		} catch (e: FileDataSource.FileDataSourceException) {
			e.printStackTrace()
		}
		val factory = DataSource.Factory { fileDataSource.fileDataSource() }
		mediaSource =
			ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri))
	} else {
		// Matching is a case-insensitive substring test, so clip.MP4 is progressive and index.m3u8
		// is HLS; mp3 or mp4 is checked before m3u8.
		val mp3 = uri.lastPathSegment?.contains("mp3", true) ?: false
		val mp4 = uri.lastPathSegment?.contains("mp4", true) ?: false
		val hls = uri.lastPathSegment?.contains("m3u8", true) ?: false

		mediaSource = if (mp3 || mp4) {
			ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory())
				.createMediaSource(MediaItem.fromUri(uri))
		} else if (hls) {
			HlsMediaSource.Factory(DefaultHttpDataSource.Factory())
				.createMediaSource(MediaItem.fromUri(uri))
		} else {
			// Unknown extensions fall back to DefaultDataSource, which can serve several URI
			// schemes.
			ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
				.createMediaSource(MediaItem.fromUri(uri))
		}
	}
	return mediaSource
}

private fun FileDataSource.fileDataSource() = this

@Throws(RawResourceDataSource.RawResourceDataSourceException::class)
fun HeaderVideo.getMediaSource(context: Context): MediaSource? {
	return when (this) {
		is HeaderVideo.RawResource -> {
			context.rawResourceMediaSource(this.resourceId)
		}
		is HeaderVideo.FileUri -> {
			getFileMediaSource(context, Uri.parse(this.uriString))
		}
	}
}

fun HeaderVideo.getUri(context: Context): Uri? {
	return when (this) {
		is HeaderVideo.RawResource -> {
			context.rawResourceUri(this.resourceId)
		}
		is HeaderVideo.FileUri -> {
			Uri.parse(this.uriString)
		}
	}
}
