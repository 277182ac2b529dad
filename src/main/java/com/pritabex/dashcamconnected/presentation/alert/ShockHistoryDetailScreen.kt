/*
 * Shows the detail page for one shock alert: a title, a header, a map pinned at the event
 * location, front and rear thumbnails with upload status, bottom map buttons, an optional premium
 * banner and a popup picked from the view model's state. ShockHistoryDetailScreen gets the view
 * model, sends it an init intent (from push data or from the passed shockInfo), collects its side
 * effects into navigation callbacks, and listens for a share-result broadcast to save images.
 * ShockHistoryDetailContent is stateless apart from map-gesture flags: it renders the State and
 * turns every user action into an Intent. MapContents and getUploadStatusText are helpers it calls
 * each recomposition.
 */
package com.pritabex.dashcamconnected.presentation.alert

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.RadioButtonPopup
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.model.ShockHistoryUiData
import com.talrevia.dashcam.core.design.screen.MapBottomButtons
import com.talrevia.dashcam.core.design.screen.ShockHistoryDetailHeader
import com.talrevia.dashcam.core.design.screen.ShockHistoryDetailThumbnail
import com.talrevia.dashcam.core.design.style.White
import com.talrevia.dashcam.core.design.utils.getResourceHeight
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.VideoDeviceType
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryDetailViewModel.Intent
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.presentation.live.MapPremiumBanner
import com.pritabex.dashcamconnected.ui.helper.SaveImageHelper
import com.pritabex.dashcamconnected.util.PermissionUtil
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.bitmapDescriptor
import com.pritabex.dashcamconnected.util.getClientKey
import com.pritabex.dashcamconnected.util.getCurrentChargeCode
import com.pritabex.dashcamconnected.util.getCurrentIccid
import kotlinx.coroutines.launch

