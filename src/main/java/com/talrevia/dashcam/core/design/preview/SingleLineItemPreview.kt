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

@Preview
@Composable
fun SingleLineItemType1Preview() {
    // isChecked = true previews the checked state.
    SingleLineItem(
        leadingText = "TEXT",
        trailingContent = {
            Text(text = "trailingContent")
        },
        isChecked = true,
        onClick = {}
    )

}

@Preview
@Composable
fun SingleLineItemType2Preview() {
    // Type 2 adds leadingContent alongside leadingText.
    SingleLineItem(leadingText = "TEXT", leadingContent = {
        Text(text = "leading")
    }, trailingContent = {
        Text(text = "text")
    }, onClick = {})
}

@Preview
@Composable
fun MultiLineItemType1Preview() {
    // The long subText shows how the item handles text longer than one line.
    MultiLineItem(
        leadingText = "TEXT",
        subText = "subtext subtext subtext subtext subtext subtext subtext subtext subtext subtext",
        trailingContent = {
            Text(text = "trailingContent")
        },
        enabled = true,
        onClick = {}
    )
}

@Preview
@Composable
fun SettingsSingleLineItemPreview(@PreviewParameter(SelectableDrawableProvider::class) type: SelectableDrawable) {
    // Each preview keeps its own switch state, so toggling in interactive mode updates the switch;
    // @PreviewParameter renders one preview per SelectableDrawable the provider yields.
    var checked by remember { mutableStateOf(false) }
    SelectableSingleLineItem(
        leadingText = "TEXT",
        switchChecked = checked,
        onSwitchCheckedChange = { checked = it },
        drawableType = type
    )
}

@Preview()
@Composable
fun SettingsMultiLineItemPreview(@PreviewParameter(SelectableDrawableProvider::class) type: SelectableDrawable) {
    // Same local switch state as above, one preview per drawable type.
    var checked by remember { mutableStateOf(false) }
    SelectableMultiLineItem(
        leadingText = "TEXT",
        subText = "subtext",
        switchChecked = checked,
        onSwitchCheckedChange = { checked = it },
        drawableType = type
    )
}
