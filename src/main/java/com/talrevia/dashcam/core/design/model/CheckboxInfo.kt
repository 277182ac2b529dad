/*
 * Holds the label, style, checked state and click callbacks for one checkbox, which can nest child
 * checkboxes of the same type to form a tree.
 */
package com.talrevia.dashcam.core.design.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.talrevia.dashcam.core.design.components.image.SelectableDrawable

/**
 * onCheckedChange receives the new checked value; the label and view click callbacks default to
 * null when not needed.
 */
data class CheckboxInfo(
    val checkboxLabel: String,
    val checkboxLabelColor: Color,
    val checkboxLabelStyle: TextStyle,
    val subCheckboxes: List<CheckboxInfo> = emptyList(),
    val checkboxStyle : SelectableDrawable = SelectableDrawable.Checkbox,
    val isChecked : Boolean,
    val isTermsStyleLabel: Boolean,
    val isNecessary : Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val onClickLabel: (() -> Unit)? = null,
    val onClickView: (() -> Unit)? = null
)
