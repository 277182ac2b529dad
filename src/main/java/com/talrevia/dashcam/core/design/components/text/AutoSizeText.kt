package com.talrevia.dashcam.core.design.components.text

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.isUnspecified

/**
 * Text that starts at [fontSize] (or the style's size) and shrinks by 10% steps until it fits its
 * bounds and [maxLines], but not below [minFontSize]. It is drawn once the size is settled; [alignment]
 * places it inside the space it is given.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    minFontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null,
    alignment: Alignment = Alignment.TopStart,
) = AutoSizeText(AnnotatedString(text), modifier, color, fontSize, minFontSize, lineHeight, style, maxLines, overflow, textAlign, alignment)

@Composable
fun AutoSizeText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    minFontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null,
    alignment: Alignment = Alignment.TopStart,
) {
    val startSize = if (fontSize.isSpecified) fontSize else style.fontSize
    var size by remember(text, startSize) { mutableStateOf(startSize) }
    var settled by remember(text, startSize) { mutableStateOf(startSize.isUnspecified) }

    Box(modifier = modifier, contentAlignment = alignment) {
        Text(
            text = text,
            modifier = Modifier.drawWithContent { if (settled) drawContent() },
            color = color,
            fontSize = size,
            lineHeight = lineHeight,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = style,
            onTextLayout = { result ->
                val next = size * 0.9f
                val canShrink = size.isSpecified && next.value >= 1f &&
                    (minFontSize.isUnspecified || next.value >= minFontSize.value)
                if (!settled && result.hasVisualOverflow && canShrink) size = next else settled = true
            },
        )
    }
}
