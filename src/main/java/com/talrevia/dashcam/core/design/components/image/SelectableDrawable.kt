/*
 * Groups the drawable resource ids for each visual state of a selectable control, so one object
 * per control style holds all its images. Each case always gives a normal image and, where it has
 * one, a selected, disabled or error image.
 */
package com.talrevia.dashcam.core.design.components.image

import androidx.annotation.DrawableRes
import com.talrevia.dashcam.core.design.R

/**
 * Optional states default to null, and callers must handle null for any state a style lacks.
 */
sealed class SelectableDrawable(
    @DrawableRes val normalResId: Int,
    @DrawableRes val selectedResId: Int? = null,
    @DrawableRes val disabledResId: Int? = null,
    @DrawableRes val errorRedId: Int? = null
) {

    /**
     * Check has no disabled or error image, so those ids stay null.
     */
    data object Check: SelectableDrawable(
        normalResId = R.drawable.conre_selection_check_nor,
        selectedResId = R.drawable.conre_selection_check_sel
    )

    data object Switch: SelectableDrawable(
        normalResId = R.drawable.conre_btn_toggle_nor,
        selectedResId = R.drawable.conre_btn_toggle_sel,
        disabledResId = R.drawable.conre_btn_toggle_dis
    )

    data object Checkbox: SelectableDrawable(
        normalResId = R.drawable.conre_selection_checkbox_nor,
        selectedResId = R.drawable.conre_selection_checkbox_sel,
        disabledResId = R.drawable.conre_selection_checkbox_dis,
        errorRedId = R.drawable.conre_selection_checkbox_re
    )

}
