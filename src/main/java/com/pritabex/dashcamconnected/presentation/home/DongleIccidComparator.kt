/*
 * Orders dongles so that those whose iccid equals the given one come first.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.network.model.response.DongleResponse

class DongleIccidComparator(private val iccid: String) : Comparator<DongleResponse> {
    /**
     * A match compares as false, and false sorts before true; two matches, or two non-matches,
     * compare as equal.
     */
    override fun compare(a: DongleResponse, b: DongleResponse): Int =
        compareValues(a.iccid != iccid, b.iccid != iccid)
}
