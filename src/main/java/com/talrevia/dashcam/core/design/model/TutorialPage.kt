/*
 * Immutable description of one tutorial page, built from string and drawable resource ids plus
 * layout flags.
 */
package com.talrevia.dashcam.core.design.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TutorialPage(
    @StringRes val titleRes: Int,
    @StringRes val descRes: Int? = null,
    @DrawableRes val imageRes: Int,
    val chargeNames: List<String> = emptyList(),
    val isRequireMargin: Boolean = false,
    val isBlackboxDownloadInfo: Boolean = false,
)
