package com.pritabex.dashcamconnected.domain.model

/**
 * 앱 초기화 정보 모델.
 */
data class AppInitInfo(
    val appVersion: String,
    val isTermsUp: Boolean,
    val isShowNotice: Boolean,
    val noticeUrl: String,
    val isFinish: Boolean,
    val noticeMessage: String,
    val iccid: String,
    val clientKey: String,
    val termsList: List<TermsInfo>,
    val isEnabledAppReview: Boolean,
    val twMemberSignInUrl: String,
    val twMemberSignUpUrl: String,
    val isPurchaseHidden: Boolean,
)
