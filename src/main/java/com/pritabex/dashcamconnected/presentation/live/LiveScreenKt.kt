/*
 * Composes the live-monitoring screen for one dongle. It is a nested navigation host whose live
 * destination shows a top bar, an address header, a map centred on the car, a video or time-over
 * overlay, map buttons, a premium banner and popups. LiveScreen owns the LiveViewModel, starts it
 * once with an Init intent and passes its state and intent function down. The composables below
 * render that state and send user actions back only as LiveViewModel.Intent values. View-model
 * effects and send-result broadcasts are handled only while the video content is composed, and
 * shared preferences hold the purchase-hidden flag and the closed-banner id list.
 */
package com.pritabex.dashcamconnected.presentation.live

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.ConnectedAnimatedVisibility
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.button.LineButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.components.topbar.TopBarAction
import com.talrevia.dashcam.core.design.screen.LiveDetailHeader
import com.talrevia.dashcam.core.design.screen.LiveVideoContent
import com.talrevia.dashcam.core.design.screen.MapBottomButtons
import com.talrevia.dashcam.core.design.state.TooltipUiState
import com.talrevia.dashcam.core.design.style.Black
import com.talrevia.dashcam.core.design.style.ConnectedTheme
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.style.LightColorScheme
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.talrevia.dashcam.core.design.utils.getResourceHeight
import com.talrevia.dashcam.core.design.utils.withAlpha
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.toAmPmString
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.enums.DriveStatus
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.getCurrentChargeCode
import com.pritabex.dashcamconnected.util.getCurrentIccid
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.datetime.LocalDateTime

/**
 * Hosts the live flow for one dongle. The same liveViewModel instance is handed to LiveNavGraph,
 * so every destination in the nested graph works on one view model and one state flow.
 */
@Composable
fun LiveScreen(
    dongle: DongleInfo?,
    onConnectUiState: (BaseViewModel) -> Unit,
    navigatePurchaseScreen: () -> Unit,
    onBack: () -> Unit,
    checkShowReviewPopup: () -> Unit,
) {
    // With no dongle, the back callback runs straight from composition and nothing else is
    // composed, so no view model is created and no effect starts.
    if (dongle == null) {
        onBack.invoke()
        return
    }

    val context = LocalContext.current
    val liveViewModel = viewModel<LiveViewModel>()
    // The State object itself is passed to LiveNavGraph, so destinations read its latest value;
    // `state` below is the delegated value used in this function.
    val liveState = liveViewModel.state.collectAsStateWithLifecycle()
    val state by liveState

    // Keyed on Unit, so the view model is connected and sent Init once for this composition, not
    // on each recomposition. The request text is resolved here because Init takes a plain string;
    // sendTime is given as 30000 ms.
    LaunchedEffect(Unit) {
        onConnectUiState(liveViewModel)
        liveViewModel.intent(
            LiveViewModel.Intent.Init(
                dongle = dongle,
                requestText = context.getString(R.string.request_live_video_new),
                sendTime = 30000L,
            )
        )
    }
    val timerString = if (state.driveStatus == DriveStatus.ALWAYS) {
        stringResource(R.string.car_position_request_time)
    } else {
        stringResource(R.string.parking_time_new)
    }

    // Status bar colour and icon style live in Compose state because the destination listener
    // changes them outside composition, and ConnectedTheme must recompose when they change.
    val statusBarColor = remember {
        mutableIntStateOf(Black.toArgb())
    }
    val isLightStatusBarIcon = remember {
        mutableStateOf(false)
    }
    val navController = rememberNavController()
    val destinationListener = remember {
        // The video player and image viewer routes get a black bar with isLightStatusBarIcon
        // false. Every other route gets the light scheme's primary colour with the flag true.
        // Routes are compared with the route of freshly created NavScreen values.
        NavController.OnDestinationChangedListener { _, destination, _ ->
            val isVideoPlayerOrImageViewer = destination.route == NavScreen.VideoPlayer().route ||
                    destination.route == NavScreen.ImageViewer().route
            isLightStatusBarIcon.value = !isVideoPlayerOrImageViewer
            statusBarColor.intValue = if (!isVideoPlayerOrImageViewer) {
                LightColorScheme.primary.toArgb()
            } else {
                Black.toArgb()
            }
        }
    }
    // Adding the listener here and removing it in onDispose ties it to this composition. Without
    // the removal, the listener would stay on the controller after the screen leaves.
    DisposableEffect(navController, destinationListener) {
        navController.addOnDestinationChangedListener(destinationListener)
        onDispose {
            navController.removeOnDestinationChangedListener(destinationListener)
        }
    }

    ConnectedTheme(
        statusBarColor.intValue,
        isLightStatusBarIcon.value
    ) {
        // The fuller graph: live, video player, map history, image viewer and share image.
        ConnectedNavHost(
            navController,
            NavScreen.Live.route,
            builder = LiveNavGraph(
                navController, onConnectUiState, onBack, liveViewModel, dongle, context,
                onHistory = onBack, onPurchase = navigatePurchaseScreen, state = liveState
            )
        )
    }
    SpecificUiComponent(liveViewModel)
}

