/*
 * Serializable request body holding just a log id, encoded under the key logId.
 */
package com.pritabex.dashcamconnected.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class VideoDownloadCountLookUpRequest(
    val logId: String
)
