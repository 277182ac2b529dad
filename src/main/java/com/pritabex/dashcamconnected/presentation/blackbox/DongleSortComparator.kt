/*
 * Puts dongles whose iccid matches uuid first: a match gives false, which sorts before true, and
 * any other pair compares equal.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import com.pritabex.dashcamconnected.model.DongleInfo

class DongleSortComparator(private val uuid: String) : Comparator<DongleInfo> {

    override fun compare(first: DongleInfo, second: DongleInfo): Int = compareValues(
        first.iccid != uuid,
        second.iccid != uuid
    )

}
