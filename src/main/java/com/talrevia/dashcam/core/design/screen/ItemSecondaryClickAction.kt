/*
 * Binds one ShockHistoryUiData to a callback, so invoking with no arguments calls
 * onSecondaryClick(data).
 */
package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.ShockHistoryUiData

class ItemSecondaryClickAction(
    private val onSecondaryClick: (ShockHistoryUiData) -> Unit,
    private val data: ShockHistoryUiData
) : () -> Unit {
    override fun invoke() {
        onSecondaryClick(data)
    }
}
