package com.pritabex.dashcamconnected.network.listener

import com.pritabex.dashcamconnected.network.entry.MainEntryV3

/**
 * The default body is empty, so implementers override it only if they handle banner taps.
 */
interface IBannerClickListener {

    /**
     * 배너 클릭 이벤트
     * @param banner
     */
    fun onBannerClick(banner: MainEntryV3) {}
}