/**
 * The purchase-hidden flag decides everything here. When it is set, the card shows the unavailable
 * text, has no button and ignores taps. Otherwise the card tap and the button both call
 * onClickCard.
 */
@Composable
fun LiveTimeOverContent(
    modifier: Modifier = Modifier,
    onClickCard: () -> Unit,
) {
    val context = LocalContext.current

    // This is a plain preference read on each composition and is not observed. A changed value
    // shows only when this composable recomposes for another reason.
    val isPurchaseHidden =
        SharedPreferenceUtil.getBooleanSharedPreference(context, SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN)

    Column(
        modifier = modifier.width(251.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = { if (!isPurchaseHidden) onClickCard() })
                .background(
                    color = withAlpha(Gray900, 0.8f),
                    shape = RoundedCornerShape(8.dp),
                )
                .clip(RoundedCornerShape(8.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(
                    if (isPurchaseHidden) R.string.live_finish_unavailable_tax
                    else R.string.live_finish_basic
                ),
                color = White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body2_1,
            )
            if (!isPurchaseHidden) {
                Spacer(Modifier.height(12.dp))

                LineButton(
                    text = stringResource(R.string.buy_premium_ticket),
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.body2_1,
                    onClick = onClickCard,
                )
            }
        }
        // The 8 dp spacer plus a spacer as tall as the map pin drawable make the column taller
        // below the card. When the column is centred, the card sits above the centre by half of
        // that total, leaving room for the pin.
        Spacer(Modifier.height(8.dp))
        Spacer(
            Modifier.height(
                DesignR.drawable.conre_ic_map_pin.getResourceHeight()
            )
        )
    }
}

/**
 * The banner image has a single-line auto-sized label on top of it. The close icon sits at the
 * top-end corner, shifted 14 dp up so it overlaps the banner edge. Passing null for both the
 * interaction source and the indication gives the banner tap no ripple.
 */
@Composable
fun MapPremiumBanner(
    @StringRes text: Int,
    onClickClose: () -> Unit,
    onClickBanner: () -> Unit,
) {
    val context = LocalContext.current

    Box(contentAlignment = Alignment.TopEnd) {
        Box(
            modifier = Modifier
                .width(328.dp),
            contentAlignment = Alignment.Center
        ) {
            DrawableImage(
                resId = R.drawable.conre_twc_banner_event_01,
                modifier = Modifier.clickable(
                    interactionSource = null,
                    indication = null,
                    onClick = onClickBanner,
                ),
            )

            AutoSizeText(
                text = stringResource(text),
                color = White,
                fontSize = MaterialTheme.typography.body2.fontSize,
                maxLines = 1,
                style = MaterialTheme.typography.body2.copy(lineHeight = 30.dpToSp())
            )
        }

        DrawableImage(
            resId = R.drawable.conre_ic_banner_close,
            modifier = Modifier
                .offset(y = (-14).dp)
                .clickable {
                    // Remember the device whose banner was closed so it stays hidden
                    val arrayList =
                        SharedPreferenceUtil.getArraySharedPreference(
                            context,
                            SharedPreferenceKeys.KEY_IS_CLOSE_LIVE_PREMIUM_BANNER
                        ) ?: arrayListOf()
                    // The current iccid is appended without a duplicate check. LiveContent later
                    // looks for dongle.iccid in this list when deciding whether to show the
                    // banner.
                    arrayList.add(getCurrentIccid(context))
                    // The whole list is written back. onClickClose then hides the banner right
                    // away through view-model state, because the preference alone is only re-read
                    // when LiveContent recomposes.
                    SharedPreferenceUtil.putArraySharedPreference(
                        context, SharedPreferenceKeys.KEY_IS_CLOSE_LIVE_PREMIUM_BANNER,
                        arrayList
                    )
                    onClickClose()
                }
        )
    }
}

