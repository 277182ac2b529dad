package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.talrevia.dashcam.core.design.components.button.BasePopupButton
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.white

// Base popup: a dialog with a titled card, custom content,
// a positive button and an optional labeled checkbox.
@Composable
fun BasePopup(
    positiveText: String,
    negativeText: String = "",
    title: String = "",
    titleMaxLines: Int = 1,
    positiveColor: Color = gray100,
    positiveEnabled: Boolean = true,
    onPositiveClick: () -> Unit,
    onNegativeClick: (() -> Unit)? = {},
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
    dialogProperties: DialogProperties = DialogProperties(),
    // Optional checkbox below the popup card.
    // - Show checkbox by passing non-blank [checkboxText].
    // - [checkboxChecked] controls visual state (managed by caller).
    // - [onCheckedChange] is optional; pass null to ignore toggles.
    checkboxText: String = "",
    checkboxChecked: Boolean = false,
    titleSingleLine: Boolean = false,
    titleCentered: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    popupContent: @Composable BoxScope.() -> Unit,
) {
    // The dismiss request is ignored, so back press and outside taps never close the popup. The
    // caller closes it from the button callbacks by no longer composing it.
    Dialog(onDismissRequest = {}, properties = dialogProperties) {
        val keyboardController = LocalSoftwareKeyboardController.current

        Box(
            modifier = Modifier.padding(horizontal = 18.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The card width is held between 260dp and 312dp whatever the content measures.
            Column(
                modifier = Modifier.widthIn(min = 260.dp, max = 312.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Clipping comes before the background so the white fill follows the 8dp rounded
                // corners.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(white),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A blank title omits the header. When titleSingleLine is set, maxLines is
                    // forced to 1 and titleMaxLines is ignored.
                    if (title.isNotBlank()) {
                        PopupTitle(
                            text = title,
                            singleLine = titleSingleLine,
                            maxLines = if (titleSingleLine) 1 else titleMaxLines,
                            centered = titleCentered,
                        )
                    }

                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(contentPadding),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        popupContent()
                    }

                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        // The positive wrapper is remembered per controller and callback, so the
                        // same lambda instance is reused across recompositions.
                        BasePopupButton(
                            positiveText = positiveText,
                            negativeText = negativeText,
                            positiveEnabled = positiveEnabled,
                            positiveColor = positiveColor,
                            onPositiveClick = remember(keyboardController, onPositiveClick) {
                                {
                                    // The keyboard is hidden before the caller's action runs,
                                    // because that action may remove the dialog while a text field
                                    // in popupContent still holds the keyboard.
                                    keyboardController?.hide()
                                    onPositiveClick()
                                }
                            },
                            onNegativeClick = onNegativeClick,
                        )
                    }
                }

                // The checkbox sits outside the white card, 16dp below it, and appears only for
                // non-blank text.
                if (checkboxText.isNotBlank()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // The wrapper turns a null onCheckedChange into a no-op. Toggling changes
                    // nothing visible unless the caller updates checkboxChecked.
                    LabeledCheckbox(
                        text = checkboxText,
                        checked = checkboxChecked,
                        onCheckedChange = remember(onCheckedChange) {
                            { checked: Boolean -> onCheckedChange?.invoke(checked) }
                        },
                        checkboxColor = gray50,
                    )
                }
            }
        }
    }
}
