/*
 * Shows the geofence zone list: the view model's state is collected with lifecycle awareness, and
 * the screen renders either an empty message or the zone rows, with a register button below. Every
 * user action becomes a GeofenceViewModel.Intent passed through dispatch. The view model answers
 * by changing popupUiState, and the when blocks at the end of GeofenceScreen each match one popup
 * type, so at most one dialog is drawn for a given state. The zone limit is read from shared
 * preferences during composition; it decides which rows are active and whether registering is
 * allowed. Init is dispatched once on entry, and the tooltip is dismissed when the screen leaves
 * composition.
 */
package com.pritabex.dashcamconnected.presentation.geofence

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.components.topbar.TopBarAction
import com.talrevia.dashcam.core.design.state.TooltipUiState
import com.talrevia.dashcam.core.design.style.Gray100
import com.talrevia.dashcam.core.design.style.Gray200
import com.talrevia.dashcam.core.design.style.Gray400
import com.talrevia.dashcam.core.design.style.Gray500
import com.talrevia.dashcam.core.design.style.Gray900
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.model.GeofenceZone
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.iap.PurchaseSuccessPopup
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.getCurrentChargeCode
import com.pritabex.dashcamconnected.util.getCurrentIccid
import com.pritabex.dashcamconnected.util.convertDist

@Composable
fun GeofenceScreen(viewModel: GeofenceViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val dispatch = viewModel::intent
    val state by viewModel.state.collectAsStateWithLifecycle()


    // This is read again on every recomposition. When it is true, the limit is fixed at 2, row
    // clicks are disabled in GeofenceListItem, and the register button always leads to the
    // GeofenceMax popup.
    val isPurch =
        SharedPreferenceUtil.getBooleanSharedPreference(context, SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN)
    val maxCount = if (isPurch) {
        2
    } else {
        val maxStr = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_GEOFENCE_ZONE_MAX)
        // The fallback applies when the stored value is not an integer. Example: a stored "3"
        // gives 3, while an unparsable value with four zones gives 2, so only the first two rows
        // are active. With no zones it gives 0, which matches the empty-list branch below.
        maxStr.toIntOrNull() ?: if (state.geofenceZoneList.isNotEmpty()) 2 else 0
    }




    Column(
        modifier = Modifier
            .background(Color.Transparent)
            .statusBarsPadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GeofenceTopBar(dispatch, onBack)

        // GeofenceEmptyContent and GeofenceListContent both take the leftover height with
        // weight(1f), which keeps the register button at the bottom in either case.
        if (state.geofenceZoneList.isEmpty()) {
            GeofenceEmptyContent()
        } else {
            GeofenceListContent(
                geofenceZones = state.geofenceZoneList,
                maxCount = maxCount,
                isPurch = isPurch,
                isClick = { status, geofenceZone ->
                    if (status) {
                        // The status argument is the row's isActive flag. Active rows open the
                        // zone, and rows past the limit instead raise a Confirm popup that offers
                        // the upgrade.
                        dispatch(GeofenceViewModel.Intent.OnClickZone(geofenceZone))
                    } else {
                        val text = context.getString(R.string.geofence_zone_upgrade)
                        dispatch(GeofenceViewModel.Intent.ShowPopup(PopupUiState.Confirm(text)))
                    }
                },
                onCloseClick = { geofenceZone ->
                    dispatch(GeofenceViewModel.Intent.OnClickRemoveZone(geofenceZone))
                }
            )
        }

        Box(
            modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Registering is dispatched only when the purchase flag is off and the list is shorter
            // than maxCount. Example: maxCount 2 with two zones fails the size check and shows
            // GeofenceMax instead.
            PrimaryButton(
                stringResource(R.string.regi_geofence),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    if (!isPurch && state.geofenceZoneList.size < maxCount) dispatch(GeofenceViewModel.Intent.OnClickRegister)
                    else dispatch(GeofenceViewModel.Intent.ShowPopup(PopupUiState.GeofenceMax))
                },
            )
        }

    }

    // With Unit as the key, Init runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        dispatch(GeofenceViewModel.Intent.Init)
    }

    SpecificUiComponent(viewModel = viewModel)

    // The onDispose block clears any help tooltip opened from the top bar toggle once this screen
    // leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            dispatch(GeofenceViewModel.Intent.DismissTooltip)
        }
    }
    // The smart-cast popup supplies the zone for both the message and the removal. Dismissing
    // before RequestRemoveZone closes the dialog first, and the id is captured from the popup, not
    // from the current list.
    when (val popup = state.popupUiState) {
        is PopupUiState.ConfirmDeleteGeofence -> {
            val msg = stringResource(R.string.geofence_zone_remove, popup.zone.name)
            DefaultTitlePopup(
                contentText = msg,
                positiveText = stringResource(R.string.yes),
                negativeText = stringResource(R.string.no),
                onPositiveClick = {
                    dispatch(GeofenceViewModel.Intent.DismissPopup)
                    dispatch(GeofenceViewModel.Intent.RequestRemoveZone(popup.zone.id))
                },
                onNegativeClick = {
                    dispatch(GeofenceViewModel.Intent.DismissPopup)

                }
            )
        }

        else -> {}
    }


    // The limit message uses this composable's maxCount. That value can differ from the number in
    // the top bar's help tooltip, whose fallback is 5.
    when (state.popupUiState) {
        is PopupUiState.GeofenceMax ->
            DefaultTitlePopup(
                contentText = "${stringResource(R.string.geofence_zone_limit)}\n${stringResource(R.string.geofence_help_2, maxCount)}",
                cancelable = false,
                onPositiveClick = { dispatch(GeofenceViewModel.Intent.DismissPopup) },
                positiveText = stringResource(R.string.confirm)
            )

        else -> {}
    }

    // On confirm, the dialog is dismissed first, then purchase navigation is requested with the
    // values returned by getCurrentIccid and getCurrentChargeCode, read at click time.
    when (val c = state.popupUiState) {
        is PopupUiState.Confirm -> {
            DefaultTitlePopup(
                title = stringResource(R.string.ticket_upgrade_info),
                contentText = c.text,
                cancelable = false,
                onPositiveClick = {
                    dispatch(GeofenceViewModel.Intent.DismissPopup)
                    dispatch(GeofenceViewModel.Intent.OnClickNavigatePurchase(getCurrentIccid(context), getCurrentChargeCode(context)))
                },
                positiveText = stringResource(R.string.upgrade)
            )
        }

        else -> {}
    }

    // This only reports the result; dismissing clears popupUiState without any other intent.
    when (val purchaseUi = state.popupUiState) {
        is PopupUiState.PurchaseSuccess -> {
            PurchaseSuccessPopup(
                purchaseUi.info,
                onClickPositive = {
                    dispatch(GeofenceViewModel.Intent.DismissPopup)
                }
            )
        }

        else -> {}
    }

    // Unlike the limit and upgrade dialogs, this one does not set cancelable = false.
    when (state.popupUiState) {
        is PopupUiState.PurchaseFail -> DefaultTitlePopup(
            title = stringResource(R.string.purchase_fal_title),
            contentText = stringResource(R.string.purchase_fail_desc),
            onPositiveClick = { dispatch(GeofenceViewModel.Intent.DismissPopup) },
            positiveText = stringResource(R.string.confirm)
        )

        else -> {}
    }

}