/**
 * Shows one dialog for each of three popup states. Every button sends DismissPopup first, so the
 * popup state is cleared before any follow-up action such as opening settings or navigating.
 */
@Composable
private fun LivePopupContents(
    state: LiveViewModel.State,
    onIntent: (LiveViewModel.Intent) -> Unit,
) {
    val context = LocalContext.current
    // Copying the value into a local val lets the smart cast work, so popupUiState.text can be
    // read.
    val popupUiState = state.popupUiState
    if (popupUiState is PopupUiState.SimpleMessage) {
        DefaultTitlePopup(
            contentText = stringResource(popupUiState.text),
            positiveText = stringResource(R.string.confirm),
            onPositiveClick = { onIntent(LiveViewModel.Intent.DismissPopup) },
        )
    }

    if (state.popupUiState is PopupUiState.PermissionDenied) {
        DefaultTitlePopup(
            contentText = "${stringResource(R.string.permission_denied_message_1)}\n${stringResource(R.string.permission_denied_message_2)}",
            positiveText = stringResource(R.string.go_permission_settings),
            negativeText = stringResource(R.string.no),
            onPositiveClick = {
                onIntent(LiveViewModel.Intent.DismissPopup)
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null)
                )
                context.startActivity(intent)
            },
            onNegativeClick = { onIntent(LiveViewModel.Intent.DismissPopup) },
        )
    }

    if (state.popupUiState is PopupUiState.LiveHistoryUpgradeCharge) {
        DefaultTitlePopup(
            title = stringResource(R.string.ticket_upgrade_info),
            contentText = stringResource(R.string.ticket_upgrade_monthly_live_history),
            positiveText = stringResource(R.string.upgrade),
            onPositiveClick = {
                onIntent(LiveViewModel.Intent.DismissPopup)
                onIntent(LiveViewModel.Intent.NavigatePurchaseScreen)
            },
        )
    }
}

/**
 * Renders only for LiveContentType.Video. Any other content type composes nothing, so no map,
 * effect collector or broadcast receiver exists for it. onStreamStart, onHistory and onPurchase
 * are used only by the effect collector.
 */
