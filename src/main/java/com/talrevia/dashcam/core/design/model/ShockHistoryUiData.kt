/*
 * Immutable display data for one entry in a shock history list.
 */
package com.talrevia.dashcam.core.design.model

import androidx.annotation.DrawableRes

data class ShockHistoryUiData(
    val logId: String,
    val time: String,
    val text: String,
    val iconType: String,
    val isRemotePlayable: Boolean,
    @DrawableRes val customIcon: Int? = null
)
