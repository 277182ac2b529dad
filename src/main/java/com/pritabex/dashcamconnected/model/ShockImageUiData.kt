package com.pritabex.dashcamconnected.model

import com.pritabex.dashcamconnected.domain.model.ShockImageInfo

/**
 * 단일 충격 이미지 정보와 UI에 표시될 식별 데이터를 묶은 클래스.
 */
data class ShockImageUiData(
    val type: String,
    val frontFileName: String,
    val rearFileName: String,
    val info: ShockImageInfo,
)
