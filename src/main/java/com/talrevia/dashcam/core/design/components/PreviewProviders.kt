package com.talrevia.dashcam.core.design.components

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/** Preview parameters: a short and a long sample text. */
class SampleTextProvider : PreviewParameterProvider<String> {
    override val values = sequenceOf("Sample text", "A longer sample text that wraps onto more than one line in a preview")
}

/** Preview parameters: true, then false. */
class BooleanPreviewProvider : PreviewParameterProvider<Boolean> {
    override val values = sequenceOf(true, false)
}
