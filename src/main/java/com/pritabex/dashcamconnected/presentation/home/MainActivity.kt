/*
 * Hosts the main bottom-navigation screen and turns Android entry points (launch intents, new
 * intents, broadcasts and activity results) into MainViewModel intents. onCreate builds the
 * Compose tree, registers a non-exported broadcast receiver and routes the launch intent's push
 * action; onNewIntent routes later push intents and then asks for a fresh main load. Inside the
 * composition, effects collect view-model side effects, re-run intent setup whenever the selected
 * menu changes, and mirror the current navigation route into the view model. The remaining
 * internal helpers persist dongle settings, popup dismissals and badge state in shared
 * preferences. The isExitApp flag ties logout to onDestroy: logout clears it, and while it stays
 * true, destroying this activity ends the whole process.
 */
package com.pritabex.dashcamconnected.presentation.home

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.navigation.BottomNavBarMenuItem
import com.talrevia.dashcam.core.design.style.lightColorScheme
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.extension.toNumString
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.enums.PopupOptionType
import com.pritabex.dashcamconnected.domain.enums.ShockHistoryTab
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.alert.ShockHistoryScene
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.presentation.entry.EntryActivity
import com.pritabex.dashcamconnected.ui.consts.MetaCodeConsts
import com.pritabex.dashcamconnected.util.BadgeCountManager
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.getClientKey
import com.pritabex.dashcamconnected.util.getCurrentIccid
import java.util.Calendar
import kotlin.system.exitProcess
import kotlin.text.toDoubleOrNull

class MainActivity : BaseActivity() {

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Backing field for initialSelectedTab. It lives in the companion object, so it is shared
         * by every instance and survives activity recreation within the same process.
         */
        private var selectedShockTab: ShockHistoryTab = ShockHistoryTab.PARKING