@Composable
internal fun LiveContent(
    state: LiveViewModel.State,
    onIntent: (LiveViewModel.Intent) -> Unit,
    effects: SharedFlow<LiveViewModel.Effect>,
    dongle: DongleInfo,
    onBack: () -> Unit,
    contentType: LiveContentType,
    addr: String,
    onStreamStart: (String, Long, VideoDeviceType) -> Unit,
    onHistory: () -> Unit,
    onPurchase: () -> Unit,
) {
    if (contentType is LiveContentType.Video) {
        val context = LocalContext.current
        val density = LocalDensity.current

        // rememberSaveable with the library's Saver keeps the camera across configuration changes.
        // The car position at zoom 17 is used only when no saved value exists.
        val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
            CameraPositionState().apply {
                position = CameraPosition.fromLatLngZoom(
                    state.carPositionInfo.getPosition(),
                    17f
                )
            }
        }
        // Becomes true when the user starts dragging the map. While true, the overlay is hidden,
        // and only a programmatic move that finishes clears it.
        val isGestureActive = remember { mutableStateOf(false) }
        // Set while the camera is moved by code, so that move is not taken for a user gesture
        val isProgrammaticMove = remember { mutableStateOf(false) }
        // Holds the measured height of the video overlay in dp. It becomes the map's top content
        // padding and the key that re-centres the camera.
        val mapPadding = remember { mutableStateOf(0.dp) }

        // Runs again for each new carPositionInfo and jumps the camera there at zoom 17 without
        // animation. Its move reason is not a gesture, so it never sets isGestureActive.
        LaunchedEffect(state.carPositionInfo) {
            cameraPositionState.move(
                update = CameraUpdateFactory.newLatLngZoom(
                    state.carPositionInfo.getPosition(),
                    17f
                ),
            )
        }

        // Runs at each start and stop of camera motion. Example: a drag starts, so isGestureActive
        // becomes true and the overlay hides. Then a location tap sets isProgrammaticMove. If the
        // camera then moves and stops, the stop branch sees the flag, sets isGestureActive back to
        // false and resets the flag.
        LaunchedEffect(cameraPositionState.isMoving) {
            if (cameraPositionState.isMoving) {
                val isGesture =
                    cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE
                if (!isProgrammaticMove.value && isGesture) {
                    isGestureActive.value = true
                }
            } else {
                if (isProgrammaticMove.value) isGestureActive.value = false
                isProgrammaticMove.value = false
            }
        }

        LaunchedEffect(Unit) {
            // Sets the initial banner visibility once from the dongle's isPremiumOverIn14Days
            // value.
            onIntent(LiveViewModel.Intent.UpdateBannerVisibility(dongle.isPremiumOverIn14Days))
        }
        // Keyed on Unit, so the collector keeps the cameraPositionState, context and callbacks
        // from the first composition. Later changes to onStreamStart, onHistory or onPurchase are
        // not picked up.
        LaunchedEffect(Unit) {
            // One collector runs while the video content is composed.
            effects.collect(EffectCollector(cameraPositionState, onStreamStart, context, onHistory, onPurchase))
        }

        Column(
            modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.Start
        ) {
            // LiveTopBar's iccid parameter receives the charge code here, and the history action
            // sends that same code with OnClickHistory.
            LiveTopBar(dongle.charge.code, state, onIntent, {
                onIntent(LiveViewModel.Intent.OnClickHistory(dongle.charge.code))
            }, onBack)
            LiveDetailHeader(state.carPositionInfo.addr, addr)
            // weight(1f) gives the map box the height left under the top bar and header. The map,
            // overlay, buttons and banner are stacked inside it.
            Box(
                Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.Center
            ) {
                MapContents(
                    cameraState = cameraPositionState,
                    latLng = state.carPositionInfo.getPosition(),
                    padding = mapPadding.value,
                )

                ConnectedAnimatedVisibility(!isGestureActive.value) {
                    // Integer division floors to whole minutes. For example, 125 s gives 2 and 59
                    // s gives 0, so less than a minute counts as no remaining time.
                    val remainMinutes = state.carPositionInfo.freeLiveSec / 60
                    val hasRemainTime = remainMinutes > 0
                    val remainText = stringResource(R.string.live_request_video_remain, remainMinutes)
                    // The zero-minutes request text appears only after init. Before init, the
                    // generic request text is shown even though the minutes read 0.
                    val requestText = if (state.isFinishInit && !hasRemainTime) {
                        stringResource(R.string.live_request_video_0)
                    } else {
                        stringResource(R.string.live_request_video_remain_new)
                    }
                    // The remaining-time text is empty before init, for infinite live, or at zero
                    // minutes. Example: after init with 180 s on a finite plan, it is the remain
                    // string filled with 3.
                    val remainTimeText =
                        if (!state.isFinishInit || state.carPositionInfo.isInfiniteLive || remainMinutes <= 0) "" else remainText
                    // The time-over card replaces the video controls only after init, for current
                    // charge code 105 or 106, with zero minutes left. Every other code keeps the
                    // video content at zero minutes, showing the zero request text instead.
                    if (state.isFinishInit &&
                        (getCurrentChargeCode(context) == "105" || getCurrentChargeCode(context) == "106") &&
                        !hasRemainTime
                    ) {
                        LiveTimeOverContent(onClickCard = {
                            onIntent(LiveViewModel.Intent.NavigatePurchaseScreen)
                        })
                    } else {
                        // The overlay's measured pixel height is turned into dp for mapPadding.
                        // The first Boolean argument is true only when the content type has more
                        // than one channel.
                        LiveVideoContent(
                            Modifier.onSizeChanged {
                                mapPadding.value = with(density) { it.height.toDp() }
                            },
                            contentType.channelCount > 1,
                            false,
                            remainMinutes,
                            requestText,
                            remainTimeText,
                            stringResource(R.string.live_monitoring_title_front),
                            stringResource(R.string.live_monitoring_title_rear),
                            StreamRequestCallback(onIntent, context),
                        )
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The weighted spacer pushes the map buttons to the end of the row.
                    Spacer(Modifier.weight(1f))
                    // The location button sets isProgrammaticMove before sending OnClickLocation.
                    // The camera move that follows is then not taken for a gesture, and when it
                    // stops the overlay shows again.
                    MapBottomButtons(modifier = Modifier.padding(8.dp, 16.dp), onClickShare = {
                        onIntent(LiveViewModel.Intent.OnCLickShare)
                    }, onClickLocation = {
                        isProgrammaticMove.value = true
                        onIntent(LiveViewModel.Intent.OnClickLocation)
                    })
                }

                // This list is read from preferences on every recomposition of this box, so a
                // closed banner stays hidden on later visits.
                val arrayList = SharedPreferenceUtil.getArraySharedPreference(
                    context,
                    SharedPreferenceKeys.KEY_IS_CLOSE_LIVE_PREMIUM_BANNER
                )
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 32.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The banner shows when no list is stored, or the list lacks dongle.iccid, and
                    // the view model's isShowBanner is also true. Closing it sends
                    // UpdateBannerVisibility(false), which hides it at once.
                    if ((arrayList?.contains(dongle.iccid)?.not() ?: true) && state.isShowBanner) {
                        MapPremiumBanner(
                            text = R.string.live_banner_content,
                            onClickClose = { onIntent(LiveViewModel.Intent.UpdateBannerVisibility(false)) },
                            onClickBanner = {
                                onIntent(LiveViewModel.Intent.NavigatePurchaseScreen)
                            }
                        )
                    }
                }
            }
        }

        // Popups are composed after the main column and follow state.popupUiState.
        LivePopupContents(state, onIntent)

        // The receiver is tied to the video content. Leaving it unregisters the receiver and
        // dismisses the tooltip; the stream is stopped by the player's exit, not here.
        DisposableEffect(Unit) {
            // Each handler forwards what it receives to onIntent, so broadcasts become view-model
            // intents.
            val receiver = DriveStatusReceiver(
                OnDemandSuccessHandler(onIntent),
                OnDemandFailureHandler(onIntent),
                DriveStatusHandler(onIntent),
            )
            // The filter matches only this one action string, so no other broadcast reaches the
            // receiver.
            val intentFilter = IntentFilter().apply {
                addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
            }
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
            ContextCompat.registerReceiver(
                context,
                receiver,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            // Keyed on Unit, so the receiver is registered once and kept until this content leaves
            // composition. The returned object handles the unregistering.
            UnregisterReceiverOnDispose(context, receiver, onIntent)
        }
    }
}

