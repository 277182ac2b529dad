/*
 * Returns a composable lambda that shows either a web page or the monthly map, choosing by offline
 * state and by whether the shown month is the selected one.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import android.content.Context
import androidx.compose.runtime.Composable
import com.pritabex.dashcamconnected.presentation.web.WebScreen
import com.pritabex.dashcamconnected.util.getCurrentIccid
import kotlinx.coroutines.flow.SharedFlow

fun ContentSelector(
    isOffline: Boolean,
    yearMonth: String,
    selectedYearMonth: String,
    webUrl: String,
    context: Context,
    onBack: () -> Unit,
    state: MyDriveViewModel.State,
    onIntent: (MyDriveViewModel.Intent) -> Unit,
    effects: SharedFlow<MyDriveViewModel.Effect>
): @Composable () -> Unit {
    return {
        // The web page loads only when the app is offline and the month is not the selected one;
        // if the app is online, or the month is the selected one, the map is shown.
        if (isOffline && yearMonth != selectedYearMonth) {
            WebScreen(
                url = webUrl,
                headers = mapOf("yearMonth" to yearMonth, "nbiotId" to getCurrentIccid(context)),
                onBack = onBack
            )
        } else {
            monthlyMapContent(state, onIntent, effects)
        }
    }
}
