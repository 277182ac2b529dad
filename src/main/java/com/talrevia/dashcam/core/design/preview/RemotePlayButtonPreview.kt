package com.talrevia.dashcam.core.design.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.talrevia.dashcam.core.design.screen.RemotePlayButton

@Preview(showBackground = true)
@Composable
fun RemotePlayButtonPreview() {
    // isMapMode is true, so the preview shows the map-mode button.
    RemotePlayButton(onClick = {}, isMapMode = true)
}
