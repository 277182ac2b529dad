/*
 * Display labels for billing plans, looked up from underscore-joined strings.
 */
package com.pritabex.dashcamconnected.enums

enum class DisplayChargeName(val displayName: String) {
	PREMIUM("PREMIUM"),
	LTE("LTE"),
	LTEM("LTE-M"),
	WIFI("Wi-Fi");

	companion object {
		fun fromDisplayName(displayName: String): DisplayChargeName {
			// Matches the second underscore-separated part against constant names, so "A_WIFI"
			// gives WIFI. Text that matches no name gives LTE, and a string with no underscore
			// throws.
			val name = displayName.split("_")[1]
			return values().firstOrNull { it.name == name } ?: LTE
		}
	}
}
