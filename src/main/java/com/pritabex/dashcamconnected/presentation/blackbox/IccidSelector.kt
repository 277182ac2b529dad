/*
 * Returns a DongleInfo's iccid typed as Any, through one shared companion instance.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.model.DongleInfo

internal class IccidSelector : (DongleInfo) -> Any {
    override fun invoke(info: DongleInfo) = info.iccid
    companion object {
        val ICCID_SELECTOR = IccidSelector()
    }
}
