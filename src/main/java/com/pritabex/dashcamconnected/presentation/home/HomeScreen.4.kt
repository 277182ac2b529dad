package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.caption
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_1
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.DartNBIOTApplication
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.convertDist

// Drive summary card of the home screen: a placeholder-aware card that lays out
// the driving distance and driving time, with their labels and values.

@Composable
private fun MyDriveInfoCard(
    loading: Boolean,
    distance: Int,
    seconds: Int,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxSize()
            .height(IntrinsicSize.Max)
            .placeholder(
                visible = loading,
                highlight = PlaceholderHighlight.fade()
            ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = gray50),
        onClick = onClick
    ) {
        // Emphasis applied to the numeric parts of the values
        val style = SpanStyle(
            fontSize = 20.dpToSp(),
            fontWeight = FontWeight.SemiBold
        )
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp),
            text = stringResource(R.string.my_driving),
            color = gray800,
            style = MaterialTheme.typography.title2_1
        )
        Row(
            modifier = Modifier
                .padding(
                    top = 8.dp,
                    bottom = 16.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Both columns use weight 1f, so they split the row equally on either side of the
            // divider.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed 24.dp height keeps both labels the same height, so the value lines
                // stay level even when a label text is shrunk to one line.
                AutoSizeText(
                    modifier = Modifier
                        .height(24.dp),
                    text = stringResource(R.string.driving_distance),
                    color = gray500,
                    fontSize = MaterialTheme.typography.body2_1.fontSize,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2_1
                )
                Text(
                    text = buildAnnotatedString {
                        // Zero or negative distance shows "--", but a unit suffix is still
                        // appended below.
                        val dist = if (distance > 0) convertDist(distance) else "--"
                        withStyle(style) {
                            append(dist)
                        }
                        // The "M" preference always uses " mi", whatever the size of distance.
                        if (
                            SharedPreferenceUtil.getSharedPreference(
                                DartNBIOTApplication.getContext(),
                                SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED
                            ) == "M"
                        )
                            append(" mi")
                        else{
                            // The m/km choice is made on the raw distance. Below 1000 it gets "
                            // m", and from 1000 up it gets " km".
                            if(distance<1000)
                                append(" m" )
                            else
                                append(" km" )
                        }
                    },
                    color = if (distance > 0) gray900 else gray500,
                    style = MaterialTheme.typography.caption
                )
            }
            // The divider spans the Row's height, which stays bounded because the card is measured
            // at its intrinsic max height.
            VerticalDivider(
                thickness = 1.dp,
                color = gray200
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AutoSizeText(
                    modifier = Modifier
                        .height(24.dp),
                    text = stringResource(R.string.driving_time),
                    color = gray500,
                    fontSize = MaterialTheme.typography.body2_1.fontSize,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2_1
                )
                Text(
                    text = buildAnnotatedString {
                        // The value is split into hours and the remaining minutes
                        var hour = "--"
                        var min = "--"
                        // For example, 125 splits into a remainder of 5 and (125 - 5) / 60 = 2,
                        // giving "2" and "5". Zero or negative input keeps both parts at "--".
                        if (seconds > 0) {
                            val remainder = seconds % 60
                            hour = ((seconds - remainder) / 60).toString()
                            min = remainder.toString()
                        }
                        // Calling stringResource here is allowed because buildAnnotatedString is
                        // inline, so the call still runs inside this composable.
                        val hourStr = stringResource(R.string.time_hour_format, hour)
                        val minStr = stringResource(R.string.time_minute_format, min)
                        // The format strings must contain the value text verbatim. If they don't,
                        // indexOf returns -1 and the substring calls below throw. If the same text
                        // appears earlier in the format, that earlier occurrence gets the emphasis
                        // instead.
                        val hourStart = hourStr.indexOf(hour)
                        val hourLen = hour.length
                        val minStart = minStr.indexOf(min)
                        val minLen = min.length
                        // Each part is split into the text before the value, the emphasized value,
                        // and the text after it, so translations can place the number anywhere.
                        run {
                            append(hourStr.substring(0, hourStart))
                            withStyle(style) {
                                append(hourStr.substring(hourStart, hourStart + hourLen))
                            }
                            // The trailing space separates the hour part from the minute part that
                            // follows.
                            append("${hourStr.substring(hourStart + hourLen)} ")
                        }
                        run {
                            append(minStr.substring(0, minStart))
                            withStyle(style) {
                                append(minStr.substring(minStart, minStart + minLen))
                            }
                            append(minStr.substring(minStart + minLen))
                        }
                    },
                    color = if (seconds > 0) gray900 else gray500,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }
}