/**
 * The iccid parameter is compared against plan code strings, and those codes decide the help text,
 * the tooltip offset and which actions appear.
 */
@Composable
private fun LiveTopBar(
    iccid: String,
    state: LiveViewModel.State,
    onIntent: (LiveViewModel.Intent) -> Unit,
    onClickHistory: () -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val isPurchaseHidden =
        SharedPreferenceUtil.getBooleanSharedPreference(context, SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN)
    val seconds = state.carPositionInfo.maxLiveSec
    // Positive seconds become whole minutes, and anything else is shown as is. For example, 600
    // gives "10", 90 gives "1" and 0 gives "0".
    val time = (if (seconds > 0) seconds / 60 else seconds).toString()
    // Codes 105 to 108 use the newer layout. Within that range, 107 and 108 are premium and 105
    // and 106 are basic, while 101 to 104 are legacy.
    val isGsLiveUi = listOf("105", "106", "107", "108").contains(iccid)
    val isLegacyLiveUi = listOf("103", "104", "101", "102").contains(iccid)
    val isPremiumLiveUi = listOf("107", "108").contains(iccid)
    val isBasicLiveUi = listOf("105", "106").contains(iccid)
    // The legacy, premium and basic groups don't overlap, so at most one of those branches
    // matches. Codes outside 101 to 108 fall through to live_help_1.
    val topBarHelpMessage = when {
        isLegacyLiveUi -> stringResource(R.string.live_help_legacy, time)
        isPremiumLiveUi -> stringResource(R.string.live_help_premium)
        isBasicLiveUi -> stringResource(R.string.live_help_basic, time)
        else -> stringResource(R.string.live_help_1, time)
    }
    val helpItem = TopBarAction.Toggle(
        imgResNormal = DesignR.drawable.conre_btn_help_nor,
        imgResSelected = DesignR.drawable.conre_btn_help_sel,
        onSelectedChange = { checked ->
            if (checked) {
                // Each message keeps only the text after its last "- ". For example, "a- b- c"
                // gives "c", and text without "- " is kept whole.
                val help = listOf(
                    topBarHelpMessage,
                    context.getString(R.string.live_help_2)
                ).map { it.split("- ").last() }
                // The tooltip is offset 41 dp down only for codes 105 to 108.
                val yOffset = if (isGsLiveUi) {
                    41.dp
                } else {
                    0.dp
                }
                onIntent(LiveViewModel.Intent.ShowTooltip(TooltipUiState.Help(help, yOffset)))
            } else {
                onIntent(LiveViewModel.Intent.DismissTooltip)
            }
        },
        deselectDuration = 5000L
    )
    val historyItem = TopBarAction.Normal(
        imgRes = DesignR.drawable.conre_btn_parking_history_nor,
        onClick = onClickHistory
    )

    // History is shown for codes 105 to 108, except basic codes when purchases are hidden. For
    // example, 107 with hidden purchases shows both actions, 105 with hidden purchases shows help
    // only, and 103 always shows help only.
    val items = if (isGsLiveUi && (isPurchaseHidden && isBasicLiveUi).not()) listOf(
        helpItem,
        historyItem
    ) else listOf(helpItem)
    TopBar(
        title = stringResource(R.string.live),
        onBackClick = onBack,
        actions = items,
    )
}

