/*
 * Shows a top bar with a back action above a white, vertically scrollable area that holds one
 * block of text. The caller supplies the title, the text and the back callback.
 */
package com.pritabex.dashcamconnected.presentation.member.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.bodyLong2
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.white

@Composable
fun PlainTextScreen(title: String, text: String, onBack: () -> Unit) {
    val scrollState = rememberScrollState()

    // The Column keeps the top bar outside the scrolling Box, so the bar stays fixed while the
    // text scrolls.
    Column() {
        TopBar(title = title, onBackClick = onBack)

        // Modifier order matters: the background comes before verticalScroll, so white fills the
        // whole viewport. The padding comes after it, so the 24dp inset scrolls with the text.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(white)
                .verticalScroll(scrollState)
                .padding(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = gray800,
                style = MaterialTheme.typography.bodyLong2,
            )
        }
    }
}
