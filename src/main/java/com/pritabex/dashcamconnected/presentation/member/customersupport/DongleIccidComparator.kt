package com.pritabex.dashcamconnected.presentation.member.customersupport

import com.pritabex.dashcamconnected.model.DongleInfo

import kotlin.comparisons.compareValues

/**
 * 주어진 ICCID와 같은 동글 정보를 앞에 오도록 정렬하는 비교자입니다.
 */
internal class DongleIccidComparator(
    private val iccid: String
) : Comparator<DongleInfo> {

    override fun compare(a: DongleInfo, b: DongleInfo): Int {
        // false sorts before true, so matching dongles come first; all others compare equal.
        return compareValues(
            a = a.iccid != iccid,
            b = b.iccid != iccid
        )
    }
}
