/*
 * Renders the alert history screen: a tab row and pager of history items, an edit mode for
 * selecting and deleting items, and confirmation popups. ShockHistoryScreen reads the view model's
 * state, keeps the pager in step with the selected tab and builds the help button for the current
 * tab. It then passes everything to ShockHistoryContent, which turns user actions into
 * ShockHistoryViewModel.Intent values via onIntent. One-off effects from viewModel.sideEffect go
 * to ShockHistoryEffectCollector, which forwards them to the caller's navigation and menu
 * callbacks. Selection state (selectAll, selectedList) lives in ShockHistoryContent rather than
 * the view model and is cleared whenever edit mode is off.
 */
package com.pritabex.dashcamconnected.presentation.alert

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.base.SpecificUiComponent
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.ConnectedTab
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.components.topbar.TopBarAction
import com.talrevia.dashcam.core.design.model.ShockHistoryUiData
import com.talrevia.dashcam.core.design.screen.ShockHistoryPager
import com.talrevia.dashcam.core.design.state.TooltipUiState
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.getFullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.talrevia.dashcam.core.utils.time.toAmPmString
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.GeofenceEventType
import com.pritabex.dashcamconnected.domain.enums.ShockHistoryTab
import com.pritabex.dashcamconnected.domain.model.GeofenceHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShockHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ShocksInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.BaseViewModel
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.getClientKey
import com.pritabex.dashcamconnected.util.getCurrentIccid
import kotlinx.datetime.LocalDateTime

@Composable
fun ShockHistoryScreen(
    viewModel: ShockHistoryViewModel,
    state: ShockHistoryViewModel.State,
    navigateToDetailScreen: () -> Unit,
    removeBadge: () -> Unit,
    toggleBottomMenu: (hide: Boolean) -> Unit,
    requestRemotePlay: (logId: String) -> Unit,
) {
    val context = LocalContext.current
    // This preference is read on every recomposition and decides between three tabs and two, which
    // also sets the pager's page count.
    val isGeofenceSupported = SharedPreferenceUtil.getBooleanSharedPreference(context, SharedPreferenceKeys.KEY_IS_SUPPORT_GEOFENCE)

    // List order gives the page index (0 parking, 1 driving, 2 geofence), and the onItem mapping
    // in ShockHistoryContent filters by these same indexes.
    val tabs = if (isGeofenceSupported) {
        listOf(
            stringResource(R.string.parking),
            stringResource(R.string.driving),
            stringResource(R.string.geofence)
        )
    } else {
        listOf(
            stringResource(R.string.parking),
            stringResource(R.string.driving)
        )
    }
    val pagerState = rememberPagerState(
        pageCount = {
            tabs.size
        }
    )
    // Keyed on selectedTab, this scrolls the pager only when it is on a different page. For
    // example, selectedTab.page 1 with the pager on 0 animates to page 1. It then closes any open
    // tooltip, so help for one tab is not left showing on another.
    LaunchedEffect(state.selectedTab) {
        if (state.selectedTab.page != pagerState.currentPage) {
            pagerState.animateScrollToPage(state.selectedTab.page)
            viewModel.dismissTooltip()
        }
    }

    // This runs on first composition and again each time edit mode flips, closing any tooltip that
    // is open.
    LaunchedEffect(state.isEditMode) {
        viewModel.dismissTooltip()
    }

    // The list is remembered across recompositions but cleared and refilled on each one from the
    // selected tab, so it holds at most one action. TopBar receives a copy through toList().
    val helpActions = remember { arrayListOf<TopBarAction>() }
    when(state.selectedTab) {
        ShockHistoryTab.PARKING -> {
            helpActions.clear()
            helpActions.add(getToggleHelpAction(state.shocksInfo, viewModel))
        }
        ShockHistoryTab.DRIVING -> {
            // On the driving tab, charge codes 105, 106, 109 and 110 get no help button, and every
            // other code gets the same toggle as parking.
            when(state.shocksInfo.charge.code) {
                "105",
                "106",
                "109",
                "110" -> {
                    // 도움말 미표시
                    helpActions.clear()
                }
                else -> {
                    helpActions.clear()
                    helpActions.add(getToggleHelpAction(state.shocksInfo, viewModel))
                }
            }
        }
        ShockHistoryTab.GEOFENCE -> {
            // 지오펜스는 도움말 미제공
            helpActions.clear()
        }
        else -> {}
    }

    // FalseProvider is passed as selectAllProvider, which reaches the pager as
    // isSupportRemotePlay, so remote play is always reported as unsupported on this screen.
    ShockHistoryContent(
        state = state,
        tabs = tabs,
        helpActions = helpActions,
        pagerState = pagerState,
        onIntent = viewModel::intent,
        selectAllProvider = FalseProvider,
        isGeofenceSupported = isGeofenceSupported
    )

    // SideEffect 처리
    LaunchedEffect(Unit) {
        // collect suspends for as long as this effect is alive. Keying on Unit starts it once and
        // cancels it when the screen leaves composition.
        viewModel.sideEffect.collect(
            collector = ShockHistoryEffectCollector(
                navigateToDetailScreen = navigateToDetailScreen,
                removeBadge = removeBadge,
                toggleBottomMenu = toggleBottomMenu,
                requestRemotePlay = requestRemotePlay
            )
        )
    }
    SpecificUiComponent(viewModel)
}

