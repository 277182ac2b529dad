/*
 * Hosts the app's pre-main flow (splash, login, web login, permissions, terms, member join,
 * tutorial and SOS sender registration) in one Compose nav graph, and turns one-shot side effects
 * from EntryViewModel into navigation, activity launches and shared-preference writes. A typical
 * round trip goes like this: the view model emits an Effect, a top-level helper here saves the
 * result to SharedPreferenceUtil, and the helper sends an EntryViewModel.Intent back. The view
 * model then answers with NavigateScreen or LaunchMainScreen, which this screen applies to the
 * NavController or to MainActivity. The helpers share state only through preference keys such as
 * the auth token, SOS sender, tutorial flag, country code and GUUID. Login results come back as
 * deep-link Intents, through the login web screen or the activity's new-intent listener, and both
 * paths go through checkLoginInfo.
 */
package com.pritabex.dashcamconnected.presentation.entry

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.firebase.FirebaseApp
import com.talrevia.dashcam.core.design.base.BaseScreen
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.navigation.ConnectedNavHost
import com.talrevia.dashcam.core.design.components.navigation.NavItem
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.lightColorScheme
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.utils.DebugMsg
import com.talrevia.dashcam.core.utils.crypto.KeyStoreCrypto
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.fcm.FBTokenStore
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent
import com.pritabex.dashcamconnected.presentation.home.MainActivity
import com.pritabex.dashcamconnected.presentation.login.LoginScreen
import com.pritabex.dashcamconnected.presentation.webLayout
import com.pritabex.dashcamconnected.snslogin.data.TWUnitedLoginInfo
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.decode
import com.pritabex.dashcamconnected.util.findCountry
import com.pritabex.dashcamconnected.util.safeNavigate
import com.pritabex.dashcamconnected.util.safePopup
import java.util.Locale
import java.util.UUID

/**
 * Root composable of the entry activity. It casts LocalContext to BaseActivity, so it can only be
 * hosted by a BaseActivity. It also needs that activity's launching intent to pick the start
 * screen and, later, to forward extras to MainActivity.
 */
