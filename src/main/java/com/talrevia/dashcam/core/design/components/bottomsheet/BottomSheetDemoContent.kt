/*
 * Shows a button that opens a one-item bottom sheet, with the sheet's visibility held in local
 * Compose state. Pressing the button sets a remembered flag, which brings ConnectedBottomSheet
 * into composition. Its onDismiss callback clears the flag, which removes the sheet again.
 */
package com.talrevia.dashcam.core.design.components.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.button.PrimaryButton

object BottomSheetDemoContent {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content(paddingValues: PaddingValues) {
        Box(modifier = Modifier.padding(paddingValues)) {
            // Wrapped in remember so the flag survives recomposition. It starts false, so no sheet
            // shows until the button is pressed.
            var isSheetVisible by remember { mutableStateOf(false) }
            // Created outside the if, so the same sheet state object is reused each time the sheet
            // reappears.
            val sheetState = rememberModalBottomSheetState()

            PrimaryButton(
                text = "Show BottomSheet",
                enabled = true,
                onClick = {
                    isSheetVisible = true
                }
            )

            if (isSheetVisible) {
                ConnectedBottomSheet(
                    onDismiss = { isSheetVisible = false },
                    sheetState = sheetState,
                    title = "타이틀",
                    items = listOf(
                        BottomSheetItem(
                            title = R.string.close
                        )
                    )
                )
            }
        }
    }
}