/**
 * The ColumnScope receiver is what allows weight(1f), so the message is centred in the space above
 * the register button.
 */
@Composable
private fun ColumnScope.GeofenceEmptyContent() {
    Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(text = stringResource(R.string.geofence_zone_list_empty))
    }
}

/**
 * A row is active when its index is below maxCount. Example: with maxCount 2 and three zones,
 * indices 0 and 1 are active, while index 2 is drawn grey and a tap on it raises the upgrade
 * popup.
 */
@Composable
private fun ColumnScope.GeofenceListContent(
    maxCount: Int, isPurch: Boolean,
    geofenceZones: List<GeofenceZone>,
    isClick: (Boolean, GeofenceZone) -> Unit,
    onCloseClick: (GeofenceZone) -> Unit
) {
    LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
        // itemsIndexed supplies the position that both the active check and the numbered icon
        // depend on.
        itemsIndexed(geofenceZones) { i, geofenceZone ->
            GeofenceListItem(i = i, isPurch = isPurch, geofenceZone = geofenceZone, isActive = i < maxCount, onClick = {
                isClick(it, geofenceZone)
            }, onCloseClick = {
                onCloseClick(geofenceZone)
            })

            HorizontalDivider(thickness = 1.dp, color = Gray100)
        }
    }
}


/**
 * The row click reports isActive rather than acting itself, leaving the choice between opening the
 * zone and upselling to the caller. The close button is not gated by isActive or isPurch.
 */