/**
 * On confirm, the popup is dismissed first and then up to two delete intents are sent: one for
 * shock histories, with the client key, and one for geofence histories. Each is sent only if its
 * list is non-empty. The device id comes from the KEY_UUID_CATM1 preference and is an empty string
 * when that preference is absent.
 */
@Composable
private fun ConfirmDeletePopup(
    histories: List<ShockHistoryInfo>,
    geofenceHistories: List<GeofenceHistoryInfo>,
    onIntent: (ShockHistoryViewModel.Intent) -> Unit
) {
    val context = LocalContext.current
    val deviceId = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1) ?: ""
    DefaultTitlePopup(
        contentText = stringResource(R.string.dialog_history_remove),
        negativeText = stringResource(R.string.cancel),
        positiveText = stringResource(R.string.confirm),
        onPositiveClick = {
            onIntent(ShockHistoryViewModel.Intent.DismissPopup)
            if(histories.isNotEmpty()) {
                onIntent(ShockHistoryViewModel.Intent.OnRequestDelete(deviceId, context.getClientKey(), histories))
            }
            if(geofenceHistories.isNotEmpty()) {
                onIntent(ShockHistoryViewModel.Intent.OnRequestDeleteGeofence(deviceId, geofenceHistories))
            }
        },
        onNegativeClick = {
            onIntent(ShockHistoryViewModel.Intent.DismissPopup)
        }
    )
}

/**
 * "Yes" dismisses the popup and then requests remote play for logId. "No" only dismisses.
 */
@Composable
private fun ConfirmRemotePlayPopup(
    logId: String,
    message: String,
    onIntent: (ShockHistoryViewModel.Intent) -> Unit
) {
    DefaultTitlePopup(
        contentText = message,
        negativeText = stringResource(R.string.no),
        positiveText = stringResource(R.string.yes),
        onPositiveClick = {
            onIntent(ShockHistoryViewModel.Intent.DismissPopup)
            onIntent(ShockHistoryViewModel.Intent.OnRequestRemotePlay(logId))
        },
        onNegativeClick = {
            onIntent(ShockHistoryViewModel.Intent.DismissPopup)
        }
    )
}

/**
 * When no pagerState is given, a separate one is remembered with tabs.size pages. pagerSpacing
 * reaches the pager as its bottomPadding.
 */
