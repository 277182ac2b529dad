/*
 * Sends the main view model an Init intent with the location helper and the activity's login flag,
 * current ICCID and client key, but only while Home is the selected menu.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.runtime.State
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu
import com.pritabex.dashcamconnected.util.getClientKey
import com.pritabex.dashcamconnected.util.getCurrentIccid
import com.pritabex.dashcamconnected.util.isLoggedIn

internal object InitIntentCoroutine {
    fun initIntent(
        intent: (MainViewModel.Intent) -> Unit,
        locationUtil: LocationUtil,
        activity: MainActivity,
        state: State<MainViewModel.State>,
    ) {
        if (state.value.selectedMenu is BottomNavBarMenu.Home) {
            // The activity values are read on each call, so every Init carries whatever they hold
            // at that moment.
            intent(MainViewModel.Intent.Init(locationUtil, activity.isLoggedIn, activity.getCurrentIccid(), activity.getClientKey()))
        }
    }
}
