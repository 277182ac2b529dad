/*
 * Builds the entry screen for signing in or joining, and persists what comes back from the entry
 * view model. Both buttons send the same age-signal country check, built from the device country
 * code and current location, and differ only in the join flag. A one-time effect asks for the web
 * URLs when they are missing, reads launch extras, calls checkLoginInfo and then handles side
 * effects for the rest of the screen's life. Those effects write the login data or app config to
 * shared preferences, then go on to terms checking or the sign-in browser. Age popups are drawn
 * from uiState.popupUiState, and their buttons send further intents to the view model.
 */
package com.pritabex.dashcamconnected.presentation.login

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrevia.dashcam.core.design.components.CheckboxPopup
import com.talrevia.dashcam.core.design.components.ConnectedBackHandler
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.button.LineBlueButton
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.screen.LoginHeader
import com.talrevia.dashcam.core.design.screen.LoginRootScreen
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.getBody2_2
import com.talrevia.dashcam.core.utils.crypto.KeyStoreCrypto
import com.talrevia.dashcam.core.utils.extension.toYnString
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.BaseActivity
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.AppConfigInfo
import com.pritabex.dashcamconnected.domain.model.MemberLoginInfo
import com.pritabex.dashcamconnected.fcm.FBTokenStore
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.entry.EntryViewModel
import com.pritabex.dashcamconnected.presentation.entry.checkLoginInfo
import com.pritabex.dashcamconnected.presentation.entry.checkTermsUpdate
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.launchBrowser
import com.pritabex.dashcamconnected.util.launchInAppBrowser
import kotlin.system.exitProcess