@Composable
private fun ShockHistoryContent(
    state: ShockHistoryViewModel.State,
    tabs: List<String>,
    helpActions: List<TopBarAction>,
    pagerState: PagerState = rememberPagerState(pageCount = { tabs.size }),
    pagerSpacing: Dp = 0.dp,
    onIntent: (ShockHistoryViewModel.Intent) -> Unit,
    selectAllProvider: () -> Boolean,
    isGeofenceSupported: Boolean
) {
    val context = LocalContext.current
    // These two values are shared with the pager (as isRefresh and selectedItems). The delete
    // popup below also uses them to map selected rows back to domain records.
    var selectAll by remember { mutableStateOf(false) }
    val selectedList = remember { mutableStateListOf<ShockHistoryUiData>() }

    // This runs during composition whenever edit mode is off, so leaving edit mode by any route
    // discards the selection.
    if (!state.isEditMode) {
        selectAll = false
        selectedList.clear()
    }

    // Init is sent once per entry into composition, carrying the current ICCID, the client key and
    // the geofence flag.
    LaunchedEffect(Unit) {
        onIntent(ShockHistoryViewModel.Intent.Init(
            getCurrentIccid(context),
            context.getClientKey(),
            isGeofenceSupported
        ))
    }

    // 백 버튼 처리
    ConnectedBackHandler(
        enabled = state.isEditMode,
        onBack = {
            onIntent(ShockHistoryViewModel.Intent.OnChangeEditMode(false))
        }
    )

    // Outside edit mode the column keeps 68dp free at the bottom; in edit mode the content extends
    // to the bottom edge.
    val bottomPadding = if (state.isEditMode) 0.dp else 68.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white)
            .padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The trailing "all" button flips selectAll. Turning it off also clears selectedList,
        // while turning it on only flips the flag, which the pager receives as isRefresh.
        TopBar(
            title = stringResource(R.string.notice),
            showTextButtons = state.isEditMode,
            trailingText = stringResource(R.string.all),
            leadingText = stringResource(R.string.close),
            onTrailingClick = {
                val allFlag = selectAll
                if(allFlag) {
                    selectedList.clear()
                }
                selectAll = !selectAll
            },
            onLeadingClick = {
                onIntent(ShockHistoryViewModel.Intent.OnChangeEditMode(isEditMode = false))
            },
            actions = helpActions.toList()
        )

        // 탭을 표시할 영역
        ConnectedTab(
            tabTitles = tabs,
            state = pagerState
        ) { index ->
            if (index != pagerState.currentPage) {
                // Tapping a different tab leaves edit mode first. It then selects the
                // ShockHistoryTab whose page equals index, and an index with no matching entry
                // sends nothing.
                onIntent(ShockHistoryViewModel.Intent.OnChangeEditMode(isEditMode = false))
            }
            ShockHistoryTab.entries.firstOrNull { it.page == index }?.let {
                onIntent(ShockHistoryViewModel.Intent.OnChangeSelectedTab(it))
            }
        }
        // The pager, including the geofence page, is shown only once shockHistories is non-null.
        state.shockHistories?.let {
            ShockHistoryPager(
                modifier = Modifier.weight(1f),
                pagerState = pagerState,
                isRefresh = selectAll,
                selectedItems = selectedList,
                emptyText = stringResource(R.string.shock_history_empty),
                deleteText = stringResource(R.string.delete),
                isEditMode = state.isEditMode,
                isSupportRemotePlay = selectAllProvider,
                bottomPadding = pagerSpacing,
                onItem = { tab ->
                    when (tab) {
                        // Pages 0 and 1 split shock items by iconType: "01" and "03" go to page 1
                        // and everything else to page 0. Each shock item therefore appears on
                        // exactly one of the two pages.
                        0 -> it.filter { history -> history.history.iconType !in listOf("01", "03") }
                        1 -> it.filter { history -> history.history.iconType in listOf("01", "03") }
                        // Page 2 shows geofence items and any other index is empty. Mapped
                        // geofence rows get iconType "", and the click and delete handlers below
                        // rely on that blank iconType to treat a row as geofence.
                        2 -> state.geofenceHistories
                        else -> emptyList()
                    }.map { item ->
                        when (item) {
                            is ShockHistoryItem -> ShockHistoryUiData(
                                logId = item.logId,
                                time = item.history.time,
                                text = item.history.address.takeIf { it.isNotBlank() } ?: context.getString(R.string.no_address),
                                iconType = item.history.designIconType,
                                false
                            )
                            is GeofenceHistoryItem -> ShockHistoryUiData(
                                logId = item.logId,
                                time = item.eventTime,
                                text = item.message,
                                iconType = "",
                                false,
                                customIcon = when (item.history.type) {
                                    // The `when` has no else branch, so it must cover every
                                    // GeofenceEventType. Entry and exit events get different
                                    // icons.
                                    GeofenceEventType.IN -> R.drawable.icon_entry
                                    GeofenceEventType.OUT -> R.drawable.icon_exit
                                }
                            )
                        }
                    }
                },
                onChangeSelectAll = { selectAll = it },
                onStartEditMode = { onIntent(ShockHistoryViewModel.Intent.OnChangeEditMode(isEditMode = true)) },
                onFinishEditMode = { onIntent(ShockHistoryViewModel.Intent.OnChangeEditMode(isEditMode = false)) },
                onClickRemotePlay = NoOpLogIdConsumer,
                onClickItem = { item ->
                    if(item.iconType.isBlank()) {
                        // For a geofence row, the time is parsed with the full date format; if
                        // parsing fails the time is empty. The popup text is the message, a blank
                        // line, then the AM/PM time. The return skips the shock lookup below.
                        val parsedDate = LocalDateTime.parseOrNull(item.time, getFullDateFormat())
                        val time = parsedDate?.toAmPmString() ?: ""
                        onIntent(ShockHistoryViewModel.Intent.OnClickGeofenceItem("${item.text}\n\n$time"))
                        return@ShockHistoryPager
                    }
                    val history = it.find { history -> history.logId == item.logId }?.history
                    history?.let { info ->
                        onIntent(ShockHistoryViewModel.Intent.OnClickItem(info, context.getClientKey()))
                    }
                },
                onClickDelete = { onIntent(ShockHistoryViewModel.Intent.OnClickDelete) },
                onRequestDelete = { item: ShockHistoryUiData ->
                    if(item.iconType.isBlank()) {
                        // Geofence rows are deleted one at a time using the current ICCID. The
                        // shock lookup that follows still runs for any row.
                        state.geofenceHistories.find { geofence -> geofence.logId == item.logId }?.history?.let {
                            onIntent(ShockHistoryViewModel.Intent.OnRequestDeleteGeofence(
                                getCurrentIccid(context),
                                listOf(it)
                            ))
                        }
                    }
                    val history = it.find { history -> history.logId == item.logId }?.history
                    history?.let {
                        // A row whose logId matches a shock history is deleted on its own, using
                        // the current ICCID and the client key.
                        onIntent(ShockHistoryViewModel.Intent.OnRequestDelete(
                            getCurrentIccid(context),
                            context.getClientKey(),
                            listOf(it)
                        ))
                    }
                }
            )
        }
    }

    (state.popupUiState as? PopupUiState.ConfirmDelete)?.run {
        // Each selected row is mapped back to its domain record by logId, first match only. Rows
        // found in neither list are dropped by mapNotNull, so an empty result skips that list's
        // delete intent in the popup.
        val histories = selectedList.mapNotNull { data -> state.shockHistories.orEmpty().find { it.logId == data.logId }?.history }
        val geofenceHistories = selectedList.mapNotNull { data -> state.geofenceHistories.find { it.logId == data.logId }?.history }
        ConfirmDeletePopup(histories, geofenceHistories, onIntent)
    }

    (state.popupUiState as? PopupUiState.ConfirmRemotePlay)?.run {
        // message is a string resource id, resolved to text here.
        ConfirmRemotePlayPopup(logId, stringResource(message), onIntent)
    }

    (state.popupUiState as? PopupUiState.Confirm)?.run {
        // This generic notice has only a confirm button, which dismisses it. The geofence item
        // text is shown this way.
        DefaultTitlePopup(
            contentText = text,
            positiveText = stringResource(R.string.confirm),
            onPositiveClick = {
                onIntent(ShockHistoryViewModel.Intent.DismissPopup)
            },
        )
    }
}

