/*
 * Sends logged-out users to the login screen. Otherwise it marks the state as refreshing, waits
 * 1.5 seconds, and then sends a main request with the same iccid and client key through intent.
 * After that it clears the refreshing flag.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Effect
import com.pritabex.dashcamconnected.presentation.home.MainViewModel.Intent
import kotlinx.coroutines.delay

class RefreshRequestHandler(
    private val refresh: Intent.RequestRefresh,
    private val model: MainViewModel
) {
    suspend operator fun invoke() {
        if (!refresh.isLoggedIn) {
            // 로그인되지 않은 경우 로그인 창으로
            model.postSideEffect(Effect.LaunchLoginActivity)
            return
        }
        // Drops this request while another refresh is running; StartRefreshingReducer is what sets
        // this flag.
        if (model.currentState.isRefreshing)
            return
        model.reduce(StartRefreshingReducer)
        delay(1500)
        model.intent(
            Intent.RequestMain(
                iccid = refresh.iccid,
                clientKey = refresh.clientKey
            )
        )
        model.reduce(StopRefreshingReducer)
    }
}
