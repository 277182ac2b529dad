/*
 * Maps any dongle list response to false; the response's contents are never read.
 */
package com.pritabex.dashcamconnected.presentation.home

import com.pritabex.dashcamconnected.network.model.response.DongleListResponse

object DongleListFalseMapper : (DongleListResponse) -> Boolean {
    override fun invoke(it: DongleListResponse): Boolean = false
}
