/*
 * Builds the Compose home screen from one MainInfo snapshot, top to bottom: car status and
 * battery, an optional recent shock card, remote controls, the blackbox service card, last parking
 * or driving time, banners, drive info, the monthly report and the FMS card. Most taps become
 * Action values passed to onAction, and HomeActionHandler turns each Action into a click object
 * that sends a MainViewModel intent. Banner, report, reason and FMS taps skip Action and build
 * their click objects straight from model, context and model::intent. isLoading is handed to each
 * child so it can show placeholders, and hideBanners removes both banners and the monthly report.
 */
package com.pritabex.dashcamconnected.presentation.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.screen.CarInfo
import com.talrevia.dashcam.core.design.screen.CarStatus
import com.talrevia.dashcam.core.design.screen.LastParkingButton
import com.talrevia.dashcam.core.design.screen.MonthlyReportCard
import com.talrevia.dashcam.core.design.screen.MyBlackboxButton
import com.talrevia.dashcam.core.design.screen.RemoteControl
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.style.title5_1
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.today
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.CarStatus as CarStatusEnum
import com.pritabex.dashcamconnected.enums.ChargeName
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.util.toMonthString
import com.pritabex.dashcamconnected.util.toPeriodText
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlin.reflect.KFunction1
import kotlin.text.contains
import kotlin.text.isBlank

/**
 * Holds what one render needs. The car status comes from state, but every other part reads info,
 * so the two can show different snapshots. renderHomeContent extends ColumnScope, so it must be
 * called inside a Column.
 */
