package com.pritabex.dashcamconnected.domain.model

/**
 * 블랙박스 모델 목록.
 */
data class BlackboxModelInfo(
    val lteList: List<String>,
    val wifiList: List<String>,
)