@Composable
fun EntryScene(
    openGoogleStore: () -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current as BaseActivity
    val navController = rememberNavController()


    val viewModel: EntryViewModel = viewModel()
    val state = viewModel.state.collectAsStateWithLifecycle()

    // The start route comes from the launching intent's action. The logout action opens Login
    // directly and skips the splash, and any other action, or no action, starts at Splash.
    val firstNavItem: NavItem =
        if (context.intent.action == "com.pritabex.dashcamconnected.ACTION_LOGOUT")
            NavScreen.Login
        else NavScreen.Splash

    //  상태바 색상 상태를 Compose 파일 내에서 관리
    var statusBarColor by remember { mutableIntStateOf(if (firstNavItem == NavScreen.Splash) mainBlue.toArgb() else gray50.toArgb()) }
    // Follows the same rule as the destination listener below: the status bar is non-light only on
    // Splash. Starting at Login gives gray50 with true, and starting at Splash gives mainBlue with
    // false.
    var isLightStatusBar by remember { mutableStateOf(firstNavItem != NavScreen.Splash) }

    // 목적지에 따라 상태바 색상 갱신
    val destinationChangedListener =
        remember {
            // Maps each destination route to a status bar color and light flag. Splash gets
            // mainBlue, Login gets gray50, and every other route gets the theme primary color.
            // remember keeps one listener instance, so the onDispose removal matches the listener
            // that was added.
            NavController.OnDestinationChangedListener { _, dest, _ ->
            statusBarColor = when (dest.route) {
                    NavScreen.Splash.route -> mainBlue.toArgb()
                    NavScreen.Login.route -> gray50.toArgb()
                    else -> lightColorScheme.primary.toArgb()
            }
                isLightStatusBar = dest.route != NavScreen.Splash.route
            }
        }

    // 리스너 등록
    DisposableEffect(navController) {
        // Registration is keyed on navController, so a new controller gets its own listener and
        // the old one is detached.
        navController.addOnDestinationChangedListener(destinationChangedListener)
        onDispose {
            navController.removeOnDestinationChangedListener(destinationChangedListener)
        }
    }

    // Collects view-model side effects for as long as this composable stays in composition. The
    // Unit key keeps recomposition from restarting the collection.
    LaunchedEffect(Unit) {
        viewModel.sideEffect.collect { effect ->
            when (effect) {
                EntryViewModel.Effect.OpenGoogleStore -> {
                    openGoogleStore()
                }

                is EntryViewModel.Effect.FinishFetchDomain -> {
                    // checkCountryCode may wipe all stored preferences when the device country
                    // changed. It runs before handleFinishFetchDomain, so the fresh domain and
                    // country values are written after any wipe and are not erased by it.
                    val countryCode = checkCountryCode(context)
                    handleFinishFetchDomain(
                        context,
                        effect.svrDomain,
                        countryCode,
                        effect.svrCountryCode,
                        viewModel::intent
                    )
                }

                is EntryViewModel.Effect.FinishInit -> {
                    handleFinishInit(
                        context,
                        effect.iccid,
                        effect.appVersion,
                        effect.clientKey,
                        effect.isTermsUp,
                        effect.isEnabledAppReview,
                        effect.isPurchaseHidden,
                        viewModel::intent
                    )
                }

                is EntryViewModel.Effect.RequestStepSwitcher -> {
                    // Lets stepSwitcher either show the next queued popup or choose the next
                    // screen from the stored login and SOS state.
                    stepSwitcher(context, viewModel)
                }

                is EntryViewModel.Effect.NavigateScreen -> {
                    navController.safeNavigate(effect.destination)
                }

                is EntryViewModel.Effect.Finish -> {
                    context.finish()
                }

                is EntryViewModel.Effect.LaunchMainScreen -> {
                    // Builds the MainActivity launch and copies selected data from the intent that
                    // opened this activity. Notification launches therefore arrive at MainActivity
                    // with their action and payload.
                    val intent: Intent = Intent(context, MainActivity::class.java)
                    val prevIntent: Intent? = context.intent
                    // Without a launching intent there is nothing to forward, so MainActivity
                    // starts with no extras and the entry activity finishes.
                    if (prevIntent == null) {
                        context.startActivity(intent)
                        context.finish()
                        return@collect
                    }

                    // afterLogin defaults to false. checkStepAfterLogin sets it to true on this
                    // same activity intent before it requests LaunchMainScreen, so the flag is
                    // already present when it is read here.
                    intent.putExtra(
                        "afterLogin",
                        prevIntent.getBooleanExtra("afterLogin", false)
                    )
                    val action: String? = prevIntent.action

                    // The action is always forwarded as the "action" extra, and some actions add
                    // more extras. For the firmware-update notification, iccid and firmwareResult
                    // fall back to an empty string when missing, while message may be forwarded as
                    // null.
                    if (action != null) {
                        intent.putExtra("action", action)
                        if (TextUtils.equals(
                                "com.pritabex.dashcamconnected.ACTION_FIRMWARE_UPDATE_NOTIFICATION",
                                action
                            )
                        ) {
                            intent.putExtra(
                                "iccid",
                                prevIntent.extras?.getString("iccid") ?: ""
                            )
                            intent.putExtra(
                                "firmwareResult",
                                prevIntent.extras?.getString("firmwareResult") ?: ""
                            )
                            intent.putExtra(
                                "message",
                                prevIntent.extras?.getString("message")
                            )
                        }

                        // Both shock-history actions forward the same two extras, iccid and
                        // initialTab, and either may be null.
                        if (TextUtils.equals("com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY", action) ||
                            TextUtils.equals(
                                "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY_MAP",
                                action
                            )
                        ) {
                            intent.putExtra(
                                "iccid",
                                prevIntent.extras?.getString("iccid")
                            )
                            intent.putExtra(
                                "initialTab",
                                prevIntent.extras?.getString("initialTab")
                            )
                        }

                        // The monthly-report action forwards iccid, month and linkUrl, and any of
                        // them may be null.
                        if (action
                            == "com.pritabex.dashcamconnected.ACTION_GO_TO_MONTHLY_REPORT"
                        ) {
                            intent.putExtra(
                                "iccid",
                                prevIntent.extras?.getString("iccid")
                            )
                            intent.putExtra(
                                "month",
                                prevIntent.extras?.getString("month")
                            )
                            intent.putExtra(
                                "linkUrl",
                                prevIntent.extras?.getString("linkUrl")
                            )
                        }
                    }

                    // The entry activity finishes right after starting MainActivity, so back
                    // navigation from the main screen does not return to this flow.
                    context.startActivity(intent)
                    context.finish()


                }

                is EntryViewModel.Effect.FinishRequestTermsAgree -> {
                    // Once the terms are agreed, the current FCM token is saved under KEY_REGID
                    // and sent together with the stored GUUID, or an empty string when none is
                    // stored. This matches the no-terms branch of checkTermsUpdate. navigateUp
                    // then leaves the terms screen.
                    val token = FBTokenStore.getToken()
                    SharedPreferenceUtil.putSharedPreference(
                        context,
                        SharedPreferenceKeys.KEY_REGID, token
                    )
                    viewModel.intent(
                        EntryViewModel.Intent.UpdatePushToken(
                            token,
                            SharedPreferenceUtil.getSharedPreference(
                                context, SharedPreferenceKeys.KEY_ANDROID_GUUID
                            ) ?: ""
                        )
                    )
                    navController.navigateUp()
                }

                // LoginScreen collects these from the same flow and handles them.
                is EntryViewModel.Effect.FinishLogin,
                is EntryViewModel.Effect.LaunchLoginBrowser,
                is EntryViewModel.Effect.CheckTermsUpdate,
                is EntryViewModel.Effect.FinishEmptyTokenLogin,
                is EntryViewModel.Effect.UpdateAppConfig -> Unit
            }
        }
    }

    // A second collector for general view-model events. Only DuplicatedLogin is acted on: it
    // clears stored preferences and reruns stepSwitcher, so the next screen is chosen from the
    // cleared state.
    LaunchedEffect(key1 = Unit) {
        viewModel.event.collect { event ->
            when (event) {
                is ViewModelEvent.DuplicatedLogin -> {
                    DartNBIOTApplication.clearSharedPreference(context)
                    stepSwitcher(
                        context,
                        viewModel
                    )
                }

                else -> {}
            }
        }
    }


    // The color and light flag passed here are the state values updated by the destination
    // listener, so a navigation change recolors the status bar.
    BaseScreen(
        viewModel = viewModel,
        backgroundColor = statusBarColor,
        connected = isLightStatusBar
    ) {
        // Every entry-flow route is registered in this graph, and the graph starts at the route
        // chosen from the launching intent.
        ConnectedNavHost(
            navController = navController,
            startDestination = firstNavItem.route
        ) {
            splashLayout(viewModel, onBack)
            loginLayout(viewModel)
            webLayout { navController.navigateUp() }
            // The login web screen is popped before checkLoginInfo runs, so the login result is
            // handled from the screen beneath it. Popups are sent to the view model as ShowPopup,
            // and the progress flag is passed straight to it.
            loginWebLayout(
                onIntent = {
                    navController.navigateUp()
                    checkLoginInfo(context, it, viewModel::intent)
                },
                onBack = { navController.navigateUp() },
                onPopup = { popupUiState ->
                    viewModel.intent(
                        EntryViewModel.Intent.ShowPopup(popupUiState)
                    )
                },
                setProgressState = { viewModel.setProgressState(it) }
            )
            permissionLayout(viewModel)
            termsAgreeLayout(viewModel)
            memberJoinLayout(viewModel) { navController.navigateUp() }
            // Finishing the tutorial goes through the same post-login checks as a fresh login,
            // which lead to SOS registration or to the main screen.
            tutorialScreen { checkStepAfterLogin(context, viewModel) }
            sosSenderRegisterScreen(viewModel)
        }


    }

    // The popup is drawn after the nav host, so it shows above whichever destination is current.
    // Only the SimpleConfirmStringMessage state is rendered by this block.
    val snapPopup = state.value.popupUiState

    if (snapPopup is PopupUiState.SimpleConfirmStringMessage) {
        DefaultTitlePopup(
            contentText = snapPopup.text,
            positiveText = stringResource(R.string.confirm),
            onPositiveClick = snapPopup.onClickPositive,
        )
    }


    // Handles deep links that reach the running activity through onNewIntent, for example the
    // login redirect from the browser. The listener is tied to this activity and removed on
    // dispose.
    DisposableEffect(context) {
        val listener = Consumer<Intent> { newIntent ->
            // 회원가입 화면에서 로그인 정보가 들어오는 경우 로그인 화면 다시 보여주는 처리
            if (navController.currentDestination?.route == NavScreen.MemberJoin.route) {
                navController.safePopup(NavScreen.Login)
            }
            checkLoginInfo(context, newIntent, viewModel::intent)
        }
        context.addOnNewIntentListener(listener)

        onDispose {
            context.removeOnNewIntentListener(listener)
        }
    }

}

