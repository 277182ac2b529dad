package com.pritabex.dashcamconnected.exoplayer

import androidx.annotation.RawRes
import java.io.Serializable

/**
 * Source of a header video: a raw resource or a file/stream URI.
 */
sealed class HeaderVideo : Serializable {

	data class RawResource(@RawRes val resourceId: Int) : HeaderVideo(), Serializable

	/**
	 * Kept as a string and parsed to a Uri only when a source or Uri is requested.
	 */
	data class FileUri(val uriString: String) : HeaderVideo(), Serializable
}
