package com.pritabex.dashcamconnected.presentation.alert

import java.io.Serializable

/**
 * 개별 알림 항목을 위한 기본 클래스
 */
sealed class AlertHistoryItem(open val history: Serializable) {
    /**
     * Each subclass takes logId from its own wrapped history record.
     */
    abstract val logId: String
}
