/*
 * Wraps a map position with its monthly info UI state, so the maps clustering library can group
 * items by location.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.talrevia.dashcam.core.design.model.MonthlyInfoUiState

data class MonthlyClusterItem(
    val pos: LatLng,
    val uiInfo: MonthlyInfoUiState
) : ClusterItem {
    override fun getPosition(): LatLng = pos
    /**
     * Title, snippet and z-index are fixed, so items differ only by position and uiInfo.
     */
    override fun getTitle(): String = ""
    override fun getSnippet(): String = ""
    override fun getZIndex(): Float = 0f
}
