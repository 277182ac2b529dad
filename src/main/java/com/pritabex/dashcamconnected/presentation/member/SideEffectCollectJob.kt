/*
 * Turns one-shot effects emitted by the member view model into navigation, browser, external-app
 * and logout actions. collect suspends while it reads the view model's sideEffect stream, handling
 * each effect in arrival order inside a single when. Most branches only call safeNavigate on the
 * shared nav controller; the rest use the Android context to start activities, write preferences
 * or send a broadcast. The notice branch also reads the injected state holder and reports back
 * through onNoticeOpened.
 */
package com.pritabex.dashcamconnected.presentation.member

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.launchBrowser
import com.pritabex.dashcamconnected.util.safeNavigate

class SideEffectCollectJob(
    private val model: MemberInfoViewModel,
    private val controller: NavHostController,
    private val context: Context,
    private val onNoticeOpened: () -> Unit,
    private val statusProvider: State<MemberInfoViewModel.State>
) {
    suspend fun collect() {
        // Effects without a branch below fall to the else case and are ignored.
        model.sideEffect.collect { effect ->
            when (effect) {
                MemberInfoViewModel.Effect.NavigateToMemberInfo -> {
                    controller.safeNavigate(NavScreen.MemberInfo)
                }

                MemberInfoViewModel.Effect.NavigateToNotice -> {
                    controller.safeNavigate(
                        NavScreen.NoticeWebScreen(model.currentState.myMenuInfo.noticeInfo.url)
                    )
                    // Saves the index of the notice being opened under KEY_NOTICE_LAST_IDX, taken
                    // from the state holder rather than currentState, and only after that does
                    // onNoticeOpened let the caller react.
                    SharedPreferenceUtil.putSharedPreference(
                        context,
                        SharedPreferenceKeys.KEY_NOTICE_LAST_IDX,
                        statusProvider.value.myMenuInfo.noticeInfo.idx
                    )
                    onNoticeOpened()
                }

                MemberInfoViewModel.Effect.NavigateToSettings -> {
                    controller.safeNavigate(NavScreen.SettingsEntry)
                }

                is MemberInfoViewModel.Effect.NavigateToFms -> {
                    // An empty URL is dropped silently; otherwise launchBrowser receives a lambda
                    // that shows the network_error string as a toast through the view model.
                    if (effect.url.isNotEmpty()) {
                        context.launchBrowser(effect.url) {
                            model.showToast(context.getString(R.string.network_error))
                        }
                    }
                }

                is MemberInfoViewModel.Effect.NavigateToServicePlan -> {
                    controller.safeNavigate(NavScreen.WebScreen(url = effect.url))
                }

                is MemberInfoViewModel.Effect.NavigateToWithdrawal -> {
                    controller.safeNavigate(NavScreen.MemberWithdrawal)
                }

                is MemberInfoViewModel.Effect.OpenDashCamLink -> {
                    // The package name comes from a string resource and serves both the
                    // installed-app lookup and the Play Store details page used as the fallback.
                    val dashCamPackageName = context.getString(R.string.dashcam_pakcage_name)

                    // 대쉬캠 APP 설치 여부 조회
                    val intent =
                        context.packageManager.getLaunchIntentForPackage(dashCamPackageName)

                    if (intent != null) {
                        // 대쉬캠 APP 실행
                        context.startActivity(intent)
                    } else {
                        // 대쉬캠 APP 다운로드 (Play Store)
                        val uri =
                            Uri.parse("https://play.google.com/store/apps/details?id=$dashCamPackageName")
                        val playStoreIntent = Intent(Intent.ACTION_VIEW, uri)
                        context.startActivity(playStoreIntent)
                    }
                }

                is MemberInfoViewModel.Effect.NavigateToPurchaseHistory -> {
                    controller.safeNavigate(NavScreen.PurchaseHistory)
                }

                MemberInfoViewModel.Effect.FinishRequest -> {
                    // Clears stored preferences before broadcasting the logout action; setPackage
                    // limits delivery to receivers inside this app's own package.
                    DartNBIOTApplication.clearSharedPreference(context)
                    context.sendBroadcast(Intent("com.pritabex.dashcamconnected.ACTION_LOGOUT").apply {
                        setPackage(context.packageName)
                    })
                }

                MemberInfoViewModel.Effect.NavigateCustomerServiceScreen -> {
                    controller.safeNavigate(NavScreen.CustomerSupport)
                }

                else -> Unit
            }
        }
    }
}
