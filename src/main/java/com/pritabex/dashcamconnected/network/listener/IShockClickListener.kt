/*
 * Callback contract for a shock-video click, carrying a state-change listener.
 */
package com.pritabex.dashcamconnected.network.listener

import android.view.View

interface IShockClickListener {
    /**
     * 충격영상 클릭 이벤트
     */
    fun onShockClick(view: View?, listener: IStateChangeListener) {}
}
