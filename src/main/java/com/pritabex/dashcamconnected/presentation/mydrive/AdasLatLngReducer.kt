/*
 * Replaces the ADAS item list and its map positions in the drive screen state.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.google.android.gms.maps.model.LatLng
import com.pritabex.dashcamconnected.domain.model.AdasItem

class AdasLatLngReducer(
    private val adasItems: List<AdasItem>,
    private val adasLatLngs: List<LatLng>
) :
    (MyDriveViewModel.State) -> MyDriveViewModel.State {
    /**
     * Both lists come from the same caller and are written in a single copy, so they change
     * together.
     */
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State =
        state.copy(adasList = adasItems, adasLatLngs = adasLatLngs)
}
