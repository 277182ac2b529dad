package com.pritabex.dashcamconnected.enums

/**
 * 과금 모델
 */
data class Charge(
	val displayName: String,
	val name: ChargeName,
	val type: ChargeType,
	val tier: ChargeTier,
	val code: String
) {

	/**
	 * Cat4 과금 (105~108)
	 */
	val isCat4: Boolean
		get() = listOf(ChargeCodeConsts.LTE_BASIC_FREE,
			ChargeCodeConsts.LTE_BASIC_EXTENDED,
			ChargeCodeConsts.LTE_PREMIUM_FREE,
			ChargeCodeConsts.LTE_PREMIUM_EXTENDED
		).contains(code)

	/**
	 * Cat-M1 과금 (109~112)
	 */
	val isCatm1: Boolean
		get() = listOf(ChargeCodeConsts.LTE_M_LITE_FREE,
			ChargeCodeConsts.LTE_M_LITE_EXTENDED,
			ChargeCodeConsts.WIFI_LTE_M_FREE,
			ChargeCodeConsts.WIFI_LTE_M_EXTENDED
		).contains(code)

	/**
	 * Cat-M1 유심 과금 (109~110)
	 */
	val isCatm1Lte: Boolean
		get() = listOf(ChargeCodeConsts.LTE_M_LITE_FREE, ChargeCodeConsts.LTE_M_LITE_EXTENDED)
			.contains(code)

	/**
	 * Cat-M1 지원 디바이스 과금 (111~112)
	 */
	val isCatm1Wifi: Boolean
		get() = listOf(ChargeCodeConsts.WIFI_LTE_M_FREE,
			ChargeCodeConsts.WIFI_LTE_M_EXTENDED
		).contains(code)

	/**
	 * 구형 과금 (101~104)
	 */
	val isLegacy: Boolean
		get() = isLegacyLte || isLegacyWifi

	/**
	 * 구형 유심 과금 (103~104)
	 */
	val isLegacyLte: Boolean
		get() = listOf(ChargeCodeConsts.LTE_FREE, ChargeCodeConsts.LTE_EXTENDED).contains(code)

	/**
	 * 구형 Wi-Fi 과금 (101~102)
	 */
	val isLegacyWifi: Boolean
		get() = listOf(ChargeCodeConsts.WIFI_FREE, ChargeCodeConsts.WIFI_EXTENDED).contains(code)

	/**
	 * 유심 과금 (103~110)
	 */
	val isLte: Boolean
		get() = listOf(ChargeCodeConsts.LTE_BASIC_FREE,
			ChargeCodeConsts.LTE_BASIC_EXTENDED,
			ChargeCodeConsts.LTE_PREMIUM_FREE,
			ChargeCodeConsts.LTE_PREMIUM_EXTENDED,
			ChargeCodeConsts.LTE_FREE,
			ChargeCodeConsts.LTE_EXTENDED,
			ChargeCodeConsts.LTE_M_LITE_FREE,
			ChargeCodeConsts.LTE_M_LITE_EXTENDED
		)
			.contains(code)

	/**
	 * PREMIUM 과금 (107,108)
	 */
	val isPremium: Boolean
		get() = listOf(ChargeCodeConsts.LTE_PREMIUM_FREE,
			ChargeCodeConsts.LTE_PREMIUM_EXTENDED
		).contains(code)
}
