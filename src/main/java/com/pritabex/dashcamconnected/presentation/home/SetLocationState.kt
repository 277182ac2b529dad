/*
 * Reducer that holds one LatLng and returns the state with myPosition replaced, leaving every
 * other field unchanged.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.google.android.gms.maps.model.LatLng

class SetLocationState(private val latLng: LatLng): (MainViewModel.State) -> MainViewModel.State {
    override fun invoke(state: MainViewModel.State): MainViewModel.State {
        return state.copy(myPosition = latLng)
    }
}
