package com.pritabex.dashcamconnected.network.model.response

import kotlinx.serialization.Serializable

/**
 * 약관 응답 DTO.
 *
 * 모든 필드는 응답에 없을 경우 기본값 "" 으로 채워진다.
 */
@Serializable
data class TermsResponse(
    /** 약관 식별자. */
    val termsId: String = "",
    /** 약관 버전 문자열. */
    val termsVersion: String = "",
    /** 약관 제목. */
    val termsTitle: String = "",
    /** 약관 본문 텍스트. */
    val termsContent: String = "",
    /** 약관 전체보기 URL. */
    val termsUrl: String = "",
    /** 약관 구분. */
    val division: String = "",
    /** 필수 약관 여부 (`Y`/`N`). */
    val necessaryYn: String = "",
    /** 약관 동의 여부 (`Y`/`N`). */
    val termsYn: String = "",
)
