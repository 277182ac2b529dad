package com.talrevia.dashcam.core.design.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.talrevia.dashcam.core.design.screen.RemotePlayButton

@Preview(showBackground = true)
@Composable
fun RemotePlayButtonPreview() {
    // isPlaying is true, so the preview shows the playing state.
    RemotePlayButton(onClick = {}, isPlaying = true)
}
