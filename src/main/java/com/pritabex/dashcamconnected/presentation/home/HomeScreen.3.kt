package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.Body2_2
import com.talrevia.dashcam.core.design.style.BodyLong2_1
import com.talrevia.dashcam.core.design.style.Title2_1
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.MyDriveEmptyReason

@Composable
private fun HomeSosNameTag(hashtag: String) {
    // A radius larger than half the tag's height is clamped by the shape, so both ends always
    // render as full semicircles whatever the text length.
    val shape = RoundedCornerShape(99.dp)
    val backgroundColor = white
    Box(
        modifier = Modifier
            .background(
                color = backgroundColor,
                shape = shape
            )
            .border(
                width = 1.dp,
                color = gray100,
                shape = shape
            )
            .clip(shape = shape)
            .padding(
                horizontal = 12.dp,
                vertical = 4.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.sos_hashtag, hashtag),
            style = MaterialTheme.typography.Body2_2,
            color = gray800
        )
    }
}

/** My Drive 빈 상태: 원인별로 안내 문구를 분기한다. */
@Composable
private fun MyDriveEmptyContent(
    reason: MyDriveEmptyReason,
    visible: Boolean,
    onClick: () -> Unit
) {
    val placeholderShape = RoundedCornerShape(8.dp)
    val placeholderColors = CardDefaults.cardColors(
        containerColor = gray50
    )

    Card(
        shape = placeholderShape,
        colors = placeholderColors,
        modifier = Modifier
            .fillMaxSize()
            .placeholder(
                visible = visible,
                highlight = PlaceholderHighlight.fade(),
            ),
        onClick = onClick
    ) {
        Text(
            text = stringResource(R.string.my_driving),
            style = MaterialTheme.typography.Title2_1,
            color = gray800,
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 8.dp
                )
        )

        // Exhaustive when over the enum without else, so adding a MyDriveEmptyReason value will
        // not compile until it gets a message here.
        val textRes = when (reason) {
            MyDriveEmptyReason.EMPTY -> R.string.home_my_driving_empty
            MyDriveEmptyReason.OFF -> R.string.home_my_drive_off
            MyDriveEmptyReason.CHARGE_CODE -> R.string.home_my_drive_charge_code
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AutoSizeText(
                text = stringResource(textRes),
                style = MaterialTheme.typography.BodyLong2_1,
                color = gray800,
                maxTextSize = MaterialTheme.typography.BodyLong2_1.fontSize,
                maxLines = if (reason == MyDriveEmptyReason.EMPTY) 2 else 3,
                alignment = Alignment.Center
            )
        }
    }
}
