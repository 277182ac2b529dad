/*
 * Turns a row's data into a no-argument action that passes its logId to onLogIdClick.
 */
package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.ShockHistoryUiData

class LogIdClickAction(
    private val onLogIdClick: (String) -> Unit,
    private val data: ShockHistoryUiData
) : () -> Unit {
    override fun invoke() {
        onLogIdClick(data.logId)
    }
}
