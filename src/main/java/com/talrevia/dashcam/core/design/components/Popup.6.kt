package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.title3_1
import com.talrevia.dashcam.core.design.style.white
import com.sd.lib.compose.wheel_picker.FVerticalWheelPicker
import com.sd.lib.compose.wheel_picker.rememberFWheelPickerState

/**
 * ModalBottomSheet needs the Material 3 opt-in, and navigationBarsIgnoringVisibility needs the
 * layout opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun WheelBottomSheet(
    title: String,
    items: List<String>,
    buttonText: String,
    sheetState: SheetState,
    onClickButton: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // The picker state is created here, so the caller cannot preset the selection; the chosen
    // index only leaves through onClickButton.
    val pickerState = rememberFWheelPickerState()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(16.dp),
        containerColor = white,
    ) {
        Column(
            modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(vertical = 13.dp),
                color = gray900,
                style = MaterialTheme.typography.title2_2,
            )

            HorizontalDivider(
                thickness = 1.dp,
                color = gray50
            )

            // Shared item rendering for the focused display and the regular wheel content
            val wheelItem: @Composable (index: Int, focused: Boolean) -> Unit = { index, focused ->
                Text(
                    text = items[index],
                    modifier = Modifier.alpha(if (focused) 1f else 0.5f),
                    color = gray900,
                )
            }

            Box(
                modifier = Modifier.padding(vertical = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // content always draws rows at half alpha, and display draws the row matching
                // currentIndex at full alpha. With unfocusedCount = 2 the wheel shows two rows on
                // each side of the focused one, so it is 5 × 48.dp = 240.dp tall.
                FVerticalWheelPicker(
                    count = items.size,
                    state = pickerState,
                    itemHeight = 48.dp,
                    unfocusedCount = 2,
                    focus = {
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = gray100,
                            modifier = Modifier.padding(horizontal = 12.dp),
                        )
                    },
                    display = { index ->
                        wheelItem(index, pickerState.currentIndex == index)
                    },
                    content = { index ->
                        wheelItem(index, false)
                    },
                )
            }

            // currentIndex is read when the button is clicked, so the callback gets the settled
            // position in items, not the string.
            PrimaryButton(
                text = buttonText,
                modifier = Modifier.fillMaxWidth(),
                onClick = { onClickButton(pickerState.currentIndex) }
            )

            // The navigation bar height is reserved even when the bars are hidden, so the sheet
            // height stays the same when they are shown or hidden.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBarsIgnoringVisibility))
        }
    }
}

@Composable
private fun PopupTitle(
    title: String,
    compact: Boolean,
    maxLines: Int,
    showDivider: Boolean = true
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The padding sits outside fillMaxWidth, so the title is the column width minus 32.dp.
        Box(Modifier.padding(horizontal = 16.dp)) {
            AutoSizeText(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (compact) {
                            // This is a fixed row height, so the title must fit maxLines within
                            // 48.dp.
                            Modifier.height(48.dp)
                        } else {
                            // When not compact, the height follows the text plus 40.dp of vertical
                            // padding.
                            Modifier.padding(top = 24.dp, bottom = 16.dp)
                        }
                    ),
                color = gray900,
                fontSize = MaterialTheme.typography.title3_1.fontSize,
                maxLines = maxLines,
                style = MaterialTheme.typography.title3_1,
                alignment = Alignment.Center,
            )
        }

        if (showDivider) {
            HorizontalDivider(
                modifier = if (compact) {
                    // In compact mode the divider spans the full width; otherwise it is inset
                    // 16.dp to line up with the title.
                    Modifier
                } else {
                    Modifier.padding(horizontal = 16.dp)
                },
                thickness = 1.dp,
                color = gray100
            )
        }
    }
}
