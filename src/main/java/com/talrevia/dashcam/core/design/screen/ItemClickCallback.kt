/*
 * Function object that passes each clicked item unchanged to onItemClick, whether it is invoked or
 * forwardItem is called.
 */
package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.ShockHistoryUiData

internal class ItemClickCallback(
    private val onItemClick: (ShockHistoryUiData) -> Unit
) : (ShockHistoryUiData) -> Unit {
    fun forwardItem(item: ShockHistoryUiData) {
        onItemClick(item)
    }

    override fun invoke(item: ShockHistoryUiData) {
        forwardItem(item)
    }
}
