/*
 * Renders the my-blackbox screen from the dongle info in MainViewModel.State. The screen is a top
 * bar over a lazy list: the dongle card, a spacer, the remote control, the last-parking button
 * and, only while the dongle is offline, a connect hint. Button taps turn into MainViewModel
 * intents through onIntent. Tapping the dongle card calls navigateToMyClip. This screen never
 * shows a loading state.
 */
package com.pritabex.dashcamconnected.presentation.home.myblackbox

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.screen.LastParkingButton
import com.talrevia.dashcam.core.design.screen.MyBlackboxButton
import com.talrevia.dashcam.core.design.screen.RemoteControl
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.presentation.home.MainViewModel
import com.pritabex.dashcamconnected.presentation.home.OnLiveClick
import com.pritabex.dashcamconnected.presentation.home.OnParkingClick
import com.pritabex.dashcamconnected.presentation.home.OnPowerOffClick
import com.pritabex.dashcamconnected.util.toPeriodText

/**
 * My blackbox: the dongle in use and its remote buttons (live, power off, last parking position),
 * which send the same intents as the home screen's. The connect hint shows while it is offline.
 */
@Composable
fun MyBlackboxScreen(
    state: MainViewModel.State,
    onIntent: (MainViewModel.Intent) -> Unit,
    onBackClick: () -> Unit = {},
    navigateToMyClip: () -> Unit = {},
) {
    // Every row below reads this one dongle object, so the rows all reflect the same state
    // snapshot.
    val dongle = state.mainInfo.dongleInfo
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(title = stringResource(R.string.title_my_blackbox), onBackClick = onBackClick)
        LazyColumn {
            item {
                // When the service has expired, the card is shown as not normal and the period
                // text becomes the can't-use message. Otherwise the remaining days are formatted
                // by toPeriodText. percent receives serviceRemainDays unscaled.
                MyBlackboxButton(
                    nickname = dongle.nickname,
                    ctn = dongle.ctn,
                    loading = false,
                    normal = !dongle.isExpired,
                    periodText = if (dongle.isExpired) {
                        stringResource(R.string.cant_use_expiration)
                    } else {
                        stringResource(R.string.dongle_service_remain_period, dongle.serviceRemainDays.toPeriodText(LocalContext.current))
                    },
                    percent = dongle.serviceRemainDays,
                    onClickMainDongle = navigateToMyClip,
                )
            }
            // The spacer is drawn by a separate content object, so the spacing is not set here.
            item { MyBlackboxSpacerLambda.Content(this) }
            item {
                // Live has separate flags: isSupportLive decides whether the button shows at all,
                // and isEnableLive decides whether it can be tapped. The OnLiveClick and
                // OnPowerOffClick wrappers forward taps to onIntent.
                RemoteControl(
                    liveText = stringResource(R.string.home_remote_live),
                    blackboxOffText = stringResource(R.string.home_remote_blackbox_off),
                    liveEnabled = dongle.isEnableLive,
                    powerEnabled = dongle.isEnabledPowerOff,
                    liveVisible = dongle.isSupportLive,
                    loading = false,
                    onClickLive = OnLiveClick(onIntent),
                    onClickPowerOff = OnPowerOffClick(onIntent),
                )
            }
            item {
                // driving is true only for DriveStatus.ALWAYS. highlighted needs both PARKING and
                // isEnabledLastTime. So a parked dongle with a last time is highlighted and
                // enabled, while an ALWAYS dongle shows as driving and is never highlighted.
                LastParkingButton(
                    loading = false,
                    driving = dongle.driveStatus == DriveStatus.ALWAYS,
                    highlighted = dongle.isEnabledLastTime && dongle.driveStatus == DriveStatus.PARKING,
                    enabled = dongle.isEnabledLastTime,
                    parkingText = dongle.getElapsedTimeText(LocalContext.current),
                    onClickParking = OnParkingClick(onIntent),
                )
            }
            // The hint is appended as the last item only while the dongle is disconnected.
            if (!dongle.isConnected) {
                item { Column { MyBlackboxConnectTextLambda.Content(this) } }
            }
        }
    }
}
