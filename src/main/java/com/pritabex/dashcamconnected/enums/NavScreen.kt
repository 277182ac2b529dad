/*
 * Defines the app's navigation destinations as NavItem subclasses nested in one namespace object,
 * each built on a base route string. Destinations that carry data override two properties. route
 * is a pattern with one {name} placeholder per argument. navRoute is the concrete path, with the
 * values filled in as slash-separated segments in the same order. Half of these destinations build
 * both strings through the private helpers appendPlaceholders and appendArgs, which replace null
 * or blank values with the ARGS_EMPTY sentinel. The rest assemble them by hand and pass selected
 * values through encode() first. Lists of NamedNavArgument, mostly held in companions, declare the
 * NavType of each placeholder.
 */
package com.pritabex.dashcamconnected.enums

import androidx.compose.runtime.Immutable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.util.encode

@Suppress("ktlint:standard:function-naming")
data object NavScreen {
    @Immutable
    data object Splash : NavItem("splash")

    @Immutable
    data object Permission : NavItem("permission")

    @Immutable
    data object Tutorial : NavItem("tutorial")

    @Immutable
    data object Login : NavItem("login")

    @Immutable
    data object MemberJoin : NavItem("member_join")

    @Immutable
    data object MemberInfo : NavItem("member_info")

    @Immutable
    data object Live : NavItem("live")

    @Immutable
    data class Purchase(
        val iccid: String = "",
        val targetChargeCode: String = "",
        val currentChargeCode: String = "",
    ) : NavItem("purchase") {
        companion object {
            const val ARGS_ICCID = "iccid"
            const val ARGS_TARGET_CHARGE_CODE = "target_charge_code"
            const val ARGS_CURRENT_CHARGE_CODE = "current_charge_code"
            /**
             * Declares every placeholder as a string, matching the three names used in route.
             */
            val arguments: List<NamedNavArgument> =
                listOf(
                    navArgument(ARGS_ICCID) { type = NavType.StringType },
                    navArgument(ARGS_TARGET_CHARGE_CODE) { type = NavType.StringType },
                    navArgument(ARGS_CURRENT_CHARGE_CODE) { type = NavType.StringType },
                )
        }

        /**
         * Values go in the same order as the placeholder names in route, because the segments are
         * matched by position. Reordering one side without the other would swap the arguments.
         */
        override val navRoute: String
            get() = appendArgs(super.route, iccid, targetChargeCode, currentChargeCode)

        /**
         * Produces purchase/{iccid}/{target_charge_code}/{current_charge_code}, which is the
         * pattern a navigation graph registers for this destination.
         */
        override val route: String
            get() =
                appendPlaceholders(super.route, ARGS_ICCID, ARGS_TARGET_CHARGE_CODE, ARGS_CURRENT_CHARGE_CODE)
    }

    @Immutable
    data object PurchaseHistory : NavItem("purchase_history")

    @Immutable
    data object ServiceInformation : NavItem("service_information")

    @Immutable
    data object Inquiry : NavItem("inquiry")

    @Immutable
    data object CustomerSupport : NavItem("customer_support")

    @Immutable
    data object ParkingPosition : NavItem("parking_position")

    @Immutable
    data object SettingsEntry : NavItem("settings_entry") {
        /**
         * Supplies the string resource shown as this screen's title. The getter returns the same
         * id on every read.
         */
        val titleResId: Int get() = R.string.setting
    }

    @Immutable
    data object SettingsUnit : NavItem("settings_unit") {
        /**
         * This resource id is also used by SettingsDistanceSpeedUnit, so both screens share one
         * title.
         */
        val titleResId: Int get() = R.string.unit
    }

    @Immutable
    data object SettingsDistanceSpeedUnit : NavItem("settings_distance_speed_unit") {
        val titleResId: Int get() = R.string.unit
    }

