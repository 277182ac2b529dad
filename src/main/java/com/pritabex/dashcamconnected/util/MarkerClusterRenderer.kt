/*
 * Draws map marker clusters as count bubbles. For each render it builds a fresh text view, puts it
 * into the shared IconGenerator with the normal background, and turns the cluster size into a
 * bitmap icon. The icon is built once before the marker is added and again after the cluster is
 * rendered. Rendering before a cluster sets clusterChanged to true, which isChanged reports, and
 * nothing in this class sets it back to false, so callers clear it through onClusterChanged.
 */
package com.pritabex.dashcamconnected.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView
import com.pritabex.dashcamconnected.R

open class MarkerClusterRenderer<T : ClusterItem>(
    private val context: Context, map: GoogleMap, clusterManager: ClusterManager<T>
) : DefaultClusterRenderer<T>(context, map, clusterManager) {

    var clusterChanged = false
    /**
     * One generator is reused for all clusters, so its content view, background and text style
     * must be set again before each makeIcon call.
     */
    private val iconGenerator = IconGenerator(context)
    private val density = context.resources.displayMetrics.density

    private fun backgroundDrawable(isSelected : Boolean): Drawable {
        return if (isSelected) {
            iconGenerator.setTextAppearance(R.style.clusterIconText)
            ContextCompat.getDrawable(context, R.drawable.conre_ic_cluster_sel)!!
        } else {
            iconGenerator.setTextAppearance(R.style.clusterIconSelectedText)
            ContextCompat.getDrawable(context, R.drawable.conre_ic_cluster_nor)!!
        }
    }

    /**
     * The view carries the library's amu_text id, which IconGenerator looks up to place the text.
     * It also gets white text and padding scaled by screen density.
     */
    private fun createIconView(context: Context): SquareTextView = SquareTextView(context).also {
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        it.layoutParams = lp
        it.setTextColor(ContextCompat.getColor(this.context, R.color.white))
        it.id = com.google.maps.android.R.id.amu_text

        // Example: at density 2.0 each side gets 12 px.
        val twelveDpi = (6.0f * density).toInt()
        it.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi)
    }

    open fun isChanged(): Boolean {
        return clusterChanged
    }

    open fun onClusterChanged(changed: Boolean) {
        clusterChanged = changed
    }

    override fun onBeforeClusterRendered(cluster: Cluster<T>, markerOptions: MarkerOptions) {
        iconGenerator.setContentView(createIconView(context))
        onClusterChanged(true)
        iconGenerator.setBackground(backgroundDrawable(false))
        val icon = iconGenerator.makeIcon(cluster.size.toString())
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
    }

    override fun onClusterRendered(cluster: Cluster<T>, marker: Marker) {
        super.onClusterRendered(cluster, marker)
        iconGenerator.setContentView(createIconView(context))
        iconGenerator.setBackground(backgroundDrawable(false))
        // If building or setting the icon fails, the error is printed and the marker keeps its
        // previous icon.
        try {
            val icon = iconGenerator.makeIcon(cluster.size.toString())
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun set(marker: Marker) {
        getCluster(marker)
    }

    /**
     * Any non-empty cluster is drawn as a cluster, so even a single item shows a count bubble
     * instead of its own marker.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<T>): Boolean {
        return cluster.size > 0
    }
}
