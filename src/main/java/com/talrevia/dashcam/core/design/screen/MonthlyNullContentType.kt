package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState

/**
 * 월간 목록의 기본 contentType — 항상 null을 반환한다.
 */
private val MonthlyNullContentType: (MonthlyInfoUiState) -> Any? = { null }