private fun NavGraphBuilder.splashLayout(viewModel: EntryViewModel, onBack: () -> Unit) {
    composable(route = NavScreen.Splash.route) {
        SplashScreen(viewModel, onBack)
    }
}

private fun NavGraphBuilder.loginLayout(viewModel: EntryViewModel) {
    composable(route = NavScreen.Login.route) {
        LoginScreen(viewModel)
    }
}

private fun NavGraphBuilder.memberJoinLayout(viewModel: EntryViewModel, onBack: () -> Unit) {
    composable(route = NavScreen.MemberJoin.route) {
        MemberJoinScreen(viewModel, onBack)
    }
}

private fun NavGraphBuilder.permissionLayout(viewModel: EntryViewModel) {
    composable(route = NavScreen.Permission.route) {
        PermissionAgreeScreen(viewModel::intent)
    }
}

private fun NavGraphBuilder.termsAgreeLayout(viewModel: EntryViewModel) {
    composable(route = NavScreen.TermsAgree.route) {
        TermsAgreeScreen(viewModel)
    }
}

private fun NavGraphBuilder.loginWebLayout(
    onIntent: (Intent) -> Unit,
    onBack: () -> Unit,
    onPopup: (PopupUiState) -> Unit,
    setProgressState: (Boolean) -> Unit
) {
    // An empty LoginWebScreen argument is used only to get the route pattern. The url argument is
    // decoded before use and becomes an empty string when it is missing.
    composable(route = NavScreen.LoginWebScreen("").route) { entry ->
        // 전달받은 url 인자를 디코딩해서 사용
        val url = entry.arguments?.getString("url")?.decode() ?: ""
        LoginWebScreen(url, onIntent, onBack, onPopup, setProgressState)
    }
}

