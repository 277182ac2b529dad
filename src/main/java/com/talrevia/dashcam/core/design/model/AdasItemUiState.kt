package com.talrevia.dashcam.core.design.model

import androidx.annotation.DrawableRes

/**
 * 메인 화면에서 사용할 ADAS 정보 UI State
 *
 */
data class AdasItemUiState(
    val address: String,
    @DrawableRes val iconResNormal: Int,
    @DrawableRes val iconResSelected: Int,
    val timeText: String, // 15:57
    val indexText: String // 1/7
)
