package com.pritabex.dashcamconnected.domain.model

/**
 * Holds the default host plus an optimal domain for each requested country.
 */
data class DomainInfo(
    /**
     * 접속 기본 도메인
     */
    val defaultHost: String,

    /**
     * 요청 국가 최적 도메인 params
     */
    val domainList: List<DomainData>,
) {
    data class DomainData(
        /**
         * 국가코드
         */
        val countryCode: String,

        /**
         * 최적 도메인(국가별)
         */
        val domain: String,
    )
}