private fun NavGraphBuilder.tutorialScreen(onNext: () -> Unit) {
    composable(route = NavScreen.Tutorial.route) {
        // The server country code is read from preferences while this destination composes. A
        // missing value becomes an empty string before the findCountry lookup.
        val svrCountryCode = SharedPreferenceUtil.getSharedPreference(
            LocalContext.current, SharedPreferenceKeys.KEY_SVR_COUNTRY_CODE
        )
        val locale = findCountry(svrCountryCode ?: "")
        // TutorialScreen gets true when the looked-up locale equals either Locale.JAPAN or
        // Locale.JAPANESE.
        TutorialScreen(locale == Locale.JAPAN || locale == Locale.JAPANESE, onNext)
    }
}

private fun NavGraphBuilder.sosSenderRegisterScreen(viewModel: EntryViewModel) {
    composable(route = NavScreen.SosSenderRegister.route) {
        SosSenderRegisterScreen(viewModel)
    }
}

/**
 * Returns the device's current country code and clears all stored preferences when it differs from
 * a stored, non-empty code. For example, stored "KR" and device "JP" clears the preferences and
 * returns "JP". A missing or empty stored code never triggers a clear.
 */
fun checkCountryCode(context: Context): String {
    val locationUtil = LocationUtil(context)
    val countryCode: String = locationUtil.getDeviceCountryCode()
    val prevCountryCode: String? = SharedPreferenceUtil.getSharedPreference(
        context,
        SharedPreferenceKeys.KEY_COUNTRY_CODE
    )
    if (prevCountryCode != null && prevCountryCode.isNotEmpty()) {
        if (prevCountryCode != countryCode) {
            DartNBIOTApplication.clearSharedPreference(context)
        }
    }

    return countryCode
}

