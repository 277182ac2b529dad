/*
 * Reports through onResult whether itemCount is strictly below maxLimit, e.g. 5 items with a limit
 * of 5 give false.
 */
package com.pritabex.dashcamconnected.presentation.sos

/**
 * SoS 항목 개수 비교
 */
internal class SosCountComparison(
    private val onResult: (Boolean) -> Unit,
    private val itemCount: Int,
    private val maxLimit: Int,
) {
    operator fun invoke() {
        val isLowerCount = itemCount < maxLimit
        onResult(isLowerCount)
    }
}