/**
 * The messages are built once when the action is created and captured by the toggle. Selecting the
 * toggle shows them as a help tooltip, and deselecting it dismisses the tooltip.
 */
@Composable
private fun getToggleHelpAction(info: ShocksInfo, viewModel: BaseViewModel): TopBarAction {
    val messages = arrayListOf<String>()
    // The reset period code becomes a day count used in help_3: "D" gives "1", "M" gives "30", "Y"
    // gives "365", and any other value gives an empty string.
    val period = when(info.sosCountResetPeriod) {
        "D" -> {
            "1"
        }
        "M" -> {
            "30"
        }
        "Y" -> {
            "365"
        }
        else -> ""
    }
    // Codes 101–104, 107, 108, 111 and 112 get two lines: the max SOS count, then the period and
    // download count. Codes 105, 106, 109 and 110 get a single basic line with the max shock
    // count. Any other code leaves messages empty, so the tooltip would show nothing.
    when(info.charge.code) {
        "101",
        "102",
        "103",
        "104",
        "107",
        "108",
        "111",
        "112" -> {
            messages.addAll(listOf(
                stringResource(R.string.shock_history_help_1, info.maxSosCount),
                stringResource(R.string.shock_history_help_3, period, info.downloadCnt)
            ))
        }
        "105",
        "106",
        "109",
        "110" -> {
            messages.add(stringResource(R.string.shock_history_help_basic, info.maxShockCount))
        }
    }

    // deselectDuration is 3000 ms, which is 3 seconds.
    return TopBarAction.Toggle(
        imgResNormal = com.talrevia.dashcam.core.design.R.drawable.conre_btn_help_nor,
        imgResSelected = com.talrevia.dashcam.core.design.R.drawable.conre_btn_help_sel,
        onSelectedChange = { activate ->
            if(activate) {
                viewModel.showTooltip(TooltipUiState.Help(messages))
            } else {
                viewModel.dismissTooltip()
            }
        },
        deselectDuration = 3000L
    )
}