/**
 * Saves the domain, device country and server country even when the domain is empty. An empty
 * domain then shows the NetworkError popup. With a domain, the function either starts init with
 * RequestInit(true) or opens the permission screen.
 */
fun handleFinishFetchDomain(
    context: Context,
    svrDomain: String,
    countryCode: String,
    svrCountryCode: String,
    intent: (EntryViewModel.Intent) -> Unit
) {
    val activity = context as BaseActivity
    SharedPreferenceUtil.putSharedPreference(
        context,
        SharedPreferenceKeys.KEY_SERVER_DOMAIN, svrDomain
    )
    SharedPreferenceUtil.putSharedPreference(
        context,
        SharedPreferenceKeys.KEY_COUNTRY_CODE,
        countryCode
    )
    SharedPreferenceUtil.putSharedPreference(
        context,
        SharedPreferenceKeys.KEY_SVR_COUNTRY_CODE,
        svrCountryCode
    )

    if (svrDomain.isNotEmpty()) {
        // Storage is checked only below API 29 and notifications only from API 33. On other levels
        // each one counts as granted, so it never holds back the all-granted check.
        var permissionStorage = PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT < 29) {
            permissionStorage = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE)
        }
        val permissionFineLocation =
            ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION)
        val permissionCoarseLocation =
            ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION)
        var permissionPostNotification = PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT >= 33) {
            permissionPostNotification =
                ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS)
        }

        // With every relevant permission granted, init starts without the permission screen.
        if (permissionStorage == PackageManager.PERMISSION_GRANTED &&
            permissionFineLocation == PackageManager.PERMISSION_GRANTED &&
            permissionCoarseLocation == PackageManager.PERMISSION_GRANTED &&
            permissionPostNotification == PackageManager.PERMISSION_GRANTED
        ) {
            intent(
                EntryViewModel.Intent.RequestInit(true)
            )
        } else {
            // Rationale flags that do not apply on this API level default to true. This keeps them
            // from failing the all-rationales check below.
            var rationaleStorage = true
            if (Build.VERSION.SDK_INT < 29) {
                rationaleStorage =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        WRITE_EXTERNAL_STORAGE
                    )
            }
            val rationaleFineLocation =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION)
            val rationaleCoarseLocation = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                ACCESS_COARSE_LOCATION
            )

            var rationalePostNotification = true

            if (Build.VERSION.SDK_INT >= 33) {
                rationalePostNotification =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        POST_NOTIFICATIONS
                    )
            }

            // When a rationale can be shown for all four, init goes ahead without sending the user
            // to the permission screen.
            if (rationaleStorage && rationaleFineLocation && rationaleCoarseLocation && rationalePostNotification) {
                intent(EntryViewModel.Intent.RequestInit(true))
            } else {
                // Holds the permissions recorded as already requested. The chain below opens the
                // permission screen only for a missing permission that has no rationale and was
                // never requested. For example, on API 33 with notifications denied, no rationale
                // and POST_NOTIFICATIONS absent from the list, the Permission screen opens. If it
                // is already in the list, init continues.
                val permissionList: ArrayList<String> =
                    SharedPreferenceUtil.getArraySharedPreference(
                        context,
                        SharedPreferenceKeys.KEY_REQ_PERMISSION_LIST
                    )
                var storageRequested = true
                if (Build.VERSION.SDK_INT < 29) {
                    storageRequested = permissionList.contains(WRITE_EXTERNAL_STORAGE)
                }
                var postNotiRequested = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    postNotiRequested =
                        permissionList.contains(POST_NOTIFICATIONS)
                }

                DebugMsg.d(
                    "permission",
                    "$rationaleStorage, $rationalePostNotification, $storageRequested, $postNotiRequested"
                )

                if (permissionStorage != PackageManager.PERMISSION_GRANTED &&
                    !rationaleStorage &&
                    !storageRequested
                ) {
                    checkPermission(intent)
                } else if (permissionFineLocation != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        ACCESS_FINE_LOCATION
                    ) &&
                    !permissionList.contains(ACCESS_FINE_LOCATION)
                ) {
                    checkPermission(intent)
                } else if (permissionCoarseLocation != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        ACCESS_COARSE_LOCATION
                    ) &&
                    !permissionList.contains(ACCESS_COARSE_LOCATION)
                ) {
                    checkPermission(intent)
                } else if (permissionPostNotification
                    != PackageManager.PERMISSION_GRANTED && !rationalePostNotification && !postNotiRequested
                ) {
                    checkPermission(intent)
                } else {
                    intent(EntryViewModel.Intent.RequestInit(true))
                }
            }
        }
    } else {
        intent(
            EntryViewModel.Intent.ShowPopup(
                PopupUiState.NetworkError
            )
        )
    }
}

