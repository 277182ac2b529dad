/*
 * Adapts a drive record, with its id, date and times, to the map clustering library's ClusterItem.
 * getPosition returns the mutable location field.
 */
package com.pritabex.dashcamconnected.ui.data

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class MyDriveMonthlyItem(var location: LatLng, var driveId: String?, var date: String?,
                         var startTime: String?, var endTime: String?, var time: String?) : ClusterItem {

        override fun getPosition(): LatLng {
            return location
        }

        /**
         * This method, getSnippet and getZIndex return null, so the item supplies no title,
         * snippet or z-index.
         */
        override fun getTitle(): String? {
            return null
        }

        override fun getSnippet(): String? {
            return null
        }

        override fun getZIndex(): Float? {
            return null
        }

}
