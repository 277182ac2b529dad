/*
 * Wraps a GeofenceHistoryInfo as an alert item. Its message, eventTime and logId read the wrapped
 * history on every access.
 */
package com.pritabex.dashcamconnected.presentation.alert

import com.pritabex.dashcamconnected.domain.model.GeofenceHistoryInfo

/**
 * 지오펜스 알림 항목
 */
class GeofenceHistoryItem(override val history: GeofenceHistoryInfo) : AlertHistoryItem(history) {
    val message: String
        get() = history.message

    val eventTime: String
        get() = history.time

    override val logId: String
        get() = history.logId
}
