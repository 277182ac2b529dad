/*
 * Draws one picker row: a centered, single-line Text in a box at least 48dp tall. The label comes
 * from items at the row index, and the color depends on whether that index is the picker's
 * selected one. Each row also writes its measured height into the shared widthState, so every row
 * writes to the same state and the last one measured wins.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray900

internal class PickerListItem(
    private val widthState: MutableIntState,
    private val pickerState: PickerState,
    private val textModifier: Modifier,
    private val style: TextStyle,
    private val items: List<String>
) {

    /**
     * Called with the row's own index. The same index drives both the label lookup and the
     * selection check, so it must be in the same index space as pickerState.selectedIndex.
     */
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        Box(
            modifier = Modifier
                .heightIn(min = 48.dp)
                .onSizeChanged {
                    // it is the box size in pixels, so this stores the row height, not its width.
                    widthState.value = it.height
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = textModifier,
                text = wrappedItemAt(items, index),
                style = style,
                overflow = TextOverflow.Ellipsis,
                color = if (pickerState.selectedIndex == index) {
                    gray900
                } else {
                    gray200
                },
                maxLines = 1
            )
        }
    }
}
