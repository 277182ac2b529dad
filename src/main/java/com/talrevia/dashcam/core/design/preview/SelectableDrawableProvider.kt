package com.talrevia.dashcam.core.design.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.talrevia.dashcam.core.design.components.image.SelectableDrawable

/** Preview parameters: each selectable drawable. */
class SelectableDrawableProvider : PreviewParameterProvider<SelectableDrawable> {
    override val values = sequenceOf(SelectableDrawable.Check, SelectableDrawable.Switch, SelectableDrawable.Checkbox)
}
