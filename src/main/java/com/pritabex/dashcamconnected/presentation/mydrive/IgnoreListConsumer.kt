/*
 * Consumes a list of detail entries and does nothing with it, returning Unit for any input.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo

internal object IgnoreListConsumer : (List<MyDriveListDetailInfo>) -> Unit {

    override fun invoke(list: List<MyDriveListDetailInfo>) {
        // Intentionally ignores the received list
    }
}
