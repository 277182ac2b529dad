/*
 * Carries out, on the activity side, each one-off effect the main view model emits: navigation,
 * shared preference reads and writes, browser, store, logout and exit actions. Effects arrive
 * through emit and are dispatched by type in handleEffect. Some effects only touch the activity or
 * preferences. Others read stored data or Compose state and send the result back to the view model
 * as a new intent, which closes a loop between the two.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.talrevia.dashcam.core.design.components.navigation.BottomNavBarMenuItem
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.network.model.request.AppReviewRequest
import com.pritabex.dashcamconnected.network.model.request.TicketPurchaseRequest
import com.pritabex.dashcamconnected.util.BadgeCountManager
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.launchBrowser
import com.pritabex.dashcamconnected.util.safeNavigate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Keeps no state of its own beyond the references it is given, so each effect is handled on its
 * own.
 */
internal class MainEffectCollector(
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val intent: (MainViewModel.Intent) -> Unit,
    private val pendingFlag: MutableState<Boolean>,
    private val state: State<MainViewModel.State>,
) : FlowCollector<MainViewModel.Effect> {
    /**
     * Flow collection calls this once per effect and in order, so the next effect waits until this
     * suspend call returns.
     */
    override suspend fun emit(value: MainViewModel.Effect) {
        handleEffect(value)
    }

    private suspend fun handleEffect(effect: MainViewModel.Effect) {
        when (effect) {
            is MainViewModel.Effect.UpdateMainInfoData -> {
                activity.applyDongleInfo(effect.mainInfo)
            }
            is MainViewModel.Effect.NavigatePushMenu -> {
                // A shock-history detail is turned into the ShockHistory bottom menu and a
                // bottom-bar item is used as is. For any other screen nothing happens and the push
                // data is not cleared.
                when (val item = effect.item) {
                    is NavScreen.ShockHistoryDetail -> {
                        val menu = BottomNavBarMenu.ShockHistory(item.pushLogId, true)
                        navController.safeNavigate(menu)
                        intent(MainViewModel.Intent.UpdateSelectedMenu(menu))
                        intent(MainViewModel.Intent.ClearPushData)
                        return
                    }
                    is BottomNavBarMenuItem -> {
                        navController.safeNavigate(item)
                        intent(MainViewModel.Intent.UpdateSelectedMenu(item))
                        intent(MainViewModel.Intent.ClearPushData)
                        return
                    }
                    else -> return
                }
            }
            is MainViewModel.Effect.UpdateRegisteredCount -> {
                SharedPreferenceUtil.putIntSharedPreference(
                    activity,
                    SharedPreferenceKeys.KEY_REGIST_CNT,
                    effect.count
                )
            }
            is MainViewModel.Effect.SyncBadgeCount -> {
                // A zero or negative count makes no sync call, so the badge manager is left
                // untouched.
                if (effect.count > 0) {
                    BadgeCountManager.getInstance().syncCount(activity, effect.count.toString())
                }
            }
            is MainViewModel.Effect.UpdateBadgeState -> {
                val unChkShockCnt = state.value.mainInfo.dongleInfo.unChkShockCnt

                // A missing or non-numeric stored notice index becomes -1.
                val lastIdx: Int = SharedPreferenceUtil.getSharedPreference(
                    DartNBIOTApplication.getContext(),
                    SharedPreferenceKeys.KEY_NOTICE_LAST_IDX
                )?.toIntOrNull() ?: -1
                val noticeLastIdx = state.value.mainInfo.noticeInfo.idx.toIntOrNull()
                // Example: stored 5 with notice idx "7" gives true, stored 7 with "7" gives false,
                // and nothing stored with "0" gives true because -1 differs.
                val noticeBadge = (noticeLastIdx == null) || (lastIdx != noticeLastIdx)

                // The badge decision is made here from preferences and state, then sent back to
                // the view model.
                intent(MainViewModel.Intent.UpdateBadgeState(unChkShockCnt, noticeBadge))
            }
            is MainViewModel.Effect.LaunchLoginActivity -> activity.logout()
            is MainViewModel.Effect.LaunchInAppBrowser -> activity.launchInAppBrowser(effect.url, callback = { })
            is MainViewModel.Effect.LaunchWebView -> activity.launchBrowser(effect.callUrl) {
                // Inside the browser callback, dongle data is loaded for the same URL, and
                // isApiCalling is set false in the load callback.
                activity.loadDongleData(effect.callUrl) {
                    activity.isApiCalling = false
                }
            }
            is MainViewModel.Effect.SaveAppReview -> {
                SharedPreferenceUtil.putSharedPreference(
                    activity,
                    SharedPreferenceKeys.KEY_APP_REVIEW_REQUEST,
                    effect.content
                )
            }
            is MainViewModel.Effect.Navigate -> {
                when (effect.screen) {
                    is NavScreen.AppReview -> {
                        navController.safeNavigate(effect.screen)
                        // Only the AppReview route raises the pending flag. Bottom-bar routes
                        // below instead update the selected menu.
                        activity.lifecycleScope.launch {
                            pendingFlag.value = true
                        }
                    }
                    is BottomNavBarMenuItem -> {
                        navController.safeNavigate(effect.screen)
                        intent(MainViewModel.Intent.UpdateSelectedMenu(effect.screen))
                    }
                    else -> { }
                }
            }
            is MainViewModel.Effect.ExitApp -> activity.exitApp()
            is MainViewModel.Effect.OpenGoogleStore -> activity.openGoogleStore()
            is MainViewModel.Effect.ClearConfigs -> activity.clearPushSettings()
            is MainViewModel.Effect.SaveCheckedPopup -> activity.saveAdminPopupDismissal(effect.adminPopupInfo)
            is MainViewModel.Effect.SaveCheckedEventPopup -> { // 공지, 이벤트 간 2가지 형태의 팝업 리스트가 있다보니, 구분을 위해
                // Merges newly checked entries into the stored event list. Keys in effect.hashMap
                // overwrite matching stored keys, and all other stored entries are kept.
                val hashMap = SharedPreferenceUtil.getHashMapSharedPreference(activity, SharedPreferenceKeys.KEY_SHOW_EVENT_POPUP_LIST)
                hashMap.putAll(effect.hashMap)

                SharedPreferenceUtil.putHashMapSharedPreference(activity, SharedPreferenceKeys.KEY_SHOW_EVENT_POPUP_LIST, hashMap)
            }
            is MainViewModel.Effect.ShowMainPopups -> {
                // Each stored list falls back to an empty map, so the view model gets three maps
                // alongside the popup data from the effect.
                val noticeHashmap = SharedPreferenceUtil.getHashMapSharedPreference(activity, SharedPreferenceKeys.KEY_SHOW_POPUP_LIST) ?: HashMap()
                val eventHashmap = SharedPreferenceUtil.getHashMapSharedPreference(activity, SharedPreferenceKeys.KEY_SHOW_EVENT_POPUP_LIST) ?: HashMap()
                val serviceHashmap = SharedPreferenceUtil.getHashMapSharedPreference(activity, SharedPreferenceKeys.KEY_SHOW_SERVICE_POPUP_LIST) ?: HashMap()

                intent(MainViewModel.Intent.ShowPopupList(noticeHashmap, eventHashmap, serviceHashmap, effect.popupList, effect.eventPopup, effect.servicePopup))
            }
            MainViewModel.Effect.CheckAppReview -> {
                // A stored review request is parsed from JSON. An unparseable value is logged and
                // treated as absent, and no intent is sent when nothing usable is stored.
                val reviewJson = SharedPreferenceUtil.getSharedPreference(activity, SharedPreferenceKeys.KEY_APP_REVIEW_REQUEST)
                val reviewContent = reviewJson?.let {
                    try {
                        Json.decodeFromString<AppReviewRequest>(it)
                    } catch (e: Exception) {
                        e.printStackTrace()

                        null
                    }
                }

                reviewContent?.let { requestContent -> activity.viewModel.intent(MainViewModel.Intent.CheckRequestAppReview(requestContent)) }
            }
            is MainViewModel.Effect.RemoveSavedAppReview -> {
                SharedPreferenceUtil.removeKey(activity, SharedPreferenceKeys.KEY_APP_REVIEW_REQUEST)
            }
            is MainViewModel.Effect.UpdateCurrentIccid -> {
                SharedPreferenceUtil.putSharedPreference(
                    activity,
                    SharedPreferenceKeys.KEY_UUID_CATM1,
                    effect.iccid
                )
            }
            is MainViewModel.Effect.RestoreSavedPendingPurchases -> {
                // Blank stored entries call effect.client.endConnection(), once per blank entry.
                // Every other entry is parsed with Gson into a TicketPurchaseRequest.
                val sharedPreferenceKeyList = mutableListOf<TicketPurchaseRequest>()
                SharedPreferenceUtil.getArraySharedPreference(
                    activity,
                    SharedPreferenceKeys.KEY_PENDING_PURCHASES
                )?.forEach { content ->
                    if (content.isNullOrBlank()) {
                        effect.client.endConnection()
                    } else {
                        Gson().fromJson(content, TicketPurchaseRequest::class.java)?.let { sharedPreferenceKeyList.add(it) }
                    }
                }

                // A purchase counts as finished when its purchaseId is in
                // effect.finishPendingPurchases, and the rest are turned back into JSON as unpaid.
                // For example, stored A, B and C with B finished gives finished [B] and unpaid [A,
                // C].
                val finishedKeyList = sharedPreferenceKeyList.filter { content -> effect.finishPendingPurchases.contains(content.purchaseId) }
                val unpaidKeyList = sharedPreferenceKeyList
                    .filterNot { content -> finishedKeyList.contains(content) }
                    .mapNotNull { notNullContent -> Gson().toJson(notNullContent) }

                // When nothing stored is finished, nothing is requested or rewritten, so the
                // stored list, blank entries included, stays as it was.
                if (finishedKeyList.isNotEmpty()) {
                    intent(MainViewModel.Intent.RequestPendingPurchases(effect.client, finishedKeyList))

                    // Replaces the stored list with only the unpaid entries, which drops both
                    // finished and blank ones.
                    SharedPreferenceUtil.putArraySharedPreference(
                        activity,
                        SharedPreferenceKeys.KEY_PENDING_PURCHASES,
                        ArrayList(unpaidKeyList)
                    )
                }
            }
            else -> { }
        }
    }
}
