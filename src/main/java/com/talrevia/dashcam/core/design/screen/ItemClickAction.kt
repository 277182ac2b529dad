package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.ShockHistoryUiData

/**
 * Lambda representing a click action for a shock history item.
 *
 * @param onItemClick Callback triggered when the item is clicked
 * @param data The specific shock history data
 */
class ItemClickAction(
    private val onItemClick: (ShockHistoryUiData) -> Unit,
    private val data: ShockHistoryUiData
) : () -> Unit {
    /**
     * The item is fixed at construction, so each row reports its own data.
     */
    override fun invoke() {
        onItemClick(data)
    }
}
