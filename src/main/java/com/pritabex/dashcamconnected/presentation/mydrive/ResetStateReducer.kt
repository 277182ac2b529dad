/*
 * Clears the available daily and monthly date lists and resets ADAS filtering to ALL. All other
 * state fields keep their values.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.domain.model.AdasItem
import com.pritabex.dashcamconnected.domain.model.AdasType

internal object ResetStateReducer : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State = state.copy(
        availableDailyDates = emptyList(),
        availableMonthlyDates = emptyList(),
        selectedAdasFilter = AdasType.ALL,
        selectedAdasItem = AdasItem(
            type = AdasType.ALL,
            address = "",
            timestamp = 0,
            position = LatLng(0.0, 0.0),
        )
    )
}
