/*
 * Carries a single flag saying whether the country matched.
 */
package com.pritabex.dashcamconnected.domain.model

data class AppCountryInfo(
    val isCountryMatched: Boolean,
)