    @Immutable
    data object SettingsGeofence : NavItem("settings_geofence") {
        val titleResId: Int get() = R.string.setting_geofence
    }

    @Immutable
    data object SettingsInfoProvider : NavItem("settings_info_provider") {
        val titleResId: Int get() = R.string.setting_info_provider
    }

    @Immutable
    data object SettingsTerms : NavItem("settings_terms") {
        val titleResId: Int get() = R.string.settings_terms
    }

    @Immutable
    data class SettingsTermsDetail(
        val title: String = "",
        val url: String = "",
    ) : NavItem("settings_terms_detail") {
        /**
         * The placeholder names here are literals, and they must stay equal to ARGS_TITLE and
         * ARGS_VIEW_URL and to the names in arguments.
         */
        override val route: String get() = "${super.route}/{title}/{url}"
        /**
         * Unlike appendArgs, this does not replace a blank url with the sentinel. Both values are
         * encoded, and a blank title becomes the sentinel.
         */
        override val navRoute: String get() = "${super.route}/${title.encode().ifBlank { ARGS_EMPTY }}/${url.encode()}"

        companion object {
            const val ARGS_TITLE = "title"
            const val ARGS_VIEW_URL = "url"
        }

        /**
         * This list is an instance property, not a companion member, so reading it requires a
         * SettingsTermsDetail value such as the default SettingsTermsDetail().
         */
        val arguments: List<NamedNavArgument> =
            listOf(
                navArgument("title") { type = NavType.StringType },
                navArgument("url") { type = NavType.StringType },
            )
    }

    @Immutable
    data object SettingsOpenSource : NavItem("settings_open_source") {
        val titleResId: Int get() = R.string.open_source_license
    }

    @Immutable
    data object SettingsAppVersion : NavItem("settings_app_version") {
        val titleResId: Int get() = R.string.app_version
    }

    @Immutable
    data object MyBlackbox : NavItem("my_blackbox")

    @Immutable
    data object BlackboxRegister : NavItem("blackbox_register")

    @Immutable
    data object AppReview : NavItem("app_review")

    @Immutable
    data object Geofence : NavItem("geofence")

    @Immutable
    data object GeofenceMap : NavItem("geofence_map")

    @Immutable
    data object GeofenceView : NavItem("geofence_view")

    @Immutable
    data object SosManagement : NavItem("sos_management") {
        val titleResId: Int get() = R.string.settings_sos
    }

    @Immutable
    data object SosRegister : NavItem("sos_register") {
        val titleResId: Int get() = R.string.new_regi_sos
    }

    @Immutable
    data object SosSenderRegister : NavItem("sos_sender_register")

    @Immutable
    data object MapHistory : NavItem("map_history")

    @Immutable
    data object TermsAgree : NavItem("terms_agree")

    @Immutable
    data object MemberWithdrawal : NavItem("member_withdrawal")

    @Immutable
    data object ShockHistory : NavItem("shock_history")

    @Immutable
    data class ShockHistoryDetail(
        val from: String = ARGS_EMPTY,
        val pushLogId: String = ARGS_EMPTY,
        val toDetail: Boolean = false,
    ) : NavItem("shock_history_detail") {
        companion object {
            const val ARGS_FROM = "from"
            const val ARGS_PUSH_LOD_ID = "push_log_id"
            const val ARGS_TO_DETAIL = "to_detail"
        }

        /**
         * Only from and pushLogId go through appendArgs. The Boolean is appended directly and
         * always prints as true or false, so the defaults give
         * shock_history_detail/empty/empty/false.
         */
        override val navRoute: String
            get() = appendArgs(super.route, from, pushLogId) + "/$toDetail"

        /**
         * The third placeholder, to_detail, lines up with the Boolean segment that navRoute
         * appends by hand.
         */
        override val route: String
            get() = appendPlaceholders(super.route, ARGS_FROM, ARGS_PUSH_LOD_ID, ARGS_TO_DETAIL)
    }