/**
 * The camera is re-centred on latLng whenever the padding changes and when the map finishes
 * loading. The top content padding shifts the visible centre below the overlay.
 */
@Composable
private fun MapContents(
    cameraState: CameraPositionState,
    latLng: LatLng,
    padding: Dp,
) {
    // Keyed on padding only, so a change in overlay height re-centres on the latLng of that
    // moment. Position updates alone are handled by LiveContent's camera move.
    LaunchedEffect(padding) {
        val liveCurrentPosition = CameraPosition.fromLatLngZoom(latLng, 17f)
        cameraState.position = liveCurrentPosition
    }

    // Compass, my-location button, rotation, tilt and zoom controls are all off, so the camera
    // stays north-up and flat, and only pan and pinch zoom remain.
    val uiSettings = MapUiSettings(
        compassEnabled = false,
        myLocationButtonEnabled = false,
        rotationGesturesEnabled = false,
        tiltGesturesEnabled = false,
        zoomControlsEnabled = false,
    )

    // onMapLoaded sets the camera again at zoom 17, because a position applied before the map
    // loads may not reflect the content padding.
    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraState,
        uiSettings = uiSettings,
        onMapLoaded = {
            cameraState.position = CameraPosition.fromLatLngZoom(latLng, 17f)
        },
        contentPadding = PaddingValues(top = padding)
    ) {
        // rememberUpdatedMarkerState moves the existing marker to each new latLng instead of
        // creating a new marker.
        val pinState = rememberUpdatedMarkerState(position = latLng)
        val bitmapDescriptor = BitmapDescriptorFactory.fromResource(
            DesignR.drawable.conre_ic_map_pin
        )
        // Anchoring at horizontal centre and bottom puts the tip of the pin image on the
        // coordinate.
        Marker(
            state = pinState,
            anchor = Offset(0.5f, 1f),
            icon = bitmapDescriptor
        )
    }
}

/**
 * Parses a full date-time string and formats it with an AM/PM clock. The Context receiver is not
 * used in the body.
 */
internal fun Context.formatAmPmTime(inAddr: String?): String {
    // Null or empty input returns an empty string at once, and a string that fails to parse also
    // gives an empty string through the elvis return.
    val addr = when {
        inAddr.isNullOrEmpty() -> return ""
        else -> LocalDateTime.parseOrNull(inAddr, fullDateFormat)
    } ?: return ""

    return addr.toAmPmString()
}
