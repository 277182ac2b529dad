/*
 * Describes the app's bottom navigation destinations as BottomNavBarMenuItem subclasses, each with
 * a route, normal and selected icons, and a label resource. Home and MyMenu are fixed objects.
 * Blackbox and ShockHistory carry arguments: their route is a Navigation Compose pattern with
 * {placeholder} segments named by their companion constants. navRoute fills those same segments
 * with the instance's values, in the same order. The companion arguments lists give each
 * placeholder a Bool or String type, so a destination registered with route and arguments can
 * parse a navRoute string back into values.
 */
package com.pritabex.dashcamconnected.domain.model

import androidx.compose.runtime.Immutable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.navigation.BottomNavBarMenuItem

data object BottomNavBarMenu {

    @Immutable
    data class Blackbox(
        val toRegister: Boolean = false,
        val firmwareResult: String? = "empty",
        val firmwareFailIccid: String? = "empty",
    ) : BottomNavBarMenuItem(
        route = "nav_blackbox",
        imgResNormal = R.drawable.conre_ic_connected_nor,
        imgResSelected = R.drawable.conre_ic_connected_sel,
        labelRes = com.pritabex.dashcamconnected.R.string.blackbox,
    ) {
        // Null or blank values are sent as the "empty" route segment
        private val resultSegment: String = firmwareResult?.takeIf { it.isNotBlank() } ?: "empty"
        private val iccidSegment: String = firmwareFailIccid?.takeIf { it.isNotBlank() } ?: "empty"

        /**
         * Built from the base route and the three values in the order the route pattern expects;
         * e.g. with base route nav_blackbox, Blackbox(true, "ok", null) gives
         * nav_blackbox/true/ok/empty.
         */
        override val navRoute: String
            get() = "${super.route}/$toRegister/$resultSegment/$iccidSegment"

        companion object {
            const val ARGS_FIRMWARE_RESULT = "firmware_result"
            const val ARGS_FIRMWARE_FAIL_ICCID = "firmware_fail_iccid"
            const val ARGS_TO_REGISTER = "to_register"
            /**
             * Each name matches a {placeholder} in route, and the types make to_register parse as
             * a Boolean and the other two as strings.
             */
            val arguments: List<NamedNavArgument> = listOf(
                navArgument(ARGS_TO_REGISTER) { type = NavType.BoolType },
                navArgument(ARGS_FIRMWARE_RESULT) { type = NavType.StringType },
                navArgument(ARGS_FIRMWARE_FAIL_ICCID) { type = NavType.StringType },
            )
        }

        override val route: String
            get() = "${super.route}/{${ARGS_TO_REGISTER}}/{${ARGS_FIRMWARE_RESULT}}/{${ARGS_FIRMWARE_FAIL_ICCID}}"
    }

    @Immutable
    data object MyMenu : BottomNavBarMenuItem(
        route = "nav_my_menu",
        imgResNormal = R.drawable.conre_ic_my_nor,
        imgResSelected = R.drawable.conre_ic_my_sel,
        labelRes = com.pritabex.dashcamconnected.R.string.title_my_menu,
    )

    @Immutable
    data object Home : BottomNavBarMenuItem(
        route = "nav_home",
        imgResNormal = R.drawable.conre_ic_home_nor,
        imgResSelected = R.drawable.conre_ic_home_sel,
        labelRes = com.pritabex.dashcamconnected.R.string.title_home,
    )

    @Immutable
    data class ShockHistory(
        val logId: String = "empty",
        val toDetail: Boolean = false,
        val initialTab: String = "PARKING"
    ) : BottomNavBarMenuItem(
        route = "nav_shock_history",
        imgResNormal = R.drawable.conre_ic_history_nor,
        imgResSelected = R.drawable.conre_ic_history_sel,
        labelRes = com.pritabex.dashcamconnected.R.string.notice,
    ) {
        /**
         * Values go in as given, without Blackbox's blank substitution; the defaults give
         * /empty/false/PARKING after the base route.
         */
        override val navRoute: String get() = "${super.route}/$logId/$toDetail/$initialTab"

        companion object {
            const val ARGS_LOG_ID = "selected_log_id"
            const val ARGS_TO_DETAIL = "to_detail"
            const val ARGS_INITIAL_TAB = "initial_tab"
            val arguments: List<NamedNavArgument> = listOf(
                navArgument(ARGS_LOG_ID) { type = NavType.StringType },
                navArgument(ARGS_TO_DETAIL) { type = NavType.BoolType },
                navArgument(ARGS_INITIAL_TAB) { type = NavType.StringType },
            )
        }

        /**
         * Placeholder order must stay in step with navRoute, since segments are matched by
         * position.
         */
        override val route: String
            get() = "${super.route}/{${ARGS_LOG_ID}}/{${ARGS_TO_DETAIL}}/{${ARGS_INITIAL_TAB}}"
    }
}
