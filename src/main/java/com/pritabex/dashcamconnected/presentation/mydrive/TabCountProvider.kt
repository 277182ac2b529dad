package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.domain.enums.MyDriveTab

/** Returns the total number of tabs derived from [MyDriveTab]. */
internal object TabCountProvider : () -> Int {
    /**
     * Adding a MyDriveTab entry raises this count with no edit here.
     */
    override fun invoke(): Int = MyDriveTab.entries.size
}