@Composable
fun LoginScreen(
    viewModel: EntryViewModel,
) {
    val context = LocalContext.current
    // A hard cast: hosting this composable in any activity that is not a BaseActivity throws
    // ClassCastException.
    val activity = context as BaseActivity
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Kept across recompositions and starting at 0, so with a normal wall clock the first back
    // press always takes the toast branch.
    var backPressTime by remember { mutableLongStateOf(0L) }

    // These values are read during composition and captured by the two button lambdas. getLocation
    // is called once for each coordinate, so latitude and longitude come from separate calls.
    val config = LocationUtil(context)
    val countryCode =  config.getDeviceCountryCode()
    val latitude = config.getLocation().latitude.toString()
    val longitude = config.getLocation().longitude.toString()

    LoginRootScreen {
        LoginHeader(
            modifier = Modifier.weight(1f),
            titleRes = R.string.login_title,
            iconRes = R.drawable.conre_ic_logo_pritabex_connected)

        Text(
            text = stringResource(R.string.login_info),
            modifier = Modifier.padding(bottom = 8.dp),
            color = gray800,
            style = getBody2_2(MaterialTheme.typography)
        )

        // The login path sends isJoin = false, while the join button below sends true, so the view
        // model can tell which flow started the age check.
        LineBlueButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.login),
            onClick = {
                viewModel.intent(
                    EntryViewModel.Intent.CheckAgeSignalCountry(
                        countryCode = countryCode,
                        lat = latitude,
                        lng = longitude,
                        isJoin = false
                    )
                )
            }
        )

        Text(
            text = stringResource(R.string.join_question),
            modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
            color = gray800,
            style = getBody2_2(MaterialTheme.typography)
        )

        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.join_new),
            onClick = {
                viewModel.intent(EntryViewModel.Intent.CheckAgeSignalCountry(
                    countryCode = countryCode,
                    lat = latitude,
                    lng = longitude,
                    isJoin = true
                ))
            }
        )
    }

    // Keyed on Unit, so this runs once each time the screen enters composition. Every step before
    // collect runs once, and collect then suspends for as long as the screen stays composed.
    // uiState is a delegated State, so each read inside the branches gets the current value, not
    // the value from when the effect began.
    LaunchedEffect(Unit) {

        // A blank sign-in or sign-up URL triggers a refresh. The later browser launches read
        // twMemberSignInUrl from state at click or effect time.
        if (uiState.appInfo.twMemberSignInUrl.isBlank() ||
            uiState.appInfo.twMemberSignUpUrl.isBlank()
        ) {
            viewModel.intent(EntryViewModel.Intent.UpdateWebUrl)
        }

        // The launch intent may be null, and then no extras are read. A missing "otherLogin" extra
        // counts as false.
        activity.intent?.let { intent ->
            viewModel.isOtherLogin = intent.getBooleanExtra("otherLogin", false)
            // Show the notice popup when started with the notice action
            if (android.text.TextUtils.equals(
                    "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE",
                    intent.getStringExtra("action")
                )
            ) {
                // A notice action without a message still shows the popup, with empty text.
                val message = intent.getStringExtra("message") ?: ""
                viewModel.intent(EntryViewModel.Intent.ShowPopup(PopupUiState.Notice(message)))
            }
        }

        // Receives viewModel::intent as its callback, so whatever it decides goes back through the
        // same intent channel the buttons use.
        checkLoginInfo(context, activity.intent, viewModel::intent)

        viewModel.sideEffect.collect { effect ->
            when (effect) {
                is EntryViewModel.Effect.FinishLogin -> {
                    // A full login result goes through saveLoginInfo, which ends by sending
                    // UpdateLoginPushToken back to the view model.
                    saveLoginInfo(context, effect.info, viewModel::intent)
                }

                is EntryViewModel.Effect.CheckTermsUpdate -> {
                    checkTermsUpdate(activity, viewModel, effect.isTermsUp)
                }

                is EntryViewModel.Effect.UpdateAppConfig -> {
                    // The config is stored before the terms check. The terms flag comes from the
                    // current loginInfo in state, not from this effect.
                    saveAppConfig(context, effect.config)
                    checkTermsUpdate(activity, viewModel, uiState.loginInfo.isTermsUpdate)
                }

                is EntryViewModel.Effect.FinishEmptyTokenLogin -> {
                    // Only the token and iccid are stored on this path. The client key and
                    // push-token steps of saveLoginInfo are not done here.
                    SharedPreferenceUtil.putSharedPreference(context,SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1, effect.token)
                    SharedPreferenceUtil.putSharedPreference(context,SharedPreferenceKeys.KEY_UUID_CATM1, effect.iccid)
                    checkTermsUpdate(activity, viewModel,uiState.loginInfo.isTermsUpdate)
                }

                is EntryViewModel.Effect.LaunchLoginBrowser -> {
                    // If both browser attempts fail, the user sees the network error toast.
                    openUrlInBrowser(context, uiState.appInfo.twMemberSignInUrl) {
                        viewModel.showToast(context.getString(R.string.network_error))
                    }
                }

                else -> Unit
            }
        }
    }

    // A second back press within 2 seconds closes the app
    ConnectedBackHandler {
        // Example: a press at 10000 ms toasts and stores 10000. A press at 11500 is within 12000,
        // so the app closes. A press at 12500 would toast again and restart the window.
        val now = System.currentTimeMillis()
        if (now > backPressTime + 2000) {
            backPressTime = now
            viewModel.showToast(context.getString(R.string.app_finish_push_again))
        } else if (now <= backPressTime + 2000) {
            // Finishes this activity and every activity in its task, then exitProcess(0) ends the
            // process.
            activity.finish()
            ActivityCompat.finishAffinity(context as Activity)
            exitProcess(0)
        }
    }

    // Copied to a local val because uiState is a delegated property and cannot be smart-cast. The
    // local val lets the click lambdas read ageState.isJoin.
    val ageState = uiState.popupUiState
    if (ageState is PopupUiState.RequireCheckMinorConsent) {
        // This popup cannot be dismissed. Confirm closes it first and then reruns the age-signal
        // check with the same join flag.
        DefaultTitlePopup(
            title = stringResource(R.string.age_requirement_title),
            contentText = stringResource(R.string.age_requirement_desc),
            positiveText = stringResource(R.string.confirm),
            cancelable = false,
            onPositiveClick = {
                viewModel.intent(EntryViewModel.Intent.DismissPopup)
                viewModel.intent(EntryViewModel.Intent.CheckAgeSignal(ageState.isJoin))
            }
        )
    }

    // The only choice is confirm, which calls activity.exitApp, so the user cannot go past this
    // popup.
    if (uiState.popupUiState is PopupUiState.RequireApprovalAge) {
        DefaultTitlePopup(
            title = stringResource(R.string.parent_consent_title),
            contentText = stringResource(R.string.require_parent_consent),
            positiveText = stringResource(R.string.confirm),
            cancelable = false,
            onPositiveClick = { activity.exitApp() }
        )
    }

    if (ageState is PopupUiState.UnknownAge) {
        // Confirm turns off the required age check and uploads a result with both age answers
        // null. The phone id is the stored GUUID, or empty if none is stored. It then dismisses
        // the popup and continues the flow the user started. Cancel only dismisses.
        CheckboxPopup(
            title = stringResource(R.string.age_unknown_title),
            checkboxLabel = stringResource(R.string.age_unknown_agree),
            checkboxLabelColor = gray600,
            checkboxLabelStyle = getBody2_2(MaterialTheme.typography),
            initiallyChecked = false,
            titleColor = gray50,
            contentText = stringResource(R.string.age_unknown_desc),
            textAlign = TextAlign.Center,
            positiveText = stringResource(R.string.confirm),
            negativeText = stringResource(R.string.cancel),
            onPositiveClick = { isChecked ->
                viewModel.intent(EntryViewModel.Intent.UpdateRequireCheckAgeSignals(false))
                val cUUID = SharedPreferenceUtil.getSharedPreference(
                    context,
                    SharedPreferenceKeys.KEY_ANDROID_GUUID
                ) ?: ""
                viewModel.intent(
                    EntryViewModel.Intent.UploadAgeVerificationResult(
                        phoneId = cUUID,
                        isOver18 = null,
                        isParentConsented = null
                    )
                )

                viewModel.intent(EntryViewModel.Intent.DismissPopup)
                if (ageState.isJoin) {
                    // Join continues inside the app. Login instead opens the sign-in URL in a
                    // browser.
                    viewModel.intent(EntryViewModel.Intent.SetJoinLayout)
                } else {
                    openUrlInBrowser(context, uiState.appInfo.twMemberSignInUrl) {
                        viewModel.showToast(context.getString(R.string.network_error))
                    }
                }
            },
            onNegativeClick = { isChecked ->
                viewModel.intent(EntryViewModel.Intent.DismissPopup)
            }
        )
    }
}