    @Immutable
    data class ShareImage(
        val type: String = ARGS_TYPE_URL,
        val frontUris: List<String> = emptyList(),
        val rearUris: List<String> = emptyList(),
    ) : NavItem("share_image") {
        companion object {
            const val ARGS_TYPE = "type"
            const val ARGS_FRONT_URIS = "front_uris"
            const val ARGS_REAR_URIS = "rear_uris"

            /**
             * These are values for the type argument, not argument names.
             */
            const val ARGS_TYPE_URL = "url"
            const val ARGS_TYPE_URL_LIST = "url_list"

            val arguments: List<NamedNavArgument> =
                listOf(
                    navArgument(ARGS_TYPE) { type = NavType.StringType },
                    navArgument(ARGS_FRONT_URIS) { type = NavType.StringType },
                    navArgument(ARGS_REAR_URIS) { type = NavType.StringType },
                )
        }

        /**
         * Each URI passes through encode() before joining. Two URIs a and b become one segment,
         * encode(a),encode(b). An empty list joins to an empty string.
         */
        private fun encodedFrontUris(): String =
            frontUris.map { uri ->
                uri.encode()
            }.joinToString(separator = ",")

        private fun encodedRearUris(): String =
            rearUris.map { uri ->
                uri.encode()
            }.joinToString(separator = ",")

        /**
         * The type is inserted unchanged. An empty URI list yields a blank string, which ifBlank
         * turns into ARGS_EMPTY. So ShareImage() gives share_image/url/empty/empty.
         */
        override val navRoute: String
            get() =
                super.route +
                    "/$type/${encodedFrontUris().ifBlank { ARGS_EMPTY }}/${encodedRearUris().ifBlank { ARGS_EMPTY }}"

        override val route: String
            get() = "${super.route}/{$ARGS_TYPE}/{$ARGS_FRONT_URIS}/{$ARGS_REAR_URIS}"
    }

    @Immutable
    data class MyDrive(
        val monthlyReportYearMonth: String = ARGS_EMPTY,
        val monthlyReportUrl: String = ARGS_EMPTY,
        val myDriveDate: String = ARGS_EMPTY,
    ) : NavItem("my_drive") {
        companion object {
            const val ARGS_MONTHLY_REPORT_YM = "monthly_report_ym"
            const val ARGS_MONTHLY_REPORT_URL = "monthly_report_url"
            const val ARGS_MY_DRIVE_DATE = "my_drive_date"

            val arguments: List<NamedNavArgument> =
                listOf(
                    navArgument(ARGS_MONTHLY_REPORT_YM) { type = NavType.StringType },
                    navArgument(ARGS_MONTHLY_REPORT_URL) { type = NavType.StringType },
                    navArgument(ARGS_MY_DRIVE_DATE) { type = NavType.StringType },
                )
        }

        /**
         * A blank value in any position becomes ARGS_EMPTY, so MyDrive(myDriveDate = "d").navRoute
         * is my_drive/empty/empty/d.
         */
        override val navRoute: String
            get() = appendArgs(super.route, monthlyReportYearMonth, monthlyReportUrl, myDriveDate)

        override val route: String
            get() =
                appendPlaceholders(
                    super.route,
                    ARGS_MONTHLY_REPORT_YM,
                    ARGS_MONTHLY_REPORT_URL,
                    ARGS_MY_DRIVE_DATE,
                )
    }

    @Immutable
    data class MyDriveDetail(
        val timeRange: String = ARGS_EMPTY,
    ) : NavItem("my_drive_detail") {
        override val route: String get() = "${super.route}/{$ARGS_TIME_RANGE}"
        override val navRoute: String get() = "${super.route}/$timeRange"

        companion object {
            const val ARGS_TIME_RANGE = "time_range"

            val arguments: List<NamedNavArgument> =
                listOf(
                    navArgument(ARGS_TIME_RANGE) { type = NavType.StringType },
                )
        }
    }

