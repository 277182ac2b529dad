/*
 * Holds one bottom-sheet row's data: a title as a resource id or a string, enabled and selected
 * flags, an optional icon, a dismiss-on-click flag and a click callback.
 */
package com.talrevia.dashcam.core.design.components.bottomsheet

import androidx.annotation.DrawableRes

data class BottomSheetItem(
    val title: Int? = null,
    val titleStr: String? = null,
    val titleHighlighted: String? = null,
    val isEnabled: Boolean = true,
    val isSelected: Boolean = false,
    @DrawableRes val startIconResId: Int? = null,
    val isDismissOnClick: Boolean = true,
    val onClick: (() -> Unit)? = null
)
