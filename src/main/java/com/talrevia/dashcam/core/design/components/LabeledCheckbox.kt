/*
 * Draws a checkbox image beside an optional text label and sends taps either to a checked-state
 * toggle or to a separate label action. LabeledCheckbox picks a drawable resource from the
 * enabled, error and checked flags. It builds one clickable modifier that reports the negated
 * checked value and attaches it to the whole row or only to the image, depending on whether
 * onClick is supplied. CheckboxLabel renders the text and makes it clickable only when onClick is
 * given. The checked state is not held here: callers keep it and pass the new value back in, as
 * the preview does.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.image.SelectableDrawable
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white

/**
 * The default end padding is 8dp only when the label is not blank, which spaces the image from the
 * text; with no label it is zero.
 */
@Composable
fun LabeledCheckbox(
    label: String,
    modifier: Modifier = Modifier,
    color: Color = gray900,
    style: TextStyle = MaterialTheme.typography.body2,
    drawable: SelectableDrawable = SelectableDrawable.Checkbox,
    values: PaddingValues =
        PaddingValues(
            start = 0.dp,
            top = 0.dp,
            end = if (label.isBlank()) 0.dp else 8.dp,
            bottom = 0.dp,
        ),
    checked: Boolean,
    enabled: Boolean = true,
    error: Boolean = false,
    onClick: (() -> Unit)? = null,
    onCheckedChange: (Boolean) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Priority is disabled, then error, then checked, and only the Checkbox variant has an error
    // image. For example, enabled, error and checked all true gives errorRedId, so the checked
    // look is hidden while in error.
    val resId = when (drawable) {
        is SelectableDrawable.Checkbox -> {
            when {
                !enabled -> drawable.disabledResId
                error -> drawable.errorRedId
                checked -> drawable.selectedResId
                else -> drawable.normalResId
            }
        }
        else -> {
            when {
                !enabled -> drawable.disabledResId
                checked -> drawable.selectedResId
                else -> drawable.normalResId
            }
        }
    } ?: drawable.normalResId

    // With indication set to null, taps show no ripple. One instance is reused on either the row
    // or the image, never both, so a tap fires onCheckedChange once.
    val clickableModifier =
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
        ) {
            // A tap toggles the checked state whether or not error is true, so an errored
            // checkbox can still be toggled.
            if (!enabled) return@clickable
            onCheckedChange(!checked)
        }

    // Without onClick the whole row toggles; with onClick only the box toggles and the label calls onClick.
    Row(
        modifier =
            modifier
                .then(
                    if (onClick == null) {
                        clickableModifier
                    } else {
                        Modifier
                    },
                ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Padding is applied before clickable, so the padded margin sits outside the tap area when
        // only the image is clickable.
        DrawableImage(
            resId,
            modifier =
                Modifier
                    .padding(values)
                    .then(
                        if (onClick != null) {
                            clickableModifier
                        } else {
                            Modifier
                        },
                    ),
        )

        // A blank label draws nothing, which matches the zero end padding default.
        if (label.isNotBlank()) {
            CheckboxLabel(
                label = label,
                labelStyle = style,
                color = color,
                interactionSource = interactionSource,
                enabled = enabled,
                onClick = onClick,
            )
        }
    }
}

@Preview
@Composable
fun CheckboxPreview() {
    Row(
        modifier = Modifier.background(white),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The preview keeps its own state and writes back the value the callback receives, so taps
        // visibly flip the box.
        var checked by remember { mutableStateOf(false) }
        LabeledCheckbox(
            label = "CHECK BOX LABEL",
            checked = checked,
            enabled = true,
        ) {
            checked = it
        }
    }
}

@Composable
fun CheckboxLabel(
    label: String,
    labelStyle: TextStyle,
    color: Color,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClick: (() -> Unit)?,
) {
    // Tapping the label only calls onClick and never changes the checked state; it shares the
    // box's interaction source.
    Text(
        text = label,
        modifier =
            Modifier.then(
                if (onClick == null) {
                    Modifier
                } else {
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = enabled,
                    ) {
                        onClick.invoke()
                    }
                },
            ),
        color = color,
        style = labelStyle,
    )
}