        /**
         * Read-once handoff of the shock-history tab: a caller sets a tab, and the first read
         * returns it and resets the field to PARKING. Example: after setting it to a non-PARKING
         * tab, the first get returns that tab and a second get returns PARKING.
         */
        var initialSelectedTab: ShockHistoryTab
            get() = selectedShockTab.also {
                selectedShockTab = ShockHistoryTab.PARKING // Reset after reading
            }
            set(value) {
                selectedShockTab = value
            }
    }

    /**
     * Assigned in onCreate from the system location service; null until then.
     */
    private var locationManager: LocationManager? = null
    override val viewModel by viewModels<MainViewModel>()
    /**
     * Kept so onDestroy can unregister the same receiver instance that onCreate registered.
     */
    private var receiver: ActionReceiver? = null

    /**
     * Sets the whole Compose UI. It is called from onCreate before the receiver is registered and
     * before initViewModel runs, so the effects below start only on the first frame, after
     * onCreate has returned.
     */
    private fun initLayout() {
        setContent {
            // Order of this list is the order of the bottom bar items passed to MainBaseScreen.
            val bottombarList = listOf(
                BottomNavBarMenu.Home,
                BottomNavBarMenu.ShockHistory(),
                BottomNavBarMenu.Blackbox(),
                BottomNavBarMenu.MyMenu
            )
            // Lifecycle-aware collection, so state updates stop flowing while the activity is
            // below STARTED. The State object itself is handed to the coroutines below so they can
            // read the latest value rather than a snapshot.
            val viewState = viewModel.state.collectAsStateWithLifecycle()
            val state by viewState
            // A single dispatcher reference shared by every child (navigator, popups, back
            // handler) so that all UI actions go through viewModel.intent.
            val sideEffectDispatcher = viewModel::intent
            val locationUtil = LocationUtil(this@MainActivity)
            val navController = rememberNavController()
            // Remembered flag that drives MainBaseScreen's visible parameter. It is shared with
            // the side-effect collector and with the nav host, each of which can toggle it (for
            // example the shock-history scene through toggleBottomMenu).
            val visibleEmptyScreen = remember { mutableStateOf(true) }

            // Keyed on Unit, so side-effect collection starts once per composition and runs until
            // the composition leaves; it is not restarted on recomposition.
            LaunchedEffect(Unit) {
                SideEffectCollectionCoroutine.collectSideEffects(
                        this@MainActivity,
                        navController,
                        sideEffectDispatcher,
                        visibleEmptyScreen,
                        viewState
                )
            }

            // Keyed on state.selectedMenu as well, so every change of the selected bottom menu
            // cancels the running coroutine and starts initIntent again with the current state.
            LaunchedEffect(Unit, state.selectedMenu) {
                InitIntentCoroutine.initIntent(
                        sideEffectDispatcher,
                        locationUtil,
                        this@MainActivity,
                        viewState
                )
            }

            // The same handler serves the nav host's onFinish and the ConnectedBackHandler below,
            // so system back and in-screen back follow one path.
            val backHandler: () -> Unit = BackPressHandler(
                        navController,
                        sideEffectDispatcher,
                        viewState
            )

            // Mirrors the current navigation route into the view model. The early return skips a
            // write when the route is unchanged, and a null route is stored as an empty string.
            val navChangedListener =
                androidx.navigation.NavController.OnDestinationChangedListener { controller, destination, arguments ->
                    if (viewModel.selectedMenuRoute == destination.route) return@OnDestinationChangedListener
                    viewModel.selectedMenuRoute = destination.route ?: ""
                }
            // Keyed on navController, so the listener is removed when the composition leaves or
            // the controller changes; without onDispose a second registration would duplicate
            // updates.
            DisposableEffect(navController) {
                navController.addOnDestinationChangedListener(navChangedListener)
                onDispose { navController.removeOnDestinationChangedListener(navChangedListener) }
            }

            MainBaseScreen(
                viewModel = viewModel,
                menus = bottombarList,
                selectedMenu = state.selectedMenu,
                visible = visibleEmptyScreen.value,
                hasStatusBar = true,
                defaultBackgroundColor = lightColorScheme.primary.toArgb(),
                onClickMenu = MenuSelectNavigator(navController, sideEffectDispatcher)::onMenuItemSelected,
                onClickMenuExtra = MenuItemNoOpHandler::onMenuItemIgnored,
                disabledMenus = if (state.isVisibleDeviceRegister) {
                    setOf(BottomNavBarMenu.ShockHistory(), BottomNavBarMenu.Blackbox())
                } else {
                    emptySet()
                },
                highlightedMenus = mutableSetOf<BottomNavBarMenuItem>().apply {
                    // The shock-history badge is hidden while that tab is already selected, even
                    // if the view model still reports a badge.
                    if (state.isVisibleShockHistoryBadge && state.selectedMenu !is BottomNavBarMenu.ShockHistory) {
                        add(BottomNavBarMenu.ShockHistory())
                    }
                    if (state.isVisibleMyMenuBadge) {
                        add(BottomNavBarMenu.MyMenu)
                    }
                }.toSet()
            ) {
                // HomeNavHostContent is constructed with its dependencies and then invoked, so the
                // returned composable lambda is what actually renders inside MainBaseScreen.
                HomeNavHostContent(
                    controller = navController,
                    activity = this@MainActivity,
                    flagState = visibleEmptyScreen,
                    viewState = viewState,
                    onFinish = backHandler,
                    dispatchIntent = sideEffectDispatcher
                )()
            }

            // Intercepts back only away from the Home route; on Home this handler is disabled and
            // does not consume the back press.
            ConnectedBackHandler(
                enabled = navController.currentDestination?.route != BottomNavBarMenu.Home.route,
                onBack = backHandler
            )

            // Reads popupUiState on every recomposition, so changing the state in the view model
            // shows or hides the matching popup.
            CommonPopupComponents(state.popupUiState, sideEffectDispatcher)

            // Runs once per composition and asks the view model to process push actions that were
            // left pending, using the current client key.
            LaunchedEffect(Unit) {
                sideEffectDispatcher(MainViewModel.Intent.CheckPendingPushActions(this@MainActivity.getClientKey()))
            }
        }
    }

    /**
     * Renders at most one popup for the given state: FirmwareUpdateFail and BlackboxOff get a
     * yes/no dialog, and every other state draws nothing here.
     */
    @Composable
    private fun CommonPopupComponents(
        popupUiState: PopupUiState,
        sideEffectDispatcher: (MainViewModel.Intent) -> Unit,
    ) {
        val context = LocalContext.current

        when (popupUiState) {
            is PopupUiState.FirmwareUpdateFail -> {
                val title = stringResource(R.string.popup_blackbox_download_fail)
                val cancelText = stringResource(R.string.no)
                val okText = stringResource(R.string.yes)
                DefaultTitlePopup(
                    contentText = title,
                    positiveText = okText,
                    negativeText = cancelText,
                    onPositiveClick = FirmwareUpdateRetryAction(sideEffectDispatcher, popupUiState),
                    onNegativeClick = DismissPopupCloseAction(sideEffectDispatcher)
                )
            }

            is PopupUiState.BlackboxOff -> {
                val title = stringResource(R.string.popup_blackbox_off)
                val okText = stringResource(R.string.yes)
                val cancelText = stringResource(R.string.no)
                DefaultTitlePopup(
                    contentText = title,
                    positiveText = okText,
                    negativeText = cancelText,
                    onPositiveClick = RequestPowerOffAction(sideEffectDispatcher),
                    onNegativeClick = DismissPopupAction(sideEffectDispatcher)
                )
            }

            else -> Unit
        }
    }

    /**
     * Registers the shock-history destination on the given graph builder. Its values come from
     * route arguments with defaults, and the dongle info comes from the state passed in at the
     * time the graph is built.
     */
    internal fun addShockHistoryScene(
        navGraphBuilder: NavGraphBuilder,
        mainViewModelState: MainViewModel.State,
        onUpdateVisibleEmptyScreen: (Boolean) -> Unit,
        triggerBackPress: () -> Unit,
    ) {
        navGraphBuilder.composable(
            route = BottomNavBarMenu.ShockHistory().route,
            arguments = BottomNavBarMenu.ShockHistory.arguments,
            enterTransition = EnterTransitionProvider.instance,
            popExitTransition = ExitTransitionProvider.instance
        ) { backStackEntry ->
            val eventDispatcher = viewModel::connectEvent
            // Missing arguments fall back to defaults: no detail view, a log id of "empty" and the
            // PARKING tab.
            val toDetail = backStackEntry.arguments?.getBoolean("to_detail") ?: false
            val selectedLogId = backStackEntry.arguments?.getString("selected_log_id") ?: "empty"
            val initialTab = backStackEntry.arguments?.getString("initial_tab") ?: ShockHistoryTab.PARKING.name
            // Read from the mainViewModelState parameter rather than from viewModel, so it
            // reflects whatever state the caller supplied when building the graph.
            val dongleInfo = mainViewModelState.mainInfo.dongleInfo

            ShockHistoryScene(
                onConnectUiState = eventDispatcher,
                selectedLogId = selectedLogId,
                toDetail = toDetail,
                initialTab = initialTab,
                removeBadge = ShockHistoryClearAction(this@MainActivity),
                toggleBottomMenu = { onUpdateVisibleEmptyScreen(it) },
                mainDongle = dongleInfo,
                requestRemotePlay = LogIdLogger.instance,
                checkShowReviewPopup = CheckReviewPopupAction(this@MainActivity),
                onBack = triggerBackPress
            )
        }
    }

    /**
     * Initializes the badge manager on the first run only, by clearing the first-run flag right
     * after init so later launches skip it.
     */
    private fun initBadgeOnFirstRun() {
        val isFirst = SharedPreferenceUtil.getBooleanSharedPreference(
            this,
            SharedPreferenceKeys.KEY_IS_FIRST_RUN
        )
        if (isFirst) {
            BadgeCountManager.getInstance().init()
            SharedPreferenceUtil.putBooleanSharedPreference(
                this,
                SharedPreferenceKeys.KEY_IS_FIRST_RUN,
                false
            )
        }
    }

    /**
     *   Push Notification onCreate, onNewIntent
     */
    private fun handleIntentAction(intent: Intent?) {
        if (intent == null) return

        when (intent.getStringExtra("action")) {
            "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE" -> {
                // A notice without a message returns from the method, which also skips the
                // afterLogin check at the end.
                intent.getStringExtra("message")?.let { message ->
                    viewModel.intent(MainViewModel.Intent.ShowPopup(PopupUiState.Confirm(message)))
                } ?: return
            }

            "com.pritabex.dashcamconnected.ACTION_LOW_BATTERY" -> {
            }

            "com.pritabex.dashcamconnected.ACTION_GO_TO_MONTHLY_REPORT" -> {
                val newIntent = intent.getBooleanExtra("newIntent", false)
                // Missing extras become empty strings, so the view model always receives non-null
                // values and must handle the empty case itself.
                val iccid = intent.getStringExtra("iccid") ?: ""
                val month = intent.getStringExtra("month") ?: ""
                val linkUrl = intent.getStringExtra("linkUrl") ?: ""
                viewModel.intent(
                    MainViewModel.Intent.UpdateMonthlyReportPushData(
                        newIntent,
                        iccid,
                        month,
                        linkUrl
                    )
                )
            }

            "com.pritabex.dashcamconnected.ACTION_FIRMWARE_UPDATE_NOTIFICATION" -> {
                val newIntent = intent.getBooleanExtra("newIntent", false)
                val iccid = intent.getStringExtra("iccid") ?: ""
                val firmwareResult = intent.getStringExtra("firmwareResult") ?: ""

                viewModel.intent(
                    MainViewModel.Intent.UpdateFirmwarePushData(
                        newIntent,
                        iccid,
                        firmwareResult
                    )
                )
            }

            "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY" -> {
                val iccid = intent.getStringExtra("iccid") ?: ""
                // The log id comes from shared preferences, not from the intent; the push is acted
                // on only when both the intent's iccid and the stored log id are non-empty,
                // otherwise nothing is dispatched.
                val logId = SharedPreferenceUtil.getSharedPreference(
                    this@MainActivity,
                    SharedPreferenceKeys.KEY_LOG_ID
                )
                val initialTab = intent.getStringExtra("initialTab") ?: ShockHistoryTab.PARKING.name
                if (iccid.isNotEmpty() && !logId.isNullOrEmpty()) {
                    viewModel.intent(
                        MainViewModel.Intent.UpdateShockHistoryPushData(initialTab, iccid, logId, false)
                    )
                }
            }

            "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY_MAP" -> {
                val iccid = intent.getStringExtra("iccid") ?: ""
                val logId = SharedPreferenceUtil.getSharedPreference(
                    this@MainActivity,
                    SharedPreferenceKeys.KEY_LOG_ID
                )

                if (iccid.isNotEmpty() && !logId.isNullOrEmpty()) {
                    // The map variant always opens the PARKING tab and passes true as the last
                    // argument, where the plain shock-history action passes false.
                    viewModel.intent(
                        MainViewModel.Intent.UpdateShockHistoryPushData("PARKING", iccid, logId, true)
                    )
                }
            }

            "com.pritabex.dashcamconnected.ACTION_SHOW_LINK_URL" -> {
                // Same early return as the notice branch: without a linkUrl the afterLogin check
                // is skipped.
                intent.getStringExtra("linkUrl")?.let {
                    viewModel.intent(MainViewModel.Intent.Navigate(NavScreen.NoticeWebScreen(it)))
                } ?: return
            }
        }

        // Runs after any routed action, and also when the action is missing or unknown, as long as
        // no branch returned early.
        if (intent.getBooleanExtra("afterLogin", false)) {
            viewModel.intent(
                MainViewModel.Intent.ShowPopup(
                    PopupUiState.PushAgree
                )
            )
        }
    }

    /**
     * Copies a pending notice (action and message) from the intent that started this activity onto
     * the outgoing intent, so the notice travels with the logout intent. Because onNewIntent never
     * calls setIntent, getIntent() here still returns the launch intent; other actions are not
     * copied.
     */
    private fun copyNoticeExtras(intent: Intent): Intent {
        if (getIntent() != null) {
            val action = getIntent().getStringExtra("action")
            if (TextUtils.equals(action, "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE")) {
                intent.putExtra("action", action)
                intent.putExtra("message", getIntent().getStringExtra("message"))
            }
        }
        return intent
    }

    /**
     * Overwrites six push- and feature-related preference keys with empty strings; version status
     * and the geofence keys written in applyDongleInfo are left untouched.
     */
    internal fun clearPushSettings() {
        SharedPreferenceUtil.putSharedPreference(
            this,
            SharedPreferenceKeys.KEY_CHARGE_CODE,
            ""
        )
        SharedPreferenceUtil.putSharedPreference(
            this,
            SharedPreferenceKeys.KEY_SUPPORT_SOS,
            ""
        )
        SharedPreferenceUtil.putSharedPreference(
            this,
            SharedPreferenceKeys.KEY_SUPPORT_CLOUD_ALERT,
            ""
        )
        SharedPreferenceUtil.putSharedPreference(
            this,
            SharedPreferenceKeys.KEY_SUPPORT_REMOTE_PLAY,
            ""
        )
        SharedPreferenceUtil.putSharedPreference(
            this,
            SharedPreferenceKeys.KEY_LATER_OFFER,
            ""
        )
        SharedPreferenceUtil.putSharedPreference(
            this,
            SharedPreferenceKeys.KEY_IS_SUPPORT_MY_DRIVE,
            ""
        )
    }

    /**
     * isExitApp must be cleared before finish(), otherwise onDestroy would call finishAffinity and
     * exitProcess and the EntryActivity just started would be killed along with the process.
     */
    internal fun logout() {
        isExitApp = false
        viewModel.clearState()
        val intent = android.content.Intent(this, EntryActivity::class.java)
        intent.action = "com.pritabex.dashcamconnected.ACTION_LOGOUT"
        startActivity(copyNoticeExtras(intent))
        finish()
    }

    /**
     * Persists dongle capabilities from a main response into shared preferences, raises the
     * firmware-failure popup when needed, and then rechecks pending push actions. Some keys are
     * always overwritten; others only when the server value is non-empty.
     */
    internal fun applyDongleInfo(mainInfo: MainInfo) {
        mainInfo.let {
            val dongleInfo = it.dongleInfo
            SharedPreferenceUtil.putSharedPreference(
                this@MainActivity,
                SharedPreferenceKeys.KEY_SUPPORT_SOS,
                dongleInfo.isSupportSos.toString()
            )
            // An empty charge code leaves the previously stored code in place rather than erasing
            // it; only clearPushSettings empties it.
            if (dongleInfo.charge.code.isNotEmpty()) {
                SharedPreferenceUtil.putSharedPreference(
                    this@MainActivity,
                    SharedPreferenceKeys.KEY_CHARGE_CODE,
                    dongleInfo.charge.code
                )
            }
            SharedPreferenceUtil.putSharedPreference(
                this@MainActivity,
                SharedPreferenceKeys.KEY_IS_SUPPORT_MY_DRIVE,
                dongleInfo.isSupportMyDrive.toNumString()
            )
            // Same keep-previous rule as the charge code: an empty versionStatus does not
            // overwrite the stored value.
            if (dongleInfo.versionStatus.isNotEmpty()) {
                SharedPreferenceUtil.putSharedPreference(
                    this@MainActivity,
                    SharedPreferenceKeys.KEY_VERSION_STATUS,
                    dongleInfo.versionStatus
                )
            }
            // Only the exact value "F" raises the popup, and the popup carries this dongle's iccid
            // for the retry action.
            if (dongleInfo.blackboxNewVersionDownloadStatus.isNotEmpty() &&
                dongleInfo.blackboxNewVersionDownloadStatus == "F"
            ) {
                viewModel.intent(MainViewModel.Intent.ShowPopup(PopupUiState.FirmwareUpdateFail(dongleInfo.iccid)))
            }
            // Dispatched on every call, after the preferences above are written, so the
            // pending-action check sees the updated values.
            viewModel.intent(
                MainViewModel.Intent.CheckPendingPushActions(
                    this@MainActivity.getClientKey()
                )
            )

            it.dongleInfo.isSupportGeofence.let { isSupportGeofence ->
                it.dongleInfo.geofenceZoneMax.let { geofenceZoneMax ->
                    SharedPreferenceUtil.putBooleanSharedPreference(
                        this@MainActivity,
                        SharedPreferenceKeys.KEY_IS_SUPPORT_GEOFENCE,
                        isSupportGeofence
                    )
                    SharedPreferenceUtil.putSharedPreference(
                        this@MainActivity,
                        SharedPreferenceKeys.KEY_GEOFENCE_ZONE_MAX,
                        geofenceZoneMax.toString()
                    )

                    // Fall back to a fixed position when the server value can't be parsed
                    val defaultLat = it.defaultLat.toDoubleOrNull() ?: MetaCodeConsts.DefaultLocation.LOCATION_LAT_PRITABEX
                    val defaultLng = it.defaultLng.toDoubleOrNull() ?: MetaCodeConsts.DefaultLocation.LOCATION_LON_PRITABEX

                    SharedPreferenceUtil.putSharedPreference(
                        this@MainActivity,
                        SharedPreferenceKeys.KEY_GEOFENCE_DEFAULT_LAT,
                        defaultLat.toString()
                    )
                    SharedPreferenceUtil.putSharedPreference(
                        this@MainActivity,
                        SharedPreferenceKeys.KEY_GEOFENCE_DEFAULT_LNG,
                        defaultLng.toString()
                    )
                }
            }
        }
    }

    /**
     * Calls removeCount only when the manager holds a non-null, non-empty badge count; otherwise
     * it does nothing.
     */
    internal fun clearBadge() {
        if (BadgeCountManager.getInstance().badgeCount.isNullOrEmpty().not()) {
            BadgeCountManager.getInstance().removeCount(this@MainActivity)
        }
    }

    /**
     * Records until when an admin popup stays hidden, keyed by the popup's idx in a map stored in
     * preferences. A FOREVER option stores Long.MAX_VALUE; any other option stores now plus
     * addDate days. Example: addDate 7 gives the current time plus seven days, in milliseconds.
     */
    internal fun saveAdminPopupDismissal(adminMessage: MainInfo.AdminPopupInfo) {
        val endTimeInMillis = when (adminMessage.optionType) {
            PopupOptionType.FOREVER -> Long.MAX_VALUE
            else -> {
                val calender = Calendar.getInstance()
                calender.add(Calendar.DATE, adminMessage.optionType.addDate)
                calender.timeInMillis
            }
        }

        val idx = adminMessage.idx.toString()

        // Read-modify-write of the whole map: the stored map is loaded, this idx is put (replacing
        // any earlier entry for the same popup), and the full map is written back.
        SharedPreferenceUtil.getHashMapSharedPreference(
            this@MainActivity,
            SharedPreferenceKeys.KEY_SHOW_POPUP_LIST
        ).run {
            put(idx, endTimeInMillis)
            SharedPreferenceUtil.putHashMapSharedPreference(
                this@MainActivity,
                SharedPreferenceKeys.KEY_SHOW_POPUP_LIST,
                this
            )
        }
    }

    /**
     * Registers the My Menu destination with no enter or pop-exit animation; isSupportDongle is
     * forwarded as the layout's enabled flag.
     */
    internal fun addMyMenuScreen(
        navGraphBuilder: NavGraphBuilder,
        isSupportDongle: Boolean,
        triggerDongleActivation: (Boolean) -> Unit
    ) {
        navGraphBuilder.composable(
            route = BottomNavBarMenu.MyMenu.route,
            enterTransition = NoEnterTransition,
            popExitTransition = NoExitTransition
        ) {
            myMenuLayoutContent(
                enabled = isSupportDongle,
                activity = this@MainActivity,
                onSelected = triggerDongleActivation,
                backStackEntry = it
            )
        }
    }

    /**
     * Clears the progress indicator and all shared preferences before logout, so EntryActivity
     * starts without stored session values.
     */
    override fun handleDuplicatedLogin() {
        viewModel.setProgressState(false)
        DartNBIOTApplication.clearSharedPreference(this)
        logout()
    }

    override fun handleServerError(event: ViewModelEvent.ServerError) {
        super.handleServerError(event)
    }

    /**
     * Only request code 10 is handled here. RESULT_OK reads a fresh location and stores it as the
     * user's position; any other result shows the check-GPS toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
            when {
                resultCode == RESULT_OK -> {
                    viewModel.setMyPosition(LocationUtil(this).getLocation())
                }

                else -> {
                    showToast(getString(R.string.check_gps_on), Toast.LENGTH_SHORT)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        // Requests the system location service; the result is kept in locationManager.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Registered as RECEIVER_NOT_EXPORTED, so these four actions are not delivered to this
        // receiver from other apps. It stays registered until onDestroy.
        receiver = ActionReceiver().also { receiver ->
            val intentFilter = IntentFilter().apply {
                addAction("com.pritabex.dashcamconnected.ACTION_LOGIN")
                addAction("com.pritabex.dashcamconnected.ACTION_LOGOUT")
                addAction("com.pritabex.dashcamconnected.ACTION_UUID_REFRESH")
                addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
            }

            ContextCompat.registerReceiver(
                this,
                receiver,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        // The review helper is set up after initViewModel and is given the same viewModel::intent
        // dispatcher used by the UI.
        initViewModel()
        initReviewHelper(this, viewModel::intent)

        // ACTION_ACTION_NOTICE 등 특정 push 동작을 처리하기 위해 intent를 분기한다.
        if (TextUtils.isEmpty(
                SharedPreferenceUtil.getSharedPreference(
                    this@MainActivity,
                    SharedPreferenceKeys.KEY_UUID_CATM1
                )
            ).not()
        ) {
            // Mutates the activity's own launch intent so that downstream payloads see
            // newIntent=false for a cold start.
            val intent = intent.apply {
                putExtra("newIntent", false)
            }
            handleIntentAction(intent)
        }
        // Runs after intent handling, on every onCreate, but initializes badges only on the first
        // run.
        initBadgeOnFirstRun()
    }

    /**
     * Always unregisters the receiver. When isExitApp is still true (any exit other than logout),
     * it finishes every activity in the task and ends the process with status 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        receiver?.let {
            unregisterReceiver(it)
        }
        if (isExitApp) {
            ActivityCompat.finishAffinity(this)
            exitProcess(0)
        }
    }

    /**
     * Handles a push delivered to the running activity: it marks the intent as new, routes it, and
     * then always requests fresh main data for the current iccid and client key, even when the
     * action was unknown.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        DebugMsg.d(TAG, "onNewIntent $intent")

        intent?.putExtra("newIntent", true)
        handleIntentAction(intent)

        viewModel.intent(MainViewModel.Intent.RequestMain(getCurrentIccid(this), getClientKey()))
    }

    /**
     * Inner class, so it can reach the activity's viewModel, logout and preferences directly. It
     * handles the four actions registered in onCreate.
     */
    private inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            DebugMsg.d("broadcast", action.toString())

            // After login, the device-register screen is shown only when an auth token is stored
            // but no UUID is; the case of an existing UUID does nothing here.
            if (action == "com.pritabex.dashcamconnected.ACTION_LOGIN") {
                val uuid =
                    SharedPreferenceUtil.getSharedPreference(
                        this@MainActivity,
                        SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1
                    )!!

                if (uuid.isNotEmpty()) {
                    val catm1Id = SharedPreferenceUtil.getSharedPreference(
                        this@MainActivity,
                        SharedPreferenceKeys.KEY_UUID_CATM1
                    )!!

                    if (catm1Id.isEmpty()) {
                        viewModel.intent(
                            MainViewModel.Intent.UpdateVisibleDeviceRegister(true)
                        )
                    }
                }
            } else if (action == "com.pritabex.dashcamconnected.ACTION_LOGOUT") {
                // logout() finishes the activity first; the notification cancel below still runs
                // in the same onReceive call.
                logout()

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancelAll()
            } else if (action == "com.pritabex.dashcamconnected.ACTION_UUID_REFRESH") {
                viewModel.intent(
                    MainViewModel.Intent.RequestMain(
                        getCurrentIccid(this@MainActivity),
                        this@MainActivity.getClientKey()
                    )
                )
            } else {
                // The iccid is read from the current state before the code switch, so the refresh
                // decision at the end uses the value held when the broadcast arrived.
                val iccid =
                    viewModel.currentState.mainInfo.dongleInfo.iccid
                when (action) {
                    "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT" -> {
                        // A missing code becomes "", logged as "empty", and matches no branch, so
                        // only the refresh step below runs.
                        val code = intent.getStringExtra("code") ?: ""

                        DebugMsg.d("MainActivity", "receive broadcast data(code = ${code.ifEmpty { "empty" }})")

                        when (code) {
                            "10000" -> {
                            }

                            "10002" -> {
                            }

                            "10006" -> {
                            }

                            "10011" -> {
                                // Hides device registration; if the iccid read above is empty, the
                                // step after this switch shows it again, so the later intent wins.
                                viewModel.intent(
                                    MainViewModel.Intent.UpdateVisibleDeviceRegister(false)
                                )
                            }

                            "10013" -> {
                                // Codes 10013, 12103 and 12104 each show a different toast through
                                // the view model; the rest of the listed codes only fall through
                                // to the refresh step.
                                this@MainActivity.viewModel.showToast(getString(R.string.blackbox_power_off))
                            }

                            "10014" -> {
                            }

                            "10015" -> {
                            }

                            "10016" -> {
                            }

                            "10019" -> {
                            }

                            "10020" -> {
                            }

                            "10021" -> {
                            }

                            "10022" -> {
                            }

                            "10023" -> {
                            }

                            "10031" -> {
                            }

                            "10032" -> {
                            }

                            "10033" -> {
                            }

                            "10040" -> {
                            }

                            "10041" -> {
                            }

                            "10042" -> {
                            }

                            "10043" -> {
                            }

                            "10051" -> {
                            }

                            "10052" -> {
                            }

                            "10053" -> {
                            }

                            "10054" -> {
                            }

                            "11000" -> {
                            }

                            "12103" -> {
                                this@MainActivity.viewModel.showToast(getString(R.string.unstable_turn_off_3))
                            }

                            "12104" -> {
                                this@MainActivity.viewModel.showToast(getString(R.string.unstable_2))
                            }

                            "20001" -> {
                            }

                            "20002" -> {
                            }

                            "20003" -> {
                            }

                            "20004" -> {
                            }

                            "20005" -> {
                            }

                            "20006" -> {
                            }

                            "20007" -> {
                            }

                            "20008" -> {
                            }
                        }

                        // Runs for every result broadcast whatever the code: with no known dongle
                        // iccid the device-register screen is shown, otherwise main data is
                        // reloaded for that iccid.
                        if (iccid.isEmpty()) {
                            this@MainActivity.viewModel.intent(
                                MainViewModel.Intent.UpdateVisibleDeviceRegister(
                                    true
                                )
                            )
                        } else {
                            this@MainActivity.viewModel.intent(
                                MainViewModel.Intent.RequestMain(iccid, this@MainActivity.getClientKey())
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Defaults to true, so destroying this activity ends the process unless logout has set it to
     * false first.
     */
    internal var isExitApp = true
}
