/*
 * Attaches a ClusterManager with a MarkerClusterRenderer to a map and publishes it through the
 * supplied Compose state. On a cluster click, the previously selected marker is redrawn with the
 * normal background and its stored count, and the clicked marker gets the selected background and
 * its item count. The selected marker, both icon generators and the last count live in
 * caller-owned state, so they persist between clicks. After restyling, the click is forwarded to
 * the view model as two intents.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.ui.IconGenerator
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.util.MarkerClusterRenderer

/**
 * The state holders passed in are written on every cluster click and read on the next one, so they
 * must outlive this object for the restore step to work.
 */
class ClusterManagerInitializer(
    private val context: Context,
    private val onIntent: (MyDriveViewModel.Intent) -> Unit,
    private val marker: MutableState<Marker?>,
    private val normalIconGenerator: MutableState<IconGenerator?>,
    private val selectedIconGenerator: MutableState<IconGenerator?>,
    private val clusterCount: MutableIntState,
    private val clusterManager: MutableState<ClusterManager<MonthlyClusterItem>?>,
) {

    suspend operator fun invoke(map: GoogleMap) {
        val cm = ClusterManager<MonthlyClusterItem>(context, map)
        val renderer = MarkerClusterRenderer(context, map, cm)

        cm.setOnClusterClickListener { cluster ->
            handleClusterClick(
                renderer = renderer,
                context = context,
                onIntent = onIntent,
                marker = marker,
                normalIconGenerator = normalIconGenerator,
                selectedIconGenerator = selectedIconGenerator,
                clusterCount = clusterCount,
                cluster = cluster
            )
        }
        cm.renderer = renderer

        // The manager is published only after its listener and renderer are attached, so readers
        // of clusterManager never see it half configured.
        clusterManager.value = cm
    }

    private fun handleClusterClick(
        renderer: MarkerClusterRenderer<MonthlyClusterItem>,
        context: Context,
        onIntent: (MyDriveViewModel.Intent) -> Unit,
        marker: MutableState<Marker?>,
        normalIconGenerator: MutableState<IconGenerator?>,
        selectedIconGenerator: MutableState<IconGenerator?>,
        clusterCount: MutableIntState,
        cluster: Cluster<MonthlyClusterItem>
    ): Boolean {
        // When the renderer reports a change, the remembered marker is dropped, so the restore
        // step below skips it.
        if (renderer.isChanged()) {
            marker.value = null
        }

        // Generators are created on the first click and then reused across clicks.
        if (normalIconGenerator.value == null) {
            normalIconGenerator.value = IconGenerator(context)
        }

        if (selectedIconGenerator.value == null) {
            selectedIconGenerator.value = IconGenerator(context)
            selectedIconGenerator.value?.setContentView(createSquareTextView(context))
        }

        // Restore the previously selected cluster marker to its normal look
        marker.value?.let {
            normalIconGenerator.value?.setContentView(createSquareTextView(context))
            normalIconGenerator.value?.setTextAppearance(R.style.clusterIconText)
            normalIconGenerator.value?.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.conre_ic_cluster_nor
                )
            )
            try {
                // clusterCount still holds the previous cluster's size, so the old marker gets
                // back its old label; for example, after a 5-item cluster was selected, clicking
                // another redraws the first as "5" in the normal style. An icon failure is only
                // logged, and the marker keeps its current icon.
                val oldClusterIcon = normalIconGenerator.value?.makeIcon("${clusterCount.intValue}")
                marker.value?.setIcon(oldClusterIcon?.let { icon -> BitmapDescriptorFactory.fromBitmap(icon) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        selectedIconGenerator.value?.setContentView(createSquareTextView(context, large = true))
        selectedIconGenerator.value?.setTextAppearance(R.style.clusterIconSelectedText)
        selectedIconGenerator.value?.setBackground(
            ContextCompat.getDrawable(
                context,
                R.drawable.conre_ic_cluster_sel
            )
        )

        // This can be null if the renderer has no marker for this cluster; then no icon is set and
        // no marker is remembered as selected.
        marker.value = renderer.getMarker(cluster)

        marker.value?.let {
            try {
                val newClusterIcon = selectedIconGenerator.value?.makeIcon("${cluster.items.size}")
                marker.value?.setIcon(newClusterIcon?.let { icon -> BitmapDescriptorFactory.fromBitmap(icon) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // This is kept for the next click's restore step; for example, a 12-item cluster leaves 12
        // here.
        clusterCount.intValue = cluster.items.size
        renderer.onClusterChanged(false)

        onIntent(MyDriveViewModel.Intent.OnClickCluster(cluster))

        cluster.items.map {
            it.uiInfo
        }.also {
            onIntent(MyDriveViewModel.Intent.UpdateMonthlyUiInfo(it))
        }

        // Returning false leaves the click unconsumed, so the map's default marker-click handling
        // still runs.
        return false
    }
}