/**
 * Tries the in-app browser first. Where no browser app is found it hands the same URL and onFail
 * to launchBrowser; on an error it calls onFail directly.
 */
private fun openUrlInBrowser(
    context: Context,
    url: String,
    onFail: () -> Unit
) {
    context.launchInAppBrowser(
        url = url,
        requestShowWebView = { context.launchBrowser(url, onFail) },
        onError = onFail
    )
}

/**
 * Writes each app config flag as a Y/N string, so readers of these keys get strings, not booleans.
 * Called from the UpdateAppConfig effect just before the terms check.
 */
fun saveAppConfig(context: Context, info: AppConfigInfo) {
    // 긴급출동
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_SOS_FLAG, info.isUseSos.toYnString()
    )
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_USE_MY_DRIVE, info.isUseMyDrive.toYnString()
    )
    // 푸시 All
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_PUSH_YN, info.isEnabledAllPush.toYnString()
    )
    // 푸시 주행,주차 이벤트
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_DP_YN, info.isEnabledDriveParkingPush.toYnString()
    )
    // 푸시 충격 이벤트
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_SHOCK_NOTI, info.isUseShockPush.toYnString()
    )
    // The bump-drive push flag is stored under its own key, apart from the shock push flag above.
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_BUMP_DRIVE_PUSH, info.isUseBumpDrivePush.toYnString()
    )
    // 푸시 업로드 완료
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_UPLOAD_COMPLETE_NOTI, info.isUseUploadCompletePush.toYnString()
    )
    // 푸시 긴급출동 등록 알림
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_SOS_REGIST_NOTI, info.isUseSosPush.toYnString()
    )
    // 푸시 펌웨어 업데이트
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_FIRMWARE_UPDATE_PUSH, info.isUseFirmwareUpdatePush.toYnString()
    )
    //결제알림 푸시
    SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_PAYMENT_EXPIRATION_PUSH, "Y")
    //지오펜스 푸시
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_GEOFENCE_PUSH, info.isUseGeofencePush.toYnString()
    )
    // The SOS count is stored as its decimal string, and the two unit settings below store each
    // unit's type string.
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_SOSCNT, info.sosCnt.toString()
    )
    //거리,속도 설정
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED, info.unitDistance.type
    )
    //온도 설정
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_TYPE_TEMP, info.unitTemperature.type
    )
}

/**
 * Persists one login result, then reports the push token to the view model. The client key is
 * stored twice, once plain and once encrypted with the keystore. Then come the auth token and
 * iccid, and then the token from FBTokenStore under KEY_REGID.
 */
fun saveLoginInfo(context: Context, info: MemberLoginInfo, onIntent: (EntryViewModel.Intent) -> Unit) {
    val clientKey = info.clientKey
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_CLIENT_KEY, clientKey
    )

    // init is called before encrypt on the same singleton. The encrypted key is written through
    // the application context, not the context passed in.
    KeyStoreCrypto.getInstance().init(context)
    val encrypted = KeyStoreCrypto.getInstance().encrypt(clientKey)
    SharedPreferenceUtil.putSharedPreference(
        DartNBIOTApplication.getContext(),
        SharedPreferenceKeys.KEY_CLIENT_KEY_ENCRYPT,
        encrypted
    )

    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1, info.authToken
    )
    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_UUID_CATM1, info.iccid
    )

    // Whatever FBTokenStore holds right now is both stored and sent, so a token that arrives later
    // is not reflected here.
    val token = FBTokenStore.getToken()

    SharedPreferenceUtil.putSharedPreference(
        context, SharedPreferenceKeys.KEY_REGID, token
    )

    // A missing GUUID is sent as an empty string, so the UpdateLoginPushToken intent is still
    // sent.
    val uuid = SharedPreferenceUtil.getSharedPreference(context, SharedPreferenceKeys.KEY_ANDROID_GUUID) ?: ""
    onIntent(EntryViewModel.Intent.UpdateLoginPushToken(token, uuid))
}
