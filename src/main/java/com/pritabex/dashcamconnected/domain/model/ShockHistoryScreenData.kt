/*
 * Groups the shock history screen's data; only the history list is non-nullable, the other parts
 * may be absent.
 */
package com.pritabex.dashcamconnected.domain.model

import com.pritabex.dashcamconnected.model.ShockImageUiData

data class ShockHistoryScreenData(
    val shocksInfo: ShocksInfo?,
    val shockHistories: List<ShockHistoryInfo>,
    val shockImage: ShockImageUiData?,
    val videoDownloadCountInfo: VideoDownloadCountInfo?,
)
