/*
 * Wraps a shock history record as an alert item whose log id comes from that record.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo

class ShockHistoryItem(
    override val history: ShockHistoryInfo,
) : AlertHistoryItem(history) {
    override val logId: String
        get() = history.logId
}