/**
 * Asks the view model to navigate to the permission screen. Every permission branch that needs
 * user action ends here.
 */
fun checkPermission(intent: (EntryViewModel.Intent) -> Unit) {
    intent(EntryViewModel.Intent.Navigate(NavScreen.Permission))
}

/**
 * Saves the init response (ICCID, app version, client key, review and purchase flags) and an
 * encrypted copy of the client key, then hands the terms flag to checkTermsUpdate.
 */
fun handleFinishInit(
    context: Context,
    iccid: String,
    appVersion: String,
    clientKey: String,
    isTermsUp: Boolean,
    isEnabledAppReview: Boolean,
    isPurchaseHidden: Boolean,
    intent: (EntryViewModel.Intent) -> Unit
) {
    SharedPreferenceUtil.putSharedPreference(
        context,
        SharedPreferenceKeys.KEY_UUID_CATM1,
        iccid
    )
    SharedPreferenceUtil.putSharedPreference(
        context,
        SharedPreferenceKeys.KEY_APP_VERSION_NEW,
        appVersion
    )
    SharedPreferenceUtil.putSharedPreference(
        context,
        SharedPreferenceKeys.KEY_CLIENT_KEY,
        clientKey
    )
    // The shared KeyStoreCrypto instance is initialized with this context right before encrypt is
    // called on it.
    KeyStoreCrypto.getInstance().init(context)
    val encryptKey = KeyStoreCrypto.getInstance().encrypt(clientKey)
    SharedPreferenceUtil.putSharedPreference(
        context,
        SharedPreferenceKeys.KEY_CLIENT_KEY_ENCRYPT,
        encryptKey
    )
    SharedPreferenceUtil.putBooleanSharedPreference(
        context,
        SharedPreferenceKeys.KEY_IS_ENABLED_APP_REVIEW,
        isEnabledAppReview
    )
    SharedPreferenceUtil.putBooleanSharedPreference(
        context,
        SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN,
        isPurchaseHidden
    )

    checkTermsUpdate(context, isTermsUp, intent)
}

/**
 * Overload used after init. A terms update sends the user to TermsAgree; otherwise the FCM token
 * is refreshed through UpdatePushToken. The overload that takes BaseActivity and EntryViewModel
 * continues to checkStepAfterLogin instead.
 */
fun checkTermsUpdate(
    context: Context,
    isTermsUp: Boolean,
    intent: (EntryViewModel.Intent) -> Unit
) {
    if (isTermsUp) {
        intent(EntryViewModel.Intent.Navigate(NavScreen.TermsAgree))
    } else {
        // 약관 갱신이 없으면 fcm 토큰 갱신해줌
        val token = FBTokenStore.getToken()
        SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_REGID, token)
        intent(
            EntryViewModel.Intent.UpdatePushToken(
                token,
                SharedPreferenceUtil.getSharedPreference(
                    context, SharedPreferenceKeys.KEY_ANDROID_GUUID
                ) ?: ""
            )
        )
    }
}

