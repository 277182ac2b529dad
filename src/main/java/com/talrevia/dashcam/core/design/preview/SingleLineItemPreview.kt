/*
 * Previews the single-line and multi-line list item components with placeholder text and leading
 * or trailing slots. The two selectable previews take each SelectableDrawable from
 * SelectableDrawableProvider, so the tooling renders one preview per provided value. Each keeps
 * its own checked flag in remembered state, which the item's change callback writes back, so
 * toggling works in interactive preview.
 */
package com.talrevia.dashcam.core.design.preview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.talrevia.dashcam.core.design.components.MultiLineItem
import com.talrevia.dashcam.core.design.components.SelectableMultiLineItem
import com.talrevia.dashcam.core.design.components.SelectableSingleLineItem
import com.talrevia.dashcam.core.design.components.SingleLineItem
import com.talrevia.dashcam.core.design.components.image.SelectableDrawable

/**
 * Non-interactive: onClick is empty, so only the static selected look is shown.
 */
@Preview
@Composable
fun SingleLineItemType1Preview() {
    // selected = true previews the selected state.
    SingleLineItem(
        text = "TEXT",
        trailing = {
            Text(text = "trailingContent")
        },
        selected = true,
        onClick = {}
    )

}

@Preview
@Composable
fun SingleLineItemType2Preview() {
    // Type 2 adds a leading slot alongside the text.
    SingleLineItem(text = "TEXT", leading = {
        Text(text = "leading")
    }, trailing = {
        Text(text = "text")
    }, onClick = {})
}

@Preview
@Composable
fun MultiLineItemType1Preview() {
    // The long subtext shows how the item handles text longer than one line.
    MultiLineItem(
        text = "TEXT",
        subtext = "subtext subtext subtext subtext subtext subtext subtext subtext subtext subtext",
        trailing = {
            Text(text = "trailingContent")
        },
        showDivider = true,
        onClick = {}
    )
}

/**
 * The preview tooling calls this once for each value the provider yields, and type picks the
 * item's selection drawable.
 */
@Preview
@Composable
fun SettingsSingleLineItemPreview(@PreviewParameter(SelectableDrawableProvider::class) type: SelectableDrawable) {
    // Starts unchecked, and remember keeps the flag across recompositions so the callback's write
    // is not lost.
    var checked by remember { mutableStateOf(false) }
    SelectableSingleLineItem(
        text = "TEXT",
        checked = checked,
        onSelectedChange = { checked = it },
        drawable = type
    )
}

@Preview()
@Composable
fun SettingsMultiLineItemPreview(@PreviewParameter(SelectableDrawableProvider::class) type: SelectableDrawable) {
    // Same local state pattern as the single-line preview, with a subtext line added.
    var checked by remember { mutableStateOf(false) }
    SelectableMultiLineItem(
        text = "TEXT",
        subtext = "subtext",
        checked = checked,
        onSelectedChange = { checked = it },
        drawable = type
    )
}