internal class HomeScreenContent(
    private val info: MainInfo,
    private val isLoading: Boolean,
    private val onAction: KFunction1<Action, Unit>,
    private val hideBanners: Boolean,
    private val state: State<MainViewModel.State>,
    private val context: Context,
    private val model: MainViewModel
) {

    /**
     * The home screen's clicks. Each is sent to onAction, which runs the matching click object.
     */
    sealed interface Action {
        data object OnShockHistoryClick : Action
        /**
         * Carries the tapped shock entry so the handler can pass that exact entry on with its
         * intent.
         */
        data class OnShockHistoryItemClick(val info: ShockHistoryInfo) : Action
        data object OnLiveClick : Action
        data object OnPowerOffClick : Action
        data object OnMyBlackboxClick : Action
        data object OnParkingClick : Action
        /**
         * Carries the whole MainInfo the screen was drawn from, not just the report.
         */
        data class OnMonthlyReportClick(val info: MainInfo) : Action
    }

    @Composable
    fun ColumnScope.renderHomeContent() {
        Spacer(Modifier.height(50.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // The status below decides the label colour, the text size, the icons, whether the
            // battery icon shows and the default battery text.
            val fullCarStatus = getMainState(state).mainInfo.dongleInfo.fullCarStatus
            CarStatus(
                loading = isLoading,
                textColor = when (fullCarStatus) {
                    // Shock, SOS and LTE-off states are drawn in red, SAFE and an unstable LTE
                    // link in blue, and every other status in gray.
                    CarStatusEnum.SHOCK, CarStatusEnum.DRIVING_SHOCK, CarStatusEnum.SOS, CarStatusEnum.LTE_MODULE_OFF -> subRed
                    CarStatusEnum.SAFE, CarStatusEnum.LTE_MODULE_UNSTABLE -> mainBlue
                    else -> gray500
                },
                textStyle = when (fullCarStatus) {
                    // Only MOVE_DETECTION shrinks the title style to 22, read through dpToSp.
                    CarStatusEnum.MOVE_DETECTION -> MaterialTheme.typography.title5_1.copy(fontSize = 22.dpToSp())
                    else -> MaterialTheme.typography.title5_1
                },
                iconRes = fullCarStatus.getIconResource(),
                labelRes = fullCarStatus.getStatusResource(),
                valueRes = fullCarStatus.getDescriptionResource(),
                modifier = Modifier.weight(1f)
            )
            // The battery icon shows only for these six statuses. Any other status, such as
            // EXPIRED, hides it.
            val showBattery = fullCarStatus in listOf(
                CarStatusEnum.SAFE,
                CarStatusEnum.DRIVING,
                CarStatusEnum.SHOCK,
                CarStatusEnum.DRIVING_SHOCK,
                CarStatusEnum.SOS,
                CarStatusEnum.MOVE_DETECTION
            )
            // A battery type containing "R" is shown in percent, any other type in volts. The unit
            // is added only if missing, so "80" becomes "80%", "12.4" becomes "12.4V", and "12.4V"
            // stays as it is.
            val battery = info.battery.let { battery ->
                val isRBattery = battery.batteryType.contains("R")
                battery.batteryCurr.let {
                    // 배터리 타입에 따라 단위(% 또는 V) 적용
                    if (isRBattery && !it.contains("%")) {
                        "$it%"
                    } else if (!isRBattery && !it.contains("V")) {
                        "${it}V"
                    } else it
                }
            }

            // The fallback battery text uses the percent default when the battery string is blank,
            // or when the type contains "R" and the status is not EXPIRED. Otherwise it uses the
            // decimal default with "V", so an expired "R" device falls back to volts.
            val desc = if (battery.isBlank() || (fullCarStatus != CarStatusEnum.EXPIRED && info.battery.batteryType.contains("R"))) {
                stringResource(R.string.main_home_battery_default_text) + "%"
            } else {
                stringResource(R.string.main_home_battery_default_text_decimal) + "V"
            }
            CarInfo(
                loading = isLoading,
                connected = info.dongleInfo.isConnected,
                showBatteryIcon = showBattery,
                iconRes = fullCarStatus.getImageResource(),
                battery = battery,
                defaultBatteryText = desc,
                onClickCar = { onAction(Action.OnShockHistoryClick) }
            )
        }

        Spacer(Modifier.height(24.dp))

        // The shock card and its 12dp gap are drawn only when recentlyShock is non-null, so no
        // empty space is left when there is none.
        info.recentlyShock?.let {
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .placeholder(
                        visible = isLoading,
                        highlight = PlaceholderHighlight.fade()
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                SosCard(
                    info = it,
                    onClick = { onAction(Action.OnShockHistoryItemClick(it)) }
                )
            }

            Spacer(Modifier.height(12.dp))
        }
        RemoteControl(
            liveText = stringResource(R.string.home_remote_live),
            blackboxOffText = stringResource(R.string.home_remote_blackbox_off),
            liveEnabled = info.dongleInfo.isEnableLive,
            powerEnabled = info.dongleInfo.isEnabledPowerOff,
            liveVisible = info.dongleInfo.isSupportLive,
            loading = isLoading,
            onClickLive = { onAction(Action.OnLiveClick) },
            onClickPowerOff = { onAction(Action.OnPowerOffClick) }
        )

        Spacer(Modifier.height(12.dp))

        // An expired dongle gets the fixed expiration text and is drawn as not normal. Otherwise
        // the period text is built from serviceRemainDays, and that same day count is passed as
        // percent.
        MyBlackboxButton(
            nickname = info.dongleInfo.nickname,
            ctn = info.dongleInfo.ctn,
            loading = isLoading,
            normal = !info.dongleInfo.isExpired,
            periodText = if (info.dongleInfo.isExpired) {
                stringResource(R.string.cant_use_expiration)
            } else {
                stringResource(
                    R.string.dongle_service_remain_period,
                    info.dongleInfo.serviceRemainDays.toPeriodText(LocalContext.current)
                )
            },
            percent = info.dongleInfo.serviceRemainDays,
            onClickMainDongle = { onAction(Action.OnMyBlackboxClick) }
        )

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = gray50
        )

        // ALWAYS means driving. Any other drive status uses the parking wording for the
        // placeholder text below.
        val driveStatus = info.dongleInfo.driveStatus
        val eLastTime = info.dongleInfo.isEnabledLastTime
        // The time_empty string fills both the hours and the minutes slots, so the template still
        // reads sensibly when no last time is known.
        val nonElapsedTimeText = stringResource(R.string.time_empty).let {
            if (driveStatus == DriveStatus.ALWAYS) {
                stringResource(R.string.driving_time_past_hours_mins, it, it)
            } else {
                stringResource(R.string.parking_time_past_hours_mins, it, it)
            }
        }
        // Highlighted only when the last time is enabled and the dongle is PARKING. While driving,
        // the button stays plain even when enabled.
        LastParkingButton(
            loading = isLoading,
            driving = driveStatus == DriveStatus.ALWAYS,
            enabled = eLastTime,
            highlighted = eLastTime && info.dongleInfo.driveStatus == DriveStatus.PARKING,
            parkingText = if (eLastTime) {
                info.dongleInfo.getElapsedTimeText(LocalContext.current)
            } else {
                nonElapsedTimeText
            },
            onClickParking = { onAction(Action.OnParkingClick) }
        )

        // Shown only when banners aren't hidden and there is a non-blank image URL. The tap builds
        // a new purchase click object each time and invokes it at once.
        if (hideBanners.not() && info.extensionBannerUrl.isNotBlank()) {
            HomeExtensionBanner(
                imageUrl = info.extensionBannerUrl,
                onClick = { com.pritabex.dashcamconnected.presentation.home.OnPurchaseClick(info, model, context, model::intent)() }
            )
        }

        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // isActive is true only for the PREMIUM charge name, and the reason handler is built
            // once per render with the model and context.
            MyDriveInfoContent(
                isLoading = isLoading,
                isEmpty = info.myDriveList.isEmpty(),
                isActive = info.dongleInfo.charge.name == ChargeName.PREMIUM,
                primaryCount = info.dongleInfo.recentDistanceMeter,
                secondaryCount = info.dongleInfo.recentDriveTimeMinutes,
                onReasonClick = com.pritabex.dashcamconnected.presentation.home.DriveEmptyReasonHandler(model, context),
                onAction = { onAction(Action.OnMonthlyReportClick(info)) }
            )
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,) {
            info.monthlyReport.let {
                // The report shows only when banners aren't hidden, loading is done and the charge
                // is Cat4. A Cat4 plan that is not premium always shows it, while a premium plan
                // needs the report to be available.
                if (hideBanners.not() && (isLoading.not() && info.dongleInfo.charge.isCat4 && (info.dongleInfo.charge.isPremium.not() || it.isAvailable()))) {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // yearMonth plus "01" is parsed as year, month and day, so "202403" gives
                        // 1 March 2024. If parsing fails, the fallback is today minus one month,
                        // so the month label still has a value.
                        val yearMonthDate: LocalDate = LocalDate.parseOrNull(
                            it.yearMonth + "01",
                            LocalDate.Format { year(); monthNumber(); dayOfMonth() }
                        ) ?: LocalDate.today().minus(1, DateTimeUnit.MONTH)

                        Spacer(Modifier.height(12.dp))

                        MonthlyReportCard(
                            loading = isLoading,
                            reportTitleText = stringResource(R.string.home_monthly_report_title),
                            reportHighlightText = "",
                            reportMonthlyText = if (info.dongleInfo.charge.isPremium)
                                stringResource(R.string.home_monthly_report, yearMonthDate.monthNumber.toMonthString())
                            else "",
                            onClickMonthlyReport = { com.pritabex.dashcamconnected.presentation.home.OnMyDriveClick(info, it, model, context, model::intent)() }
                        )
                    }
                }
            }

            Spacer(Modifier.height(12.dp))

            // The promotion banner is shown under the same hideBanners rule as the extension
            // banner. Its URL is passed in as the text argument.
            if (hideBanners.not() && info.promotionBannerUrl.isNotBlank()) {
                HomePromotionBanner(
                    text = info.promotionBannerUrl,
                    onClick = { com.pritabex.dashcamconnected.presentation.home.PromotionBannerLauncher(info, context, model)() }
                )
            }

            // The FMS card depends only on whether FMS is connected, not on hideBanners or
            // loading. Loading only changes how the card is drawn.
            if (info.fmsInfo.isConnected) {
                FmsInfoCard(
                    isLoading = isLoading,
                    onClick = { com.pritabex.dashcamconnected.presentation.home.FmsLinkLauncher(info, context, model)() }
                )
            }
        }

        Spacer(Modifier.height(88.dp))
    }

}

/**
 * Runs the click object of each home Action, which sends its intent through onIntent.
 */
internal class HomeActionHandler(private val onIntent: (MainViewModel.Intent) -> Unit) {
    /**
     * Each branch builds a fresh click object with onIntent, plus the payload where there is one,
     * and calls it once. The when covers all seven Actions, so adding a new Action also needs a
     * branch here.
     */
    fun onAction(action: HomeScreenContent.Action) {
        when (action) {
            HomeScreenContent.Action.OnShockHistoryClick -> OnShockHistoryClick(onIntent)()
            is HomeScreenContent.Action.OnShockHistoryItemClick -> OnShockHistoryItemClick(onIntent, action.info)()
            HomeScreenContent.Action.OnLiveClick -> OnLiveClick(onIntent)()
            HomeScreenContent.Action.OnPowerOffClick -> OnPowerOffClick(onIntent)()
            HomeScreenContent.Action.OnMyBlackboxClick -> OnMyBlackboxClick(onIntent)()
            HomeScreenContent.Action.OnParkingClick -> OnParkingClick(onIntent)()
            is HomeScreenContent.Action.OnMonthlyReportClick -> OnMonthlyReportClick(onIntent, action.info)()
        }
    }
}
