/*
 * Wraps the Material 3 Slider in a styled, stateless control: the caller owns the value and writes
 * it back through onValueChange. A shared colour set hides ticks and the default thumb, a drawable
 * image stands in as the thumb, and the track is redrawn so the active and inactive parts meet
 * under the thumb. A preview holds the state locally to show that loop.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.mainBlue

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConnectedSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    steps: Int = 0,
    enabled: Boolean = true,
    inactiveTrackColor: Color = gray200,
    trackHeight: Dp = 4.dp,
    @DrawableRes thumbIcon: Int = R.drawable.conre_ic_progress_pin,
    valueRange: ClosedFloatingPointRange<Float> = 0F..100F,
) {
    
    // Every thumb and tick colour is transparent, so tick marks from steps never show and only the
    // drawable thumb is visible. A disabled slider's inactive track always uses gray200, whatever
    // inactiveTrackColor is.
    val colors = SliderDefaults.colors(
        thumbColor = Color.Transparent,
        activeTrackColor = mainBlue,
        activeTickColor = Color.Transparent,
        inactiveTrackColor = inactiveTrackColor,
        inactiveTickColor = Color.Transparent,
        disabledThumbColor = Color.Transparent,
        disabledActiveTrackColor = mainBlue,
        disabledActiveTickColor = Color.Transparent,
        disabledInactiveTrackColor = gray200,
        disabledInactiveTickColor = Color.Transparent,
    )

    // The track drops the end stop indicator and uses square inner corners. Its thumb gap is
    // negative, so the active and inactive segments meet under the thumb instead of leaving space
    // around it.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        steps = steps,
        thumb = {
            if (enabled) {
                // The thumb is drawn only when enabled, so a disabled slider shows a bare track
                // with no thumb.
                DrawableImage(
                    resId = thumbIcon,
                )
            }
        },
        track = { sliderState ->
            SliderDefaults.Track(
                sliderState = sliderState,
                modifier = Modifier.height(trackHeight),
                enabled = enabled,
                colors = colors,
                drawStopIndicator = null,
                thumbTrackGapSize = (-5).dp,
                trackInsideCornerSize = 0.dp,
            )
        },
        valueRange = valueRange,
    )
}

@Preview(showBackground = true)
@Composable
fun ConnectedSliderPreview() {
    // Starts at 0, which is the low end of the default 0 to 100 range.
    var sliderValue by remember {
        mutableFloatStateOf(0f)
    }
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // toInt truncates, so a value of 42.7 shows as "42".
        Text(
            text = sliderValue.toInt().toString(),
        )
        ConnectedSlider(
            value = sliderValue,
            onValueChange = {
                sliderValue = it
            },
        )
    }
}
