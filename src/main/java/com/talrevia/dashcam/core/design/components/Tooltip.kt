/*
 * Draws two tooltip bubbles in Compose from a nine-patch box drawable and an arrow drawable,
 * fading both by the same alpha. HelpTooltip fills its parent, places a column of fractional width
 * at the given alignment, and puts a top-right arrow above a bulleted list of messages.
 * LiveTooltip puts one centred message above a centred downward arrow. The previews feed each one
 * text from SampleTextProvider.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.bodyLong2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.utils.drawNinePatch

@Composable
fun HelpTooltip(
  modifier: Modifier = Modifier,
  alignment: Alignment,
  values: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
  alpha: Float = 0.9f,
  widthFraction: Float = 0.75f,
  messages: List<String>,
) {
  // Remembered so the same source survives recomposition; with a null indication the column takes
  // taps but shows no feedback.
  val interactionSource = remember { MutableInteractionSource() }
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = alignment,
  ) {
    // The width fraction applies to the full width, before status-bar and caller padding shrink
    // it; on a 400dp width the default 0.75 gives 300dp. The caller's modifier comes last, so it
    // acts inside the clickable, padded area.
    Column(
      modifier =
        Modifier
          .fillMaxWidth(widthFraction)
          .statusBarsPadding()
          .padding(values)
          // Consumes taps without a ripple.
          .clickable(
            interactionSource = interactionSource,
            indication = null,
          ) { }
          .then(modifier),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
      ) {
        // The arrow sits at the right edge above the box and is faded separately so it matches the
        // nine-patch alpha.
        DrawableImage(
          resId = R.drawable.conre_img_tooltip_arrow_top_right,
          modifier =
            Modifier
              .align(Alignment.CenterEnd)
              .alpha(alpha),
        )
      }

      // The nine-patch is drawn before the padding, so it covers the whole list and the text sits
      // 12dp and 16dp inside it. An empty message list leaves a box holding only that padding.
      LazyColumn(
        modifier =
          Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .drawNinePatch(
              context = LocalContext.current,
              resId = R.drawable.conre_img_tooltip_box,
              alpha = alpha,
            ).padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
      ) {
        // Items are read by index from the list; duplicate messages each get a row.
        items(messages.size) { index ->
          val message = messages[index]

          Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
          ) {
            // The bullet is a separate Text, so wrapped lines of a message stay indented past the
            // bullet.
            Text(
              text = "• ",
              color = white,
              style = MaterialTheme.typography.bodyLong2,
            )
            Text(
              text = message,
              color = white,
              style = MaterialTheme.typography.bodyLong2,
            )
          }
        }
      }
    }
  }
}

/**
 * Shows the tooltip at the top end with 14dp end padding, so the arrow lines up with that corner.
 */
@[Composable Preview(showBackground = true)]
fun HelpTooltipPreview(
  @PreviewParameter(SampleTextProvider::class) text: String,
) {
  HelpTooltip(
    alignment = Alignment.TopEnd,
    values = PaddingValues(end = 14.dp),
    messages = listOf(text),
  )
}

@Composable
fun LiveTooltip(
  message: String,
  modifier: Modifier = Modifier,
  alpha: Float = 0.8f,
) {
  Column {
    // Unlike HelpTooltip, the caller's modifier starts this chain, so its size and padding act
    // outside the drawn box.
    Box(
      modifier =
        modifier
          .fillMaxWidth()
          .wrapContentHeight()
          .drawNinePatch(
            context = LocalContext.current,
            resId = R.drawable.conre_img_tooltip_box,
            alpha = alpha,
          ).padding(horizontal = 16.dp, vertical = 8.dp),
      contentAlignment = Alignment.Center,
    ) {
      Text(
        text = message,
        color = white,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body2,
      )
    }

    // The arrow goes below the box, centred, with the same alpha so the bubble reads as one shape.
    Box(
      modifier = Modifier.fillMaxWidth(),
      contentAlignment = Alignment.TopStart,
    ) {
      DrawableImage(
        resId = R.drawable.conre_img_tooltip_arrow_bottom,
        modifier = Modifier.align(Alignment.Center).alpha(alpha),
      )
    }
  }
}

@[Composable Preview(showBackground = true)]
fun LiveTooltipPreview(
  @PreviewParameter(SampleTextProvider::class) text: String,
) {
  // Uses the default 0.8 alpha and no modifier.
  LiveTooltip(message = text)
}
