/*
 * Maps each vehicle status to the Android resources the UI shows for it: a colored status icon, a
 * car image, a short status label and a longer description. Every lookup except the image one is
 * an exhaustive `when` with no else branch, so a new constant will not compile until it is mapped
 * in those three. Most resources come from the design module's R, but the labels, the descriptions
 * and the two LTE module images come from the app's own R.
 */
package com.pritabex.dashcamconnected.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pritabex.dashcamconnected.R
import kotlinx.serialization.Serializable
import com.talrevia.dashcam.core.design.R as DesignR

/**
 * 차량 상태
 */
@Serializable
enum class CarStatus {
    SAFE,
    DRIVING,
    SHOCK,
    DRIVING_SHOCK,
    HOT,
    SOS,
    UNCONNECTED,
    MOVE_DETECTION,
    POWER_OFF_TIMER,
    POWER_OFF,
    ULTRA_LOW_POWER,
    UPDATING_MODULE,
    EXPIRED,
    LTE_MODULE_OFF,
    LTE_MODULE_UNSTABLE,
    NOTHING;

	/**
	 * 차량 상태 아이콘
	 */
	@DrawableRes
	fun getIconResource() = when (this) {
		// Icons use four colors: blue for SAFE, DRIVING and LTE_MODULE_UNSTABLE, yellow for
		// MOVE_DETECTION, green for ULTRA_LOW_POWER and UPDATING_MODULE, and red for every other
		// status.
		SAFE -> DesignR.drawable.conre_ic_car_status_blue
		DRIVING -> DesignR.drawable.conre_ic_car_status_blue
		SHOCK -> DesignR.drawable.conre_ic_car_status_red
		DRIVING_SHOCK -> DesignR.drawable.conre_ic_car_status_red
		HOT -> DesignR.drawable.conre_ic_car_status_red
		SOS -> DesignR.drawable.conre_ic_car_status_red
		UNCONNECTED -> DesignR.drawable.conre_ic_car_status_red
		MOVE_DETECTION -> DesignR.drawable.conre_ic_car_status_yellow
		POWER_OFF_TIMER -> DesignR.drawable.conre_ic_car_status_red
		POWER_OFF -> DesignR.drawable.conre_ic_car_status_red
		ULTRA_LOW_POWER -> DesignR.drawable.conre_ic_car_status_green
		UPDATING_MODULE -> DesignR.drawable.conre_ic_car_status_green
		NOTHING -> DesignR.drawable.conre_ic_car_status_red
		EXPIRED -> DesignR.drawable.conre_ic_car_status_red
		LTE_MODULE_OFF -> DesignR.drawable.conre_ic_car_status_red

		LTE_MODULE_UNSTABLE -> DesignR.drawable.conre_ic_car_status_blue
	}

	/**
	 * 차량 상태 이미지
	 */
	@DrawableRes
	fun getImageResource() = when (this) {
		// This is the only lookup with an else branch, so DRIVING, ULTRA_LOW_POWER and
		// UPDATING_MODULE get the default car image, and any new constant silently gets it too.
		SAFE -> DesignR.drawable.conre_ic_car_parking
		SHOCK -> DesignR.drawable.conre_ic_car_shock
		DRIVING_SHOCK -> DesignR.drawable.conre_ic_car_shock
		HOT -> DesignR.drawable.conre_ic_car_power_off
		SOS -> DesignR.drawable.conre_ic_car_sos
		UNCONNECTED -> DesignR.drawable.conre_ic_car_unknown
		POWER_OFF_TIMER -> DesignR.drawable.conre_ic_car_power_off
		POWER_OFF -> DesignR.drawable.conre_ic_car_power_off
		NOTHING -> DesignR.drawable.conre_ic_car_unknown
		EXPIRED -> DesignR.drawable.conre_ic_car_expired


		LTE_MODULE_OFF -> R.drawable.conre_ic_car_power_off_instability

		MOVE_DETECTION -> DesignR.drawable.conre_ic_car_move

		LTE_MODULE_UNSTABLE -> R.drawable.conre_ic_car_parking_instability
		else -> DesignR.drawable.conre_ic_car_default
	}

	/**
	 * 차량 상태 문구
	 */
	@StringRes
	fun getStatusResource() = when (this) {
		// LTE_MODULE_UNSTABLE shows the same label as SAFE, and SHOCK, DRIVING_SHOCK and SOS share
		// one risk label; only their descriptions tell them apart.
		SAFE -> R.string.safe
		DRIVING -> R.string.home_car_status_driving
		SHOCK -> R.string.home_car_status_risk
		DRIVING_SHOCK -> R.string.home_car_status_risk
		HOT -> R.string.home_car_status_blackbox_off_hot
		SOS -> R.string.home_car_status_risk
		UNCONNECTED -> R.string.blackbox_disconnected
		MOVE_DETECTION -> R.string.home_car_status_move
		POWER_OFF_TIMER -> R.string.home_car_status_blackbox_off
		POWER_OFF -> R.string.home_car_status_blackbox_off
		ULTRA_LOW_POWER -> R.string.suspand
		UPDATING_MODULE -> R.string.firmware_update_now
		NOTHING -> R.string.blackbox_disconnected
		EXPIRED -> R.string.home_car_status_expired
		LTE_MODULE_OFF -> R.string.unstable_turn_off_1

		LTE_MODULE_UNSTABLE -> R.string.safe
	}

	/**
	 * 차량 상태 설명
	 */
	@StringRes
	fun getDescriptionResource() = when (this) {
		// HOT and POWER_OFF share the same description, although their labels differ.
		SAFE -> R.string.home_car_status_safety_desc
		DRIVING -> R.string.home_car_status_driving_desc
		LTE_MODULE_UNSTABLE -> R.string.unstable_1
		SHOCK -> R.string.home_car_status_shock_desc
		DRIVING_SHOCK -> R.string.home_car_status_shock_big_desc
		SOS -> R.string.home_car_status_sos_desc
		HOT -> R.string.blackbox_power_off
		UNCONNECTED,
			-> R.string.home_car_status_unconnected_desc
		MOVE_DETECTION -> R.string.home_car_status_move_desc
		POWER_OFF_TIMER,
			-> R.string.home_car_status_timeout_desc
		POWER_OFF -> R.string.blackbox_power_off
		ULTRA_LOW_POWER -> R.string.home_car_status_low_power_desc
		UPDATING_MODULE -> R.string.home_car_status_update_desc
		NOTHING -> R.string.home_car_status_unknown_desc
		EXPIRED -> R.string.home_car_status_expired_desc
		LTE_MODULE_OFF -> R.string.unstable_turn_off_2

	}
}
