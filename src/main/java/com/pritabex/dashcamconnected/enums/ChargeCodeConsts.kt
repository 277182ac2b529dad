/*
 * Holds the billing plan codes as strings, each plan having a free and an extended code, and works
 * out the tier from a code.
 */
package com.pritabex.dashcamconnected.enums

object ChargeCodeConsts {
	const val WIFI_FREE = "101"
	const val WIFI_EXTENDED = "102"

	const val LTE_FREE = "103"
	const val LTE_EXTENDED = "104"
	const val LTE_BASIC_FREE = "105"
	const val LTE_BASIC_EXTENDED = "106"
	const val LTE_PREMIUM_FREE = "107"
	const val LTE_PREMIUM_EXTENDED = "108"
	const val LTE_M_LITE_FREE = "109"
	const val LTE_M_LITE_EXTENDED = "110"

	const val WIFI_LTE_M_FREE = "111"
	const val WIFI_LTE_M_EXTENDED = "112"

	/**
	 * The six extended codes, the even ones from 102 to 112, give EXTENDED. Any other string gives
	 * FREE, including unknown or empty codes: "105" gives FREE and "108" gives EXTENDED.
	 */
	fun parseTier(code: String): ChargeTier {
		return when (code) {
			"102", "104", "106", "108", "110", "112" -> ChargeTier.EXTENDED
			else -> ChargeTier.FREE
		}
	}
}