    /**
     * The index is declared as IntType. The default gives my_drive_edit/0, and that segment is
     * read back as an Int.
     */
    @Immutable
    data class MyDriveEdit(
        val initialIdx: Int = 0,
    ) : NavItem("my_drive_edit") {
        companion object {
            const val ARGS_INITIAL_IDX = "initial_idx"

            val arguments: List<NamedNavArgument> =
                listOf(
                    navArgument(ARGS_INITIAL_IDX) { type = NavType.IntType },
                )
        }

        override val navRoute: String
            get() = "${super.route}/$initialIdx"

        override val route: String
            get() = "${super.route}/{$ARGS_INITIAL_IDX}"
    }

    @Immutable
    data class ImageViewer(
        val uris: List<String> = emptyList(),
    ) : NavItem("image_viewer") {
        companion object {
            const val ARGS_URIS = "uris"

            val arguments: List<NamedNavArgument> =
                listOf(
                    navArgument(ARGS_URIS) { type = NavType.StringType },
                )
        }

        private fun encodedUris(): String =
            uris.map { uri ->
                uri.encode()
            }.joinToString(separator = ",")

        /**
         * The whole list becomes one comma-joined segment built by encodedUris().
         */
        override val navRoute: String
            get() = super.route + "/${encodedUris()}"

        override val route: String
            get() = "${super.route}/{$ARGS_URIS}"
    }

    @Immutable
    data class VideoPlayer(
        val uuid: String = ARGS_EMPTY,
        val url: String = ARGS_EMPTY,
        val playType: String = ARGS_EMPTY,
        val fileName: String = ARGS_EMPTY,
        val logId: String = ARGS_EMPTY,
        val cameraType: String = ARGS_EMPTY,
        val isStreaming: Boolean = false,
        val filePath: String? = ARGS_EMPTY,
        val retrySec: Long = 15000L,
        val isLive: Boolean = false,
    ) : NavItem("video_player") {
        companion object {
            const val ARGS_UUID = "uuid"
            const val ARGS_URL = "url"
            const val ARGS_PLAY_TYPE = "playType"
            const val ARGS_FILE_NAME = "fileName"
            const val ARGS_LOG_ID = "logId"
            const val ARGS_CAMERA_TYPE = "cameraType"
            const val ARGS_IS_STREAMING = "isStreaming"
            const val ARGS_FILE_PATH = "filePath"
            /**
             * This name is mapped to the retrySec field, which is declared as LongType. With the
             * default of 15000L, the segment reads 15000.
             */
            const val ARGS_LIVE_RETRY_SEC = "retrySec"
            const val ARGS_IS_LIVE = "isLive"

            /**
             * The ten types must match the ten placeholders in route, position by position.
             * isStreaming and isLive are parsed as Booleans and retrySec as a Long.
             */
            val arguments: List<NamedNavArgument> =
                listOf(
                    navArgument(ARGS_UUID) { type = NavType.StringType },
                    navArgument(ARGS_URL) { type = NavType.StringType },
                    navArgument(ARGS_PLAY_TYPE) { type = NavType.StringType },
                    navArgument(ARGS_FILE_NAME) { type = NavType.StringType },
                    navArgument(ARGS_LOG_ID) { type = NavType.StringType },
                    navArgument(ARGS_CAMERA_TYPE) { type = NavType.StringType },
                    navArgument(ARGS_IS_STREAMING) { type = NavType.BoolType },
                    navArgument(ARGS_FILE_PATH) { type = NavType.StringType },
                    navArgument(ARGS_LIVE_RETRY_SEC) { type = NavType.LongType },
                    navArgument(ARGS_IS_LIVE) { type = NavType.BoolType },
                )
        }

        /**
         * Ten segments are produced, in the same order as the placeholders. None of the values is
         * passed through encode() here, including url and filePath.
         */
        override val navRoute: String
            get() =
                appendArgs(
                    super.route,
                    uuid,
                    url,
                    playType,
                    fileName,
                    logId,
                    cameraType,
                    isStreaming,
                    filePath,
                    retrySec,
                    isLive,
                )

        override val route: String
            get() =
                appendPlaceholders(
                    super.route,
                    ARGS_UUID,
                    ARGS_URL,
                    ARGS_PLAY_TYPE,
                    ARGS_FILE_NAME,
                    ARGS_LOG_ID,
                    ARGS_CAMERA_TYPE,
                    ARGS_IS_STREAMING,
                    ARGS_FILE_PATH,
                    ARGS_LIVE_RETRY_SEC,
                    ARGS_IS_LIVE,
                )
    }

