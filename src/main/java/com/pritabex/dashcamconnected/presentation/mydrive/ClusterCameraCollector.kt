/*
 * Turns view-model effects into map camera moves. Only AnimatedClusterCamera moves the shared
 * camera state, and other effects are dropped.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.flow.FlowCollector

internal class ClusterCameraCollector(private val state: CameraPositionState) :
    FlowCollector<MyDriveViewModel.Effect> {
    override suspend fun emit(value: MyDriveViewModel.Effect) {
        when (value) {
            is MyDriveViewModel.Effect.AnimatedClusterCamera -> {
                // newLatLng recentres the map without changing the zoom. The suspending animate
                // holds back the next effect until the move ends.
                state.animate(
                    update = CameraUpdateFactory.newLatLng(value.pos)
                )
            }

            else -> {
                //no op
            }
        }

    }

}