@Composable
internal fun GeofenceListItem(
    i: Int,
    isPurch: Boolean,
    geofenceZone: GeofenceZone,
    isActive: Boolean,
    onClick: (Boolean) -> Unit,
    onCloseClick: () -> Unit
) {
    // When isPurch is true the row ignores taps entirely, so neither the open nor the upgrade path
    // can start from it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isPurch) { onClick.invoke(isActive) }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only indices 0 to 4 get an icon; later rows start directly with the spacer.
        GeofenceZoneIndex(i)
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val titleStyle = MaterialTheme.typography.title2_2
            // Inactive rows use lighter greys for both the title and the body text, so zones
            // beyond the limit look disabled.
            AutoSizeText(
                geofenceZone.name, color = if (isActive) Gray900 else Gray400,
                fontSize = titleStyle.fontSize, maxLines = 1, style = titleStyle
            )
            Spacer(modifier = Modifier.height(4.dp))

            // When the distance preference equals "M", the radius is turned into metres (km ×
            // 1000) and passed to convertDist, and the mile label is appended. Example: 1.5 km
            // passes 1500.0. Any other value, including an unset one, prints the km value with the
            // kilometer label. TextUtils.equals also accepts a null preference.
            val distanceStr = if (TextUtils.equals(
                    SharedPreferenceUtil.getSharedPreference(
                        DartNBIOTApplication.getContext(),
                        SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED
                    ), "M"
                )
            ) "${
                String.format(
                    convertDist(geofenceZone.getRadiusKm().times(1000)),
                    "%.1f"
                )
            }${stringResource(R.string.mile)}" else "${geofenceZone.getRadiusKm()}${stringResource(R.string.kilometer)}"


            val bodyStyle = MaterialTheme.typography.body2_2
            // The address and the distance text sit on separate lines within one Text.
            Text(text = "${geofenceZone.getAddress()}\n$distanceStr", color = if (isActive) Gray500 else Gray200, style = bodyStyle)

        }
        // This dispatches OnClickRemoveZone through onCloseClick, and the deletion itself waits
        // for the ConfirmDeleteGeofence dialog.
        DrawableImageButton(
            resId = com.talrevia.dashcam.core.design.R.drawable.conre_ic_close_black_nor, modifier = Modifier.align(Alignment.CenterVertically),
            values = PaddingValues(4.dp),
            onClick = onCloseClick
        )
        Spacer(modifier = Modifier.width(4.dp))
    }
}

@Composable
private fun GeofenceTopBar(dispatch: (GeofenceViewModel.Intent) -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current

    val maxStr = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_GEOFENCE_ZONE_MAX)
    // The help text falls back to 5 when the stored value is not an integer. This is independent
    // of the 2-or-0 fallback used by GeofenceScreen.
    val maxCount = maxStr.toIntOrNull() ?: 5

    TopBar(
        title = stringResource(R.string.setting_geofence),
        containerColor = Color.Transparent,
        onBackClick = onBack,
        actions = listOf(
            TopBarAction.Normal(imgRes = R.drawable.conre_btn_live_history_nor,
                onClick = { dispatch(GeofenceViewModel.Intent.OnClickView) }
            ),
            TopBarAction.Toggle(
                imgResNormal = com.talrevia.dashcam.core.design.R.drawable.conre_btn_help_nor,
                imgResSelected = com.talrevia.dashcam.core.design.R.drawable.conre_btn_help_sel,
                onSelectedChange = { isToggled ->
                    if (isToggled) {
                        // '보일' 때 실행할 로직 (도움말 보기)
                        val uiToShow = TooltipUiState.Help(
                            listOf(
                                context.getString(R.string.geofence_help_1),
                                context.getString(R.string.geofence_help_2, maxCount),
                                context.getString(R.string.geofence_help_3)
                            )
                        )
                        // The three help strings are resolved when the toggle turns on, so the
                        // second one embeds the maxCount read at this composition.
                        dispatch(GeofenceViewModel.Intent.ShowTooltip(uiToShow))


                    } else {
                        // 숨길 때 실행할 로직 (도움말 닫기)
                        dispatch(GeofenceViewModel.Intent.DismissTooltip)
                    }
                },
                // 3초 후 자동으로 닫히도록 설정
                deselectDuration = 3000L
            )
        ),
    )
}

/**
 * Position i maps to drawable i+1. Example: i = 0 draws the first icon, while i = 5 or any
 * negative index makes getOrNull return null.
 */
@Composable
private fun GeofenceZoneIndex(i: Int) {
    // 목록에 없는 순번이면 아이콘을 그리지 않음
    val res = listOf(
        R.drawable.conre_ic_list_geofence1,
        R.drawable.conre_ic_list_geofence2,
        R.drawable.conre_ic_list_geofence3,
        R.drawable.conre_ic_list_geofence4,
        R.drawable.conre_ic_list_geofence5
    ).getOrNull(i) ?: return

    DrawableImage(res)
}