    @Immutable
    data class NoticeWebScreen(val url: String) : NavItem("notice_web") {
        companion object {
            const val ARGS_URL = "url"
        }

        /**
         * Computed once when the instance is created. Because it is not a constructor parameter,
         * it takes no part in the data class equals or copy comparisons.
         */
        private val encodedUrl: String = url.encode()

        override val navRoute: String get() = "${super.route}/$encodedUrl"

        override val route: String get() = "${super.route}/{$ARGS_URL}"
    }

    @Immutable
    data class WebScreen(
        val title: String = ARGS_EMPTY,
        val url: String = ARGS_EMPTY,
    ) : NavItem("web") {
        /**
         * Only url is encoded, and that happens before appendArgs checks for blank. The title is
         * inserted as given, with a blank title becoming ARGS_EMPTY.
         */
        override val navRoute: String get() = appendArgs(super.route, title, url.encode())

        override val route: String get() = appendPlaceholders(super.route, ARGS_TITLE, ARGS_URL)

        companion object {
            const val ARGS_TITLE = "title"
            const val ARGS_URL = "url"

            val arguments: List<NamedNavArgument> =
                listOf(
                    navArgument(ARGS_TITLE) { type = NavType.StringType },
                    navArgument(ARGS_URL) { type = NavType.StringType },
                )
        }
    }

    @Immutable
    data class LoginWebScreen(val url: String) : NavItem("login_web") {
        companion object {
            const val ARGS_URL = "url"
        }

        /**
         * Encodes the URL and then applies the same blank-to-sentinel rule as the other appendArgs
         * destinations.
         */
        override val navRoute: String get() = appendArgs(super.route, url.encode())

        override val route: String get() = appendPlaceholders(super.route, ARGS_URL)
    }

    /**
     * Stands in for absent values, so that every path segment stays non-empty and the path keeps
     * as many segments as its pattern has placeholders.
     */
    const val ARGS_EMPTY: String = "empty"

    // Appends each value as a path segment; null or blank strings become ARGS_EMPTY
    private fun appendArgs(
        baseRoute: String,
        vararg args: Any?,
    ): String =
        buildString {
            // The base route comes first, and every argument adds a leading slash. Calling this
            // with no values returns baseRoute unchanged.
            append(baseRoute)
            // The is String check fails for null, so a null String? such as filePath falls into
            // the else branch. There it becomes ARGS_EMPTY.
            args.forEach { arg ->
                val value =
                    when (arg) {
                        is String -> arg.ifBlank { ARGS_EMPTY }
                        else -> arg ?: ARGS_EMPTY
                    }
                // Non-string values such as Boolean and Long are formatted by the string template
                // through their toString.
                append("/$value")
            }
        }

    /**
     * Wraps each name in braces after a slash, so appendPlaceholders("web", "title", "url") gives
     * web/{title}/{url}. The names must match those in the destination's arguments list.
     */
    private fun appendPlaceholders(
        baseRoute: String,
        vararg placeholders: String,
    ): String =
        buildString {
            append(baseRoute)
            placeholders.forEach { placeholder ->
                append("/{$placeholder}")
            }
        }
}
