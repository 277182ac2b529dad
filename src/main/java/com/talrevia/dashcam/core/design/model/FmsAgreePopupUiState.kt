package com.talrevia.dashcam.core.design.model

/**
 * 팝업 간 데이터를 전달함.
 *
 */
data class FmsAgreePopupUiState(
    val isTermsAgree: Boolean,
    val isNecessary: Boolean,
    val mainTermsTitle: String,
    val fmsTermsTitle: String,
    val fmsTermsSubText: String,
    val necessaryText: String,
    val optionalText: String,
    val termsViewText: String,
    val contentText: String,
    val positiveText: String,
    val negativeText: String
)
