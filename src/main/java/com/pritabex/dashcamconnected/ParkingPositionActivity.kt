package com.pritabex.dashcamconnected

import android.os.Bundle
import androidx.activity.compose.setContent
import com.pritabex.dashcamconnected.presentation.parking.ParkingPositionScreen

/**
 * The older home's parking-position entry: hosts the parking position screen (the same one the
 * home route shows), with its view model's events handled by BaseActivity. Back closes it.
 */
class ParkingPositionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ParkingPositionScreen(
                myPosition = null,
                onConnectUiState = { initBaseViewModel(it) },
                onBack = { finish() }
            )
        }
    }
}
