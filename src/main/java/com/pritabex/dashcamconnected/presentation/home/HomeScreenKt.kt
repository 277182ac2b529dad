package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.screen.AnimateVisibilityBanner
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2Title
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.utils.dpToSp
import com.pritabex.dashcamconnected.R
import kotlinx.coroutines.delay

@Composable
private fun FmsInfoCard(
    isLoading: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    val cardColors = CardDefaults.cardColors(containerColor = gray50)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp)
            .placeholder(
                visible = isLoading,
                highlight = PlaceholderHighlight.fade()
            ),
        onClick = onClick,
        shape = shape,
        colors = cardColors,
    ) {

    }
}

@Composable
private fun HomeExtensionBanner(
    imageUrl: String,
    onClick: () -> Unit
) {
    // Starts hidden so the banner animates in after the delay. rememberSaveable keeps the last
    // visibility across recreation.
    var isVisible by rememberSaveable { mutableStateOf(false) }
    // Shortly after the image URL changes, show the banner only when the URL is not blank.
    LaunchedEffect(imageUrl) {
        // LaunchedEffect restarts whenever imageUrl changes and cancels a pending delay, so only
        // the last URL within 200 ms decides visibility. A blank URL hides the banner.
        delay(200)
        isVisible = imageUrl.isNotBlank()
    }

    AnimateVisibilityBanner(
        visible = isVisible,
        onClick = onClick,
    ) {
        // The image is drawn first, so the text column added next sits on top of it.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )

        // The text starts 68 dp in, and the description adds another 20 dp, for an 88 dp start
        // inset.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .padding(
                    start = 68.dp,
                    top = 14.dp,
                    end = 20.dp,
                    bottom = 14.dp
                )
        ) {
            AutoSizeText(
                text = stringResource(R.string.home_extension_banner_title),
                color = Color(0xFF40384C),
                modifier = Modifier.fillMaxWidth(),
                fontSize = MaterialTheme.typography.body2Title.fontSize,
                alignment = Alignment.CenterEnd,
                maxLines = 1,
                style = MaterialTheme.typography.body2Title,
            )
            // Sizes are given as 15 and 19 through dpToSp. The description may wrap to two lines,
            // while the title keeps to one.
            AutoSizeText(
                text = stringResource(R.string.home_extension_banner_desc),
                color = Color(0xFF40384C),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp),
                fontSize = 15.dpToSp(),
                alignment = Alignment.CenterEnd,
                maxLines = 2,
                style = MaterialTheme.typography.body2.copy(
                    fontSize = 15.dpToSp(),
                    lineHeight = 19.dpToSp()
                ),
            )
        }
    }
}