/**
 * Decides the next step after init or after a duplicate-login reset. A queued popup takes
 * priority, and each call shows at most one popup, takes it off the queue and returns without
 * navigating.
 */
fun stepSwitcher(context: Context, viewModel: EntryViewModel) {
    if (viewModel.popupQueue.isNotEmpty()) {
        val snapPopupUiState = viewModel.popupQueue[0]
        viewModel.intent(EntryViewModel.Intent.ShowPopup(snapPopupUiState))
        viewModel.popupQueue.removeAt(0)
        return
    }

    // An empty stored auth token means no login has completed, so the flow goes to the Login
    // screen.
    val authToken = SharedPreferenceUtil.getSharedPreference(
        context, SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1,
    )
    val isLoginComplete = authToken!!.isNotEmpty()
    if (!isLoginComplete) {
        viewModel.intent(EntryViewModel.Intent.Navigate(NavScreen.Login))
        return
    }

    // A non-empty stored SOS sender sends the flow to the tutorial or the main screen. Without
    // one, the user must register an SOS sender first.
    val isSOSEnabled = !SharedPreferenceUtil.getSharedPreference(
        context, SharedPreferenceKeys.KEY_SOS_SENDER
    ).isNullOrEmpty() || !isLoginComplete

    if (isSOSEnabled) {
        // checkTutorial clears the tutorial flag when it returns true, so this call shows the
        // tutorial at most once.
        if (checkTutorial(context)) {
            viewModel.intent(EntryViewModel.Intent.Navigate(NavScreen.Tutorial))
        } else {
            viewModel.intent(EntryViewModel.Intent.LaunchMainScreen)
        }
    } else {
        viewModel.intent(EntryViewModel.Intent.Navigate(NavScreen.SosSenderRegister))
    }
}

/**
 * Returns true only when the phase-2 tutorial flag is set and a CATM1 auth token is stored, and it
 * resets the flag in that case. With the flag true and token "abc", it returns true and stores
 * false. With an empty token, it returns false and leaves the flag unchanged.
 */
fun checkTutorial(context: Context): Boolean {
    val showTutorial2 = SharedPreferenceUtil.getBooleanSharedPreference(
            context, SharedPreferenceKeys.KEY_TUTORIAL_PHASE2
        )
    val catm1AuthToken = SharedPreferenceUtil.getSharedPreference(
            context, SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1
        )

    if (showTutorial2 && !TextUtils.isEmpty(catm1AuthToken)) {
        SharedPreferenceUtil.putBooleanSharedPreference(
            context,
            SharedPreferenceKeys.KEY_TUTORIAL_PHASE2, false
        )
        return true
    }
    return false
}

/**
 * Next step after login or after the tutorial. When viewModel.isOtherLogin is true, it goes
 * straight to the main screen. Otherwise it checks in order: a missing SOS sender leads to
 * registration, a pending tutorial leads to the tutorial, and anything else leads to the main
 * screen.
 */
fun checkStepAfterLogin(
    activity: BaseActivity,
    viewModel: EntryViewModel,
) {
    if (!viewModel.isOtherLogin) {
        val isSOSEnabled = !SharedPreferenceUtil.getSharedPreference(
            activity, SharedPreferenceKeys.KEY_SOS_SENDER
        ).isNullOrEmpty()
        if (!isSOSEnabled) {
            viewModel.intent(EntryViewModel.Intent.Navigate(NavScreen.SosSenderRegister))
        } else if (checkTutorial(activity)) {
            SharedPreferenceUtil.putBooleanSharedPreference(
                activity,
                SharedPreferenceKeys.KEY_TUTORIAL_PHASE2, false
            )
            viewModel.intent(EntryViewModel.Intent.Navigate(NavScreen.Tutorial))
        } else {
            val uuid =
                SharedPreferenceUtil.getSharedPreference(
                    activity,
                    SharedPreferenceKeys.KEY_UUID_CATM1
                )
            // A stored ICCID marks the activity intent with afterLogin=true before
            // LaunchMainScreen is requested. The LaunchMainScreen effect handler then copies that
            // flag into the MainActivity intent.
            if (uuid!!.isNotEmpty()) {
                activity.intent.putExtra("afterLogin", true)
            }
            viewModel.intent(EntryViewModel.Intent.LaunchMainScreen)
        }
    } else {
        viewModel.intent(EntryViewModel.Intent.LaunchMainScreen)
    }
}

