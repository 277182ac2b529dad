package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.style.bodyLong2_2
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.subRed
import kotlin.math.absoluteValue

@Composable
private fun ServiceExtensionContent(
    name: String,
    serviceExtension: List<String>,
    text: String,
    cond: String,
    pos: Int,
    textChannel: String,
) {
    val secondary = serviceExtension.joinToString(":")

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val annotatedText = buildAnnotatedString {
            // The bracketed part is skipped when the joined extension equals name, so the same
            // string is not shown twice.
            val label = if (name == secondary) name else "$name ($secondary)"
            append(label)
            append('\n')

            // Highlight from the value up to and including the condition text
            val idx = text.indexOf(pos.absoluteValue.toString())
            if (idx >= 0) {
                // The red span runs from the first occurrence of the digits of |pos| to one
                // character past where cond starts. For example, with pos = -30, text = "Extends
                // by 30 days." and cond = ".", idx = 11 and period = 19, so "30 days." is red. The
                // sign is dropped because the text is matched on digits only.
                val period = text.indexOf(cond) + 1
                append(text, 0, idx)
                withStyle(SpanStyle(color = subRed)) {
                    append(text, idx, period)
                }
                append(text, period, text.length)
            } else {
                // When the digits are not found, the text is shown without any highlight.
                append(text)
            }

            append('\n')
            append(textChannel)
        }

        Text(
            text = annotatedText,
            color = gray800,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLong2_2
        )
    }
}