@Composable
fun ShockHistoryDetailScreen(
    shockInfo: ShockHistoryInfo?,
    from: String,
    pushLogId: String,
    fromPushFlag: Boolean,
    isSupportRemotePlay: () -> Boolean,
    navigateToBack: () -> Unit,
    navigateToPermissionSettings: () -> Unit,
    navigateToImageViewer: (List<String>) -> Unit,
    navigateToPlayer: (ShockHistoryDetailViewModel.Effect.NavigateToPlayer) -> Unit,
    navigateToShareImage: (String, List<String>, List<String>) -> Unit,
    navigateToPurchaseScreen: () -> Unit,
    mainDongle: DongleInfo,
    requestShowShareLocation: (lat: Double, lng: Double) -> Unit,
    requestRemotePlay: (logId: String) -> Unit,
    showCantUploadVideoToast: (chargeCode: Int) -> Unit,
    onConnectUiState: (BaseViewModel) -> Unit,
    checkShowReviewPopup: () -> Unit,
) {
    val context = LocalContext.current
    val viewModel = viewModel<ShockHistoryDetailViewModel>()
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Read from the current state rather than from shockInfo, so after a push init this follows
    // whatever history item the view model loaded.
    val fromImageType = uiState.selectedShockHistory.isImageType
    // The system back handler and the top bar both use this lambda, so both check for the review
    // popup first, and only after a thumbnail has been shown, before navigating back.
    val onClickTopbar: () -> Unit = {
        if (viewModel.isSuccessShowThumbnail()) {
            checkShowReviewPopup()
        }
        navigateToBack()
    }
    ConnectedBackHandler(true, onClickTopbar)
    ShockHistoryDetailContent(
        uiState = uiState,
        viewModelInterface = viewModel::intent,
        fromImageType = fromImageType,
        onBackBtn = onClickTopbar,
        isSupportRemotePlay = isSupportRemotePlay,
        mainDongle = mainDongle
    )
    // Side-effect collection suspends for as long as this composition lives, so it has its own
    // LaunchedEffect; the init effect below runs alongside it instead of waiting behind it.
    // onConnectUiState is handed the view model before collecting starts.
    LaunchedEffect(Unit) {
        onConnectUiState(viewModel)
        viewModel.sideEffect.collect(
            ShockHistoryDetailEffectCollector(
                onNavigatePermissionSettings = navigateToPermissionSettings,
                onNavigateToPlayer = navigateToPlayer,
                onShowShareLocation = requestShowShareLocation,
                onRequestRemotePlay = requestRemotePlay,
                onCantVideoUploadToast = showCantUploadVideoToast,
                context = context,
                onNavigateImageViewer = navigateToImageViewer,
                onNavigateShareImage = navigateToShareImage,
                onNavigatePurchase = navigateToPurchaseScreen,
                viewModel = viewModel
            )
        )
    }

    LaunchedEffect(Unit) {
        // A push entry only knows a log id, so the view model loads the item by pushLogId and
        // iccid. Otherwise shockInfo is used; if shockInfo is null here no init intent is sent at
        // all.
        if (from == "push" || fromPushFlag) {
            viewModel.intent(
                Intent.InitFromPush(
                    iccid = getCurrentIccid(context),
                    pushLogId = pushLogId,
                    clientKey = context.getClientKey()
                )
            )
        } else {
            shockInfo?.let {
                viewModel.intent(
                    Intent.Init(
                        selectedShockHistory = it,
                        mainDongle = mainDongle,
                        clientKey = context.getClientKey()
                    )
                )
            }
        }
    }

    LaunchedEffect(Unit) {
        // Seeds banner visibility once from the dongle's flag; the banner's close button later
        // sends the same intent with false.
        viewModel.intent(Intent.UpdateBannerVisibility(mainDongle.isPremiumOverIn14Days))
    }

    // The receiver is registered for exactly the life of this composition and removed in
    // onDispose, so leaving the screen does not leave a registration behind.
    DisposableEffect(Unit) {
        val broadcastReceiver = ShareResultReceiver {
            // Reads state.value when the broadcast arrives rather than capturing uiState, so the
            // lists are the latest ones. Front images win; the rear list is used only when the
            // front list is empty, and if both are empty an empty list reaches the save helper.
            val saveImageList = viewModel.state.value.run {
                frontList.ifEmpty { rearList }
            }
            saveImageWithToast(context, SaveImageHelper(), saveImageList) { message ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app, and that
        // action string must match the sender's.
        ContextCompat.registerReceiver(context, broadcastReceiver, IntentFilter().apply {
            addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        onDispose { context.unregisterReceiver(broadcastReceiver) }
    }

    SpecificUiComponent(viewModel)
}

/**
 * Picks the text shown over the thumbnails from the charge code and the per-channel states,
 * checked in order, so the first match wins. Example: channelCount 2, stateForward "C",
 * stateBackward "U" gives the uploading text. With channelCount 1 and the same states the backward
 * "U" is skipped by isUploading, but the check further down still sees it and returns "".
 */
private fun getUploadStatusText(context: Context, info: ShockHistoryInfo): String {
    // For these charge codes, and for image-type items on the next check, no status text is shown
    // at all.
    if (listOf("105", "106", "109", "110").contains(getCurrentChargeCode(context))) {
        return ""
    }
    if (info.isImageType) {
        return ""
    }
    val forwardUploadStatus = info.stateForward
    val backwardUploadStatus = info.stateBackward
    // Only a channel count of exactly 2 lets the backward state count in the "U" and "R" checks.
    val isMultichannel = info.channelCount == 2
    val isUploading =
        forwardUploadStatus == "U" || (isMultichannel && backwardUploadStatus == "U")
    if (isUploading) {
        return context.getString(R.string.cloude_uploading)
    }

    // Only icon types "01" and "03" turn an "R" state into the uploading text. Example: iconType
    // "02" with stateForward "R" fails this, finds no "C" or "U", and ends with the check-upload
    // text.
    val canCheckUpload =
        info.iconType == "01" || info.iconType == "03"

    val isChecking =
        forwardUploadStatus == "R" || (isMultichannel && backwardUploadStatus == "R")

    if (canCheckUpload && isChecking) {
        return context.getString(R.string.cloude_uploading)
    }
    // Unlike the checks above, this tests both states whatever the channel count, so a "C" or "U"
    // on either side hides the text.
    if (listOf(
            forwardUploadStatus,
            backwardUploadStatus
        ).any { it in listOf("C", "U") }
    ) {
        return ""
    }
    return context.getString(R.string.check_upload)
}

/**
 * Draws the Google map with one shock-pin marker at the event coordinates, and keeps both camera
 * and marker there at zoom 17 whenever the info changes or the map finishes loading.
 */
@Composable
private fun MapContents(
    uiState: ShockHistoryDetailViewModel.State,
    info: ShockHistoryInfo,
    cameraPositionState: CameraPositionState,
    hasThumbnail: Boolean,
    hasRearThumbnail: Boolean,
) {
    // The top padding applies only when the thumbnail panel will really cover part of the map: the
    // item has a thumbnail, at least one list has URIs, and at least one side is available.
    val hasAnyThumbnail = uiState.frontList.isNotEmpty() || uiState.rearList.isNotEmpty()
    val hasForwardThumbnail = info.isAvailableForwardThumbnail
    val hasRearThumbnailAvailable = info.isAvailableRearThumbnail
    val hasThumbnailAndAvailable = hasThumbnail && hasAnyThumbnail && (hasForwardThumbnail || hasRearThumbnailAvailable)
    val showRearThumbnail = hasRearThumbnail && hasRearThumbnailAvailable
    val context = LocalContext.current
    
    // 핀의 실제 위치가 지도 중앙이 되도록 상단 패딩 계산
    val topPadding = if (hasThumbnailAndAvailable) {
        // Example: with a rear thumbnail shown, padding is 248.dp plus the pin drawable's height;
        // front only gives 130.dp plus the pin height. The taller value leaves room for the second
        // row.
        val baseTopPadding = if (showRearThumbnail) 248.dp else 130.dp
        val pinHeight = getResourceHeight(com.talrevia.dashcam.core.design.R.drawable.conre_ic_map_pin_shock)
        baseTopPadding + pinHeight
    } else 0.dp

    val contentPadding = PaddingValues(top = topPadding)

    // Setting position on every recomposition keeps the remembered marker state in step with the
    // current info even when the effect below has not re-run.
    val markerState = rememberUpdatedMarkerState()
    markerState.position = LatLng(info.lat, info.lng)

    // Keyed on info, so selecting or loading a different item re-centers the camera. The camera
    // state's initial position is only used the first time.
    LaunchedEffect(info) {
        val latLng = LatLng(info.lat, info.lng)
        markerState.position = latLng
        cameraPositionState.move(
            CameraUpdateFactory.newLatLngZoom(latLng, 17f)
        )
    }

    // Rotation, tilt, compass, zoom and location controls are off, so only pan and pinch-zoom
    // gestures can move the map. contentPadding shifts the point the camera centers on below the
    // thumbnail panel.
    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        uiSettings = MapUiSettings(
            compassEnabled = false,
            myLocationButtonEnabled = false,
            rotationGesturesEnabled = false,
            tiltGesturesEnabled = false,
            zoomControlsEnabled = false
        ),
        contentPadding = contentPadding,
        onMapLoaded = {
            val newLatLng = LatLng(info.lat, info.lng)
            markerState.position = newLatLng
            cameraPositionState.move(
                CameraUpdateFactory.newLatLngZoom(newLatLng, 17f)
            )
        }
    ) {
        Marker(
            state = markerState,
            icon = bitmapDescriptor(context, com.talrevia.dashcam.core.design.R.drawable.conre_ic_map_pin_shock)
        )
    }
}

/**
 * Renders the whole page from State and passes every action to viewModelInterface as an Intent.
 * The only local state is the pair of flags that decide whether a user drag hides the thumbnails.
 */
@Composable
private fun ShockHistoryDetailContent(
    uiState: ShockHistoryDetailViewModel.State,
    viewModelInterface: (ShockHistoryDetailViewModel.Intent) -> Unit,
    fromImageType: Boolean,
    onBackBtn: () -> Unit,
    isSupportRemotePlay: () -> Boolean,
    mainDongle: DongleInfo,
) {
    val context = LocalContext.current
    val info = uiState.selectedShockHistory
    val scope = rememberCoroutineScope()
    // isMapMoving becomes true once the user drags the map and hides the thumbnail panel.
    // skipGesture marks camera moves started by this code, so they are ignored and, when they
    // finish, the panel is shown again.
    var isMapMoving by remember { mutableStateOf(false) }
    var skipGesture by remember { mutableStateOf(false) }
    val formattedTime = info.parseFormattedTime()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(White)
    ) {
        // Icon types "01", "02" and "03" pick their own title; any other value, including an empty
        // one, falls back to the generic shock alert title.
        val shockTypeText = when (info.iconType) {
            "01" -> stringResource(R.string.setting_push_bump_drive)
            "02" -> stringResource(R.string.setting_push_shock)
            "03" -> stringResource(R.string.setting_push_sos_regist)
            else -> stringResource(R.string.shock_alert)
        }
        TopBar(
            title = shockTypeText,
            onBackClick = onBackBtn
        )

        ShockHistoryDetailHeader(
            uiData = ShockHistoryUiData(
                info.logId,
                info.time,
                info.address.ifBlank { context.getString(R.string.no_address) },
                info.designIconType,
                false
            ),
            timeText = formattedTime
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Remembered, so this starting position at zoom 17 is used only on first composition;
            // later re-centering is done by MapContents and the buttons below.
            val cameraPositionState = rememberCameraPositionState(
                init = {
                    position = CameraPosition.fromLatLngZoom(
                        LatLng(info.lat, info.lng),
                        17f
                    )
                }
            )
            
            // Runs each time isMoving flips. Trace: a user drag starts a move with reason GESTURE,
            // so the panel hides; tapping re-center sets skipGesture and animates, and when that
            // move stops isMapMoving goes false, so the panel shows again, and skipGesture is
            // cleared.
            LaunchedEffect(cameraPositionState.isMoving) {
                if (cameraPositionState.isMoving) {
                    val reason = cameraPositionState.cameraMoveStartedReason
                    if (!skipGesture && reason == CameraMoveStartedReason.GESTURE) {
                        isMapMoving = true
                    }
                } else {
                    if (skipGesture) isMapMoving = false
                    skipGesture = false
                }
            }

            MapContents(
                uiState = uiState,
                info = info,
                cameraPositionState = cameraPositionState,
                hasThumbnail = info.hasThumbnail,
                hasRearThumbnail = info.hasRearThumbnail
            )

            // The thumbnail panel and the re-center on list changes exist only for items that have
            // a thumbnail.
            if (info.hasThumbnail) {
                // Neither flag can be true for image-type items; otherwise each is true only when
                // that channel's state is exactly "C".
                val hasForwardThumbnail = !info.isImageType && info.stateForward == "C"
                val hasRearThumbnail = !info.isImageType && info.stateBackward == "C"
                
                // When thumbnail URIs arrive or change, the camera snaps back to the event
                // location. skipGesture is set first so this move is not treated as a user drag.
                LaunchedEffect(uiState.frontList, uiState.rearList) {
                    skipGesture = true
                    cameraPositionState.move(
                        CameraUpdateFactory.newLatLng(
                            LatLng(info.lat, info.lng)
                        )
                    )
                }

                val uploadStatusText = getUploadStatusText(context, info)
                ShockHistoryDetailThumbnail(
                    thumbnailMessage = uploadStatusText,
                    showOverlay = false,
                    visible = !isMapMoving,
                    showTimestamp = fromImageType,
                    enableSelect = hasForwardThumbnail,
                    enableDelete = hasRearThumbnail,
                    frontLabelRes = R.string.shock_history_image_front,
                    rearLabelRes = R.string.shock_history_image_rear,
                    frontUris = uiState.frontList,
                    rearUris = uiState.rearList,
                    onClickThumbnail = { isFront ->
                        viewModelInterface(
                            Intent.OnClickThumbnail(
                                isFront = isFront,
                                isConnected = mainDongle.isConnected,
                                clientKey = context.getClientKey()
                            )
                        )
                    },
                    onClickDownloadImage = { isFront ->
                        val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        } else {
                            arrayOf()
                        }
                        val denied = if (isFront) "STORAGE_FRONT" else "STORAGE_REAR"
                        if (PermissionUtil(context as BaseActivity, permissions).execute(context::class.java.simpleName, denied, null, null)) {
                            viewModelInterface(ShockHistoryDetailViewModel.Intent.RequestDownloadImage(isFront))
                        }
                    }
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalAlignment = Alignment.Bottom,
            ) {
                val isBumpDrive = info.iconType == "01"
                val isSupportRemotePlayValue = isSupportRemotePlay()
                // The weighted spacer pushes the map buttons to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // The second lambda re-centers with animation; skipGesture is set before animate
                // so the resulting move does not hide the thumbnails.
                MapBottomButtons(
                    Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
                    { viewModelInterface(Intent.OnClickShare) },
                    {
                        scope.launch {
                            skipGesture = true
                            cameraPositionState.animate(
                                CameraUpdateFactory.newLatLng(LatLng(info.lat, info.lng))
                            )
                        }
                    }
                )
            }

            // The closed-banner flag is kept per iccid in a shared-preference array, so closing it
            // for one device does not hide it for another. It is read again on every
            // recomposition, and a missing array counts as not closed.
            val isClosePremiumBanner = SharedPreferenceUtil.getArraySharedPreference(
                context,
                SharedPreferenceKeys.KEY_IS_CLOSE_LIVE_PREMIUM_BANNER
            )?.contains(getCurrentIccid()) ?: false

            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 32.dp)
            ) {
                // The banner needs both the state flag and no stored close for this iccid; its
                // close and purchase actions only send intents.
                if (!isClosePremiumBanner && uiState.isShowBanner) {
                    MapPremiumBanner(
                        R.string.shock_detail_banner_content,
                        { viewModelInterface(Intent.UpdateBannerVisibility(false)) },
                        { viewModelInterface(Intent.NavigatePurchaseScreen) }
                    )
                }
            }
        }
    }

    // Composed after the Column so the popup draws over the page. Every confirming action sends
    // DismissPopup first, then any follow-up intent; an unmatched or null popup state shows
    // nothing.
    when (val popupUiState = uiState.popupUiState) {
        is PopupUiState.SimpleMessage -> {
            DefaultTitlePopup(
                contentText = stringResource(popupUiState.text),
                positiveText = stringResource(R.string.confirm),
                onPositiveClick = { viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup) }
            )
        }

        is PopupUiState.UploadVideoCountOver -> {
            DefaultTitlePopup(
                contentText = "${stringResource(popupUiState.text)} (${stringResource(R.string.monthly_limit, popupUiState.max)})",
                positiveText = stringResource(R.string.confirm),
                onPositiveClick = { viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup) }
            )
        }

        is PopupUiState.PermissionDenied -> {
            DefaultTitlePopup(
                contentText = "${stringResource(R.string.permission_denied_message_1)}\n${stringResource(R.string.permission_denied_message_2)}",
                positiveText = stringResource(R.string.go_permission_settings),
                negativeText = stringResource(R.string.no),
                onPositiveClick = {
                    viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup)
                    viewModelInterface(ShockHistoryDetailViewModel.Intent.NavigateToPermissionSettings)
                },
                onNegativeClick = { viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup) }
            )
        }

        is PopupUiState.ConfirmRemotePlay -> {
            DefaultTitlePopup(
                contentText = stringResource(popupUiState.message),
                positiveText = stringResource(R.string.yes),
                negativeText = stringResource(R.string.no),
                onPositiveClick = {
                    viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup)
                    viewModelInterface(ShockHistoryDetailViewModel.Intent.OnRequestRemotePlay(popupUiState.logId))
                },
                onNegativeClick = { viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup) }
            )
        }

        is PopupUiState.PayOver -> {
            // Shock types "03" and "01" get the plain message; any other type also shows the
            // monthly limit built from uploadMaxCount.
            val message = when (popupUiState.shockType) {
                "03", "01" -> stringResource(R.string.cant_video_play_and_download)
                else -> "${stringResource(R.string.cant_video_play_and_download)} ${stringResource(R.string.monthly_limit, popupUiState.uploadMaxCount.toString())}"
            }
            DefaultTitlePopup(
                contentText = message,
                positiveText = stringResource(R.string.confirm),
                onPositiveClick = { viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup) }
            )
        }

        is PopupUiState.ConfirmUploadVideo -> {
            // Without premium every upload covers ALL channels; with premium the popup's isFront
            // flag chooses FRONT or REAR, and the same choice sets the title and the UploadVideo
            // request.
            val dialogType = when {
                !popupUiState.isPremium -> VideoDeviceType.ALL
                popupUiState.isFront -> VideoDeviceType.FRONT
                else -> VideoDeviceType.REAR
            }
            val title = when (dialogType) {
                VideoDeviceType.ALL -> stringResource(R.string.shock_history_confirm_video_upload_all)
                VideoDeviceType.FRONT -> stringResource(R.string.shock_history_confirm_video_upload_premium_1)
                VideoDeviceType.REAR -> stringResource(R.string.shock_history_confirm_video_upload_premium_2)
            }
            // The remaining-count line appears only without premium. Example: remainCount 3 and
            // maxCount 5 give the remain label followed by "(3/5)".
            val subTitle = if (popupUiState.isPremium) ""
            else "${stringResource(R.string.remain_upload_cnt)} (${popupUiState.remainCount}/${popupUiState.maxCount})"

            DefaultTitlePopup(
                contentText = title,
                subText = subTitle,
                positiveText = stringResource(R.string.yes),
                negativeText = stringResource(R.string.no),
                onPositiveClick = {
                    viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup)
                    viewModelInterface(
                        ShockHistoryDetailViewModel.Intent.UploadVideo(
                            logId = uiState.selectedShockHistory.logId,
                            deviceType = dialogType,
                            clientKey = context.getClientKey()
                        )
                    )
                },
                onNegativeClick = { viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup) }
            )
        }

        is PopupUiState.ThumbnailUpload -> {
            // The order of these labels must match the index mapping below.
            val options = listOf(
                stringResource(R.string.front_video),
                stringResource(R.string.rear_video),
                stringResource(R.string.front_rear_video)
            )
            RadioButtonPopup(
                labels = options,
                description = "",
                positiveText = stringResource(R.string.upload),
                negativeText = stringResource(R.string.cancel),
                onPositiveClick = { selectedIndex ->
                    viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup)
                    val videoDeviceType = when (selectedIndex) {
                        0 -> VideoDeviceType.FRONT
                        1 -> VideoDeviceType.REAR
                        else -> VideoDeviceType.ALL
                    }
                    viewModelInterface(
                        ShockHistoryDetailViewModel.Intent.UploadVideo(
                            logId = uiState.selectedShockHistory.logId,
                            deviceType = videoDeviceType,
                            clientKey = context.getClientKey()
                        )
                    )
                },
                onNegativeClick = { viewModelInterface(ShockHistoryDetailViewModel.Intent.DismissPopup) },
            )
        }

        else -> {}
    }
}

/**
 * Preview of the same three-option upload popup with no-op callbacks.
 */
@Preview
@Composable
private fun UploadListPopupPreview() {
    RadioButtonPopup(
        labels = listOf(
            stringResource(R.string.front_video),
            stringResource(R.string.rear_video),
            stringResource(R.string.front_rear_video)
        ),
        description = "",
        positiveText = stringResource(R.string.upload),
        negativeText = stringResource(R.string.cancel),
        onPositiveClick = { _ -> },
        onNegativeClick = {},
    )
}

/**
 * Saves the given image URIs through the helper and reports the result in its callback. The toast
 * sink is passed in, so the broadcast receiver above decides how the message appears. A true
 * success gives the complete message and anything else gives the fail message.
 */
internal fun saveImageWithToast(
    context: Context,
    saveImageHelper: SaveImageHelper,
    saveImageList: List<String>,
    showToast: (String) -> Unit
) {
    saveImageHelper.doSaveImage(context, saveImageList) { success ->
        val message = if (success) {
            context.getString(R.string.toast_image_save_complete)
        } else {
            context.getString(R.string.toast_image_save_fail)
        }
        showToast(message)
    }
}