/**
 * Handles a login redirect Intent. A null intent finishes the activity, and Intents whose data
 * scheme is neither of the two below are ignored. An invalid parsed login payload also does
 * nothing.
 */
fun checkLoginInfo(
    context: Context,
    intent: Intent?,
    viewModelIntent: (EntryViewModel.Intent) -> Unit
) {
    DebugMsg.d("login", "checkLoginInfo: $intent")
    if (intent == null) {
        viewModelIntent(EntryViewModel.Intent.FinishActivity)
        return
    }

    if (intent.data?.scheme != "twauthcntdsg" && intent.data?.scheme != "twauthcntdfca") {
        return
    }

    val twUnitedLoginData = TWUnitedLoginInfo(intent.data)

    if (twUnitedLoginData.isValid) {
        // A join result first checks age and country from the device's country code and current
        // latitude and longitude, instead of logging in.
        if (twUnitedLoginData.isJoin) {
            val locationUtil = LocationUtil(context)
            viewModelIntent(
                EntryViewModel.Intent.CheckAgeSignalCountry(
                    countryCode = locationUtil.getDeviceCountryCode(),
                    lat = locationUtil.getLocation().latitude.toString(),
                    lng = locationUtil.getLocation().longitude.toString(),
                    isJoin = true
                )
            )
        } else {
            // The parameter returned by the login payload is saved as the CATM1 auth token before
            // RequestLogin is sent. stepSwitcher and checkTutorial later read this key to decide
            // whether login has completed.
            SharedPreferenceUtil.putSharedPreference(
                context,
                SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1,
                twUnitedLoginData.param.toString()
            )

            val androidGuuid = SharedPreferenceUtil.getSharedPreference(
                context, SharedPreferenceKeys.KEY_ANDROID_GUUID
            ) ?: ""
            viewModelIntent(
                EntryViewModel.Intent.RequestLogin(
                    androidGuuid,
                    intent,
                    twUnitedLoginData
                )
            )
        }
    }
}

/**
 * FirebaseApp is initialized before the token store, so FBTokenStore.initializeToken runs after
 * Firebase is set up.
 */
fun initializaFirebaseToken(context: Context) {
    FirebaseApp.initializeApp(context)
    FBTokenStore.initializeToken()
}

/**
 * Creates a random device GUUID only when the stored value is empty, so later calls keep the first
 * one. UpdatePushToken and RequestLogin send this value.
 */
fun initializeGuuid(context: Context) {
    val androidGuuid: String = SharedPreferenceUtil.getSharedPreference(
        context, SharedPreferenceKeys.KEY_ANDROID_GUUID
    )!!
    if (androidGuuid.isEmpty()) {
        val guuid = UUID.randomUUID().toString()
        SharedPreferenceUtil.putSharedPreference(
            context,
            SharedPreferenceKeys.KEY_ANDROID_GUUID,
            guuid
        )
    }
}

/**
 * Overload used from the login path. A terms update opens TermsAgree, and otherwise
 * checkStepAfterLogin picks the next screen. Kotlin chooses between the two checkTermsUpdate
 * overloads by their parameter types.
 */
fun checkTermsUpdate(
    activity: BaseActivity,
    viewModel: EntryViewModel,
    isTermsUp: Boolean
) {
    if (isTermsUp) {
        viewModel.intent(EntryViewModel.Intent.Navigate(NavScreen.TermsAgree))
    } else {
        checkStepAfterLogin(activity, viewModel)
    }
}
