/*
 * Gives the current longitude from the view model's LocationUtil as a String, or null when no
 * location helper is set.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.talrevia.dashcam.core.utils.location.LocationUtil

fun FetchLongitude(viewModel: MainViewModel): String? {
    val currentLocation: LocationUtil = viewModel.location?: return null
    return currentLocation.getLocation().longitude.toString()
}
