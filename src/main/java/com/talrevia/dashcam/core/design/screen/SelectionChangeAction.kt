/*
 * Fixes data into onChange, so invoking with true calls onChange(data, true) for that row.
 */
package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.ShockHistoryUiData

class SelectionChangeAction(
    private val onChange: (ShockHistoryUiData, Boolean) -> Unit,
    private val data: ShockHistoryUiData
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        onChange(data, isSelected)
    }
}
