/*
 * Stateless Compose pieces for a dashcam home screen: a scrolling pull-to-refresh root, device and
 * car summary rows, status tiles, a monthly report card, a remote-control bar and animated image
 * banners. Each composable takes ready-made strings, resource ids and flags from the caller, and
 * reports taps only through lambda parameters, so none of them holds screen data of its own. A
 * shared `loading` flag feeds the fade placeholder modifier, which draws a shimmer over the
 * affected area while data is pending. ExtensionBanner feeds AnimateVisibilityBanner,
 * MyDrivingEmptyCard builds its row from AdasInfo, and BlurDummyScreen renders a frosted preview
 * using whichever blur method the API level supports.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import android.os.Build
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.eygraber.compose.placeholder.PlaceholderHighlight
import com.eygraber.compose.placeholder.material3.fade
import com.eygraber.compose.placeholder.material3.placeholder
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.bodyLong2_1
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.style.title2_1
import com.talrevia.dashcam.core.design.style.title4
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.style.white70
import com.talrevia.dashcam.core.design.utils.mirror
import eightbitlab.com.blurview.BlurView
import kotlinx.coroutines.delay

/**
 * Icon followed by a single-line caption, centred in a row; the caller's modifier sets its width
 * share, which is how MyDrivingEmptyCard splits one row across four of these with different
 * weights.
 */
@Composable
fun AdasInfo(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    text: String,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        DrawableImage(resId = iconRes)
        Spacer(modifier = Modifier.Companion.width(4.dp))
        // AutoSizeText is given the caption style's own font size as its font size and is held to
        // one line, so a long label must fit one line rather than wrap.
        AutoSizeText(
            text = text,
            color = gray800,
            fontSize = MaterialTheme.typography.caption1_2.fontSize,
            maxLines = 1,
            style = MaterialTheme.typography.caption1_2
        )
    }
}

/**
 * Full-width column that animates a banner in and out and owns the 12dp gap beneath it; the
 * content lambda is drawn inside a clickable, rounded box.
 */
@Composable
fun AnimateVisibilityBanner(
    visible: Boolean,
    values: PaddingValues = PaddingValues(horizontal = 16.dp),
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(values)
            .animateContentSize(),
        horizontalAlignment = Alignment.Companion.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Enter and exit each wait 500ms and then run for 500ms, combining a fade with a scale
        // from or to 0.8, so each visibility change takes about one second to finish.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(
                animationSpec = tween(durationMillis = 500, delayMillis = 500),
                initialAlpha = 0f
            ) + scaleIn(
                animationSpec = tween(durationMillis = 500, delayMillis = 500),
                initialScale = 0.8f
            ),
            exit = fadeOut(
                animationSpec = tween(durationMillis = 500, delayMillis = 500),
                targetAlpha = 0f
            ) + scaleOut(
                animationSpec = tween(durationMillis = 500, delayMillis = 500),
                targetScale = 0.8f
            ),
        ) {
            // Width is screen width less 32dp, capped at 400dp: a 360dp screen gives 328dp, while
            // a 600dp screen gives 568dp, which the cap reduces to 400dp.
            val bannerWidth = (LocalConfiguration.current.screenWidthDp.dp - 32.dp)
                .coerceAtMost(maximumValue = 400.dp)
            Box(
                modifier = Modifier
                    .width(bannerWidth)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onClick),
            ) {
                content()
            }
        }

        // The spacer follows `visible` at once and does not wait for the delayed animation;
        // animateContentSize on the column smooths the height jump that results.
        if (visible) Spacer(modifier = Modifier.Companion.height(12.dp))
    }
}

@Composable
fun BlurDummyScreen(dummyScreen: @Composable () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // The blur applies to everything in this box, so both the content and the white70 veil
        // drawn over it get softened.
        Box(modifier = Modifier.blur(radius = 10.dp)) {
            dummyScreen()
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(white70)
            )
        }
    } else {
        // Modifier.blur has no effect below API 31, so a BlurView is laid over the content instead.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                ComposeView(context).apply {
                    // Hosting the composable inside a ComposeView places it in the classic View
                    // tree, where BlurView can read its pixels.
                    setContent {
                        dummyScreen()
                    }
                }.let { composeView ->
                    val blurView = BlurView(context).apply {
                        setOverlayColor(white70.toArgb())
                    }
                    // Child order matters: the content view goes in first and the blur view last
                    // so the blur draws on top, and the update block below finds both views purely
                    // by this position.
                    FrameLayout(context).apply {
                        addView(composeView)
                        addView(blurView)
                    }
                }
            },
            update = {
                it.let { frameLayout ->
                    frameLayout
                        .getChildAt(frameLayout.childCount - 1)
                        .let { blurView ->
                            blurView as BlurView
                            // Runs after the factory and again on recomposition; the last child is
                            // taken as the BlurView and the one before it, the ComposeView,
                            // becomes the root the blur samples.
                            blurView.setupWith(frameLayout.getChildAt(frameLayout.childCount - 2) as ViewGroup)
                        }
                }
            }
        )
    }
}

/**
 * Car image with a battery line beneath it. The whole column shimmers while loading, and tapping
 * the image calls onClickCar.
 */
@Composable
fun CarInfo(
    loading: Boolean,
    connected: Boolean,
    showBatteryIcon: Boolean,
    iconRes: Int,
    battery: String,
    defaultBatteryText: String,
    onClickCar: () -> Unit
) {
    // The placeholder sits on the outer column, so a single shimmer covers both the image and the
    // battery row.
    Column(
        modifier = Modifier.placeholder(
            visible = loading,
            highlight = PlaceholderHighlight.fade()
        ),
        horizontalAlignment = Alignment.Companion.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // A fixed 82dp box with bottom-centre alignment keeps the car image sitting on the same
        // baseline whatever the image's height.
        Box(
            modifier = Modifier
                .height(82.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // With a null indication the tap gives no ripple; the remembered interaction source
            // survives recomposition.
            DrawableImage(
                modifier = Modifier.clickable(
                    indication = null,
                    onClick = onClickCar,
                    interactionSource = remember {
                        MutableInteractionSource()
                    }
                ),
                resId = iconRes
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            if (showBatteryIcon) {
                // This local Float shadows the String parameter only inside this block: "63%"
                // parses to 63f, and any text that does not parse becomes 0f.
                val battery = battery.replace("%", "").toFloatOrNull() ?: 0f
                // The ranges share their edges, and `when` takes the first match, so 25 gives the
                // 25 icon, 50 the 50 icon and 75 the 75 icon. Values below 1 (such as 0.5), values
                // above 100, and every disconnected case fall to battery_0.
                val iconRes = if (connected) when (battery) {
                    in 1F..25F -> R.drawable.conre_ic_battery_25
                    in 25F..50F -> R.drawable.conre_ic_battery_50
                    in 50F..75F -> R.drawable.conre_ic_battery_75
                    in 75F..100F -> R.drawable.conre_ic_battery_100
                    else -> R.drawable.conre_ic_battery_0
                } else R.drawable.conre_ic_battery_0
                DrawableImage(resId = iconRes)
                Spacer(modifier = Modifier.Companion.width(8.dp))
            } else {
                // Without the icon, a 24dp-high spacer keeps the row from collapsing in height
                // next to the text.
                Spacer(modifier = Modifier.height(24.dp))
            }
            // This is the original String parameter, not the parsed number: the raw value is shown
            // only when connected and non-blank, and the default text is shown otherwise.
            Text(
                text = if (connected) battery.ifBlank { defaultBatteryText } else defaultBatteryText,
                color = gray500,
                style = MaterialTheme.typography.body2_1
            )
        }
    }
}

/**
 * Status tile made of an icon and label row over an auto-sized value of up to three lines. Both
 * parts carry their own shimmer while loading.
 */
@Composable
fun CarStatus(
    loading: Boolean,
    textColor: Color,
    textStyle: TextStyle,
    iconRes: Int,
    labelRes: Int,
    valueRes: Int,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is chained after the built-in full width and padding, so it can add to
    // them but cannot remove them.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, bottom = 6.dp)
            .then(modifier)
    ) {
        // The 130dp minimum width gives the shimmer a usable size even when the label is short or
        // still empty.
        Row(
            modifier = Modifier
                .widthIn(min = 130.dp)
                .placeholder(
                    loading, highlight = PlaceholderHighlight.fade()
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            DrawableImage(
                resId = iconRes,
                modifier = Modifier.padding(end = 4.dp)
            )
            Text(
                text = stringResource(id = labelRes),
                color = textColor,
                style = MaterialTheme.typography.body2_1
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The value area fills 90% of the width and is at least 64dp tall, so the placeholder box
        // and the final text take up the same space.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .heightIn(min = 64.dp)
                .placeholder(
                    loading, highlight = PlaceholderHighlight.fade()
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            AutoSizeText(
                text = stringResource(id = valueRes),
                color = gray900,
                fontSize = textStyle.fontSize,
                maxLines = 3,
                style = textStyle
            )
        }
    }
}

/**
 * Image banner loaded from a URL, which appears only when the URL is non-blank; it uses
 * AnimateVisibilityBanner for the motion and for the click.
 */
@Composable
fun ExtensionBanner(
    imageUrl: String,
    onClick: () -> Unit,
) {
    // rememberSaveable keeps the flag across configuration changes, so a banner that was already
    // shown starts out visible instead of animating in again.
    var visible by rememberSaveable { mutableStateOf(value = false) }

    // The effect restarts each time imageUrl changes and sets visibility after 200ms; together
    // with the banner's own 500ms delay, a first appearance starts about 700ms after composition.
    // A blank URL hides the banner, and moving between two non-blank URLs leaves it visible.
    LaunchedEffect(imageUrl) {
        delay(200)
        visible = imageUrl.isNotBlank()
    }

    AnimateVisibilityBanner(visible = visible, onClick = onClick) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Screen root that wraps caller content in a pull-to-refresh box and a vertically scrolling
 * column, with an optional overlay laid on top.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeRootScreen(
    pullToRefreshState: PullToRefreshState,
    isRefreshing: Boolean,
    showOverlay: Boolean,
    onPullToRefresh: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller owns both the state and isRefreshing. The indicator stays visible for as long as
    // isRefreshing is true, whatever onPullToRefresh does.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onPullToRefresh,
        state = pullToRefreshState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = isRefreshing,
                color = black,
                containerColor = white,
                modifier = Modifier.align(alignment = Alignment.TopCenter)
            )
        },
    ) {
        // Because the column scrolls vertically, a pull at its top reaches the refresh box; the
        // status-bar and navigation-bar padding keep content clear of the system bars.
        Column(
            modifier = Modifier
                .background(white)
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }

        // The overlay is declared after the column, so it fills the same area on top of it. It
        // shows no ripple, and its click handler is disabled.
        if (showOverlay) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        indication = null,
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        enabled = false,
                        onClick = { }
                    )
            )
        }
    }
}

/**
 * Row showing either the last-parking or driving state, with an optional trailing arrow whose icon
 * tracks the press state.
 */
@Composable
fun LastParkingButton(
    loading: Boolean,
    driving: Boolean,
    highlighted: Boolean,
    enabled: Boolean,
    parkingText: String,
    onClickParking: () -> Unit
) {
    // One interaction source feeds both the click ripple and isPressed, which means the arrow icon
    // switches while the row is actually held down.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The clickable box spans the full width and uses the theme's indication; when enabled is
    // false, taps do nothing.
    Box(modifier = Modifier
        .clickable(
            interactionSource = interactionSource,
            indication = LocalIndication.current,
            enabled = enabled,
            onClick = onClickParking
        )
        .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .placeholder(
                    loading,
                    highlight = PlaceholderHighlight.fade()
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            DrawableImage(
                modifier = Modifier
                    .background(
                        shape = CircleShape,
                        color = gray50,
                    )
                    .padding(12.dp),
                resId = if (driving) {
                    R.drawable.conre_ic_driving
                } else {
                    R.drawable.conre_ic_parking
                }
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = parkingText,
                color = if (highlighted) {
                    gray800
                } else {
                    gray200
                },
                style = MaterialTheme.typography.title2_1
            )
            // The weighted spacer pushes the arrow to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // No arrow is drawn while driving. When it is drawn, disabled takes priority over
            // pressed, and pressed takes priority over normal.
            if (!driving) {
                DrawableImage(
                    resId = if (!enabled) {
                        R.drawable.conre_ic_arrow_small_right_dis
                    } else if (isPressed) {
                        R.drawable.conre_ic_arrow_small_right_sel
                    } else {
                        R.drawable.conre_ic_arrow_small_right_nor
                    },
                    modifier = Modifier.mirror()
                )
                Spacer(Modifier.width(8.dp))
            }
        }
    }
}

/**
 * Tappable card on a dark gradient showing a title with one highlighted phrase and an optional
 * monthly line. It cannot be tapped while loading.
 */
@Composable
fun MonthlyReportCard(
    loading: Boolean,
    reportTitleText: String,
    reportHighlightText: String,
    reportMonthlyText: String,
    onClickMonthlyReport: () -> Unit,
) {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The gradient is painted by the background modifier, and the card's container colour is
    // transparent so that the gradient shows through.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(Color(0xFF1F3265), Color(0xFF0D1938))
                ),
                shape = RoundedCornerShape(8.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    color = white
                ),
                enabled = !loading,
                onClick = onClickMonthlyReport
            )
            .placeholder(
                loading,
                highlight = PlaceholderHighlight.fade()
            ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ),
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 17.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier
                    .padding(vertical = 1.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // For a blank highlight the title is used as it is. Otherwise the first occurrence
                // is recoloured: title "Your March report" with highlight "March" gives start 5
                // and end 10, producing "Your " + coloured "March" + " report".
                val annotatedTitle = buildAnnotatedString {
                    if (reportHighlightText.isBlank()) {
                        append(reportTitleText)
                    } else {
                        val startIndex = reportTitleText.indexOf(reportHighlightText)
                        val endIndex = startIndex + reportHighlightText.length

                        append(reportTitleText.substring(0, startIndex))

                        withStyle(style = SpanStyle(color = Color(0xFFFFC85C))) {
                            append(reportTitleText.substring(startIndex, endIndex))
                        }

                        append(reportTitleText.substring(endIndex))
                    }
                }

                AutoSizeText(
                    text = annotatedTitle,
                    color = white,
                    fontSize = MaterialTheme.typography.body2_1.fontSize,
                    maxLines = 2,
                    style = MaterialTheme.typography.body2_1
                )

                // The second line and the 4dp gap above it appear only when the monthly text is
                // non-blank.
                if (reportMonthlyText.isNotBlank()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    AutoSizeText(
                        text = reportMonthlyText,
                        color = white,
                        fontSize = MaterialTheme.typography.title4.fontSize,
                        maxLines = 1,
                        style = MaterialTheme.typography.title4
                    )
                }

            }
            Spacer(modifier = Modifier.width(20.dp))
            DrawableImage(resId = R.drawable.conre_ic_report)
        }
    }
}

/**
 * Row for the main dashcam showing its name and period text; a tap anywhere on it calls
 * onClickMainDongle.
 */
@Composable
fun MyBlackboxButton(
    nickname: String,
    ctn: String,
    loading: Boolean,
    normal: Boolean,
    periodText: String,
    percent: Int,
    onClickMainDongle: () -> Unit,
) {
    // clickable sits before padding, so the padding is also part of the touch area. The
    // placeholder follows the padding, so the shimmer covers only the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClickMainDongle
            )
            .padding(16.dp)
            .placeholder(
                loading,
                highlight = PlaceholderHighlight.fade()
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        DrawableImage(
            modifier = Modifier
                .background(
                    shape = CircleShape,
                    color = gray50,
                )
                .padding(12.dp),
            resId = R.drawable.conre_ic_dashcam
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // When the nickname is blank, ctn is shown in its place.
            val name = nickname.ifBlank {
                ctn
            }
            Text(
                text = name,
                color = gray800,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.title2_1
            )
            Spacer(modifier = Modifier.height(4.dp))
            AutoSizeText(
                text = periodText,
                color = if (normal) {
                    gray500
                } else {
                    if (percent <= 90) {
                        subRed
                    } else {
                        gray500
                    }
                },
                fontSize = MaterialTheme.typography.body2_1.fontSize,
                maxLines = 1,
                style = MaterialTheme.typography.body2_1
            )
        }
        DrawableImage(
            resId = R.drawable.conre_ic_arrow_small_right_nor,
            modifier = Modifier.mirror()
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Grey card with a centred title over four icon-caption pairs. The whole content area calls
 * onClick, with no ripple.
 */
@Composable
fun MyDrivingEmptyCard(
    loading: Boolean,
    titleRes: Int,
    speedDownText: String,
    speedUpText: String,
    fcText: String,
    overSpeedText: String,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .placeholder(
                loading,
                highlight = PlaceholderHighlight.fade()
            ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = gray50)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = onClick
                )
                .padding(horizontal = 14.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = titleRes),
                color = gray800,
                style = MaterialTheme.typography.bodyLong2_1,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The weights 1, 1, 1.5 and 1.25 add up to 4.75, so the four items get about 21%, 21%,
            // 32% and 26% of the row width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                AdasInfo(
                    iconRes = R.drawable.conre_ic_info_speeddown,
                    text = speedDownText,
                    modifier = Modifier.Companion.weight(1f)
                )
                AdasInfo(
                    iconRes = R.drawable.conre_ic_info_speedup,
                    text = speedUpText,
                    modifier = Modifier.weight(1f)
                )
                AdasInfo(
                    iconRes = R.drawable.conre_ic_info_fc,
                    text = fcText,
                    modifier = Modifier.weight(1.5f)
                )
                AdasInfo(
                    iconRes = R.drawable.conre_ic_info_overspeed,
                    text = overSpeedText,
                    modifier = Modifier.weight(1.25f)
                )
            }
        }
    }
}

/**
 * Full-row tap target with a label at the start and an icon at the end. The caller's modifier
 * comes first, so clickable and padding apply inside whatever size the caller sets.
 */
@Composable
fun PartnerServiceSingleItem(
    modifier: Modifier = Modifier,
    textRes: Int,
    iconRes: Int,
    onClickItem: () -> Unit
) {
    Row(
        modifier = Modifier
            .then(modifier)
            .clickable(onClick = onClickItem)
            .padding(start = 20.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(id = textRes),
            color = gray800,
            style = MaterialTheme.typography.title2_1
        )
        Spacer(modifier = Modifier.weight(1f))
        DrawableImage(resId = iconRes)
    }
}

/**
 * 48dp-high control bar with an optional live button and a power-off button. Each button's icon,
 * text colour and tap handling follow its own enabled flag.
 */
@Composable
fun RemoteControl(
    liveText: String,
    blackboxOffText: String,
    liveEnabled: Boolean,
    powerEnabled: Boolean,
    liveVisible: Boolean,
    loading: Boolean,
    emphasized: Boolean = true,
    onClickLive: () -> Unit,
    onClickPowerOff: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(48.dp)
            .placeholder(
                loading,
                highlight = PlaceholderHighlight.fade()
            ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = gray50)
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both buttons share this weight(1f) modifier: with the live button shown they split
            // the width evenly, and without it the power button fills the row.
            val modifier = Modifier
                .fillMaxHeight()
                .weight(1f)

            // The live button and its divider are added or removed together.
            if (liveVisible) {
                Box(
                    modifier = modifier.clickable(
                        enabled = liveEnabled,
                        onClick = onClickLive
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        DrawableImage(
                            resId = if (liveEnabled) {
                                R.drawable.conre_ic_live_nor
                            } else {
                                R.drawable.conre_ic_live_dis
                            }
                        )

                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = liveText,
                            color = if (liveEnabled) {
                                gray800
                            } else {
                                gray400
                            },
                            style = if (emphasized) {
                                MaterialTheme.typography.title2_1
                            } else {
                                MaterialTheme.typography.body2_2
                            }
                        )
                    }
                }
                // The 14dp vertical inset leaves the divider at 20dp of the bar's 48dp height.
                VerticalDivider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(vertical = 14.dp),
                    thickness = 1.dp,
                    color = gray200
                )
            }
            // When powerEnabled is false this box is not clickable, and its icon and text switch
            // to their disabled look.
            Box(
                modifier = modifier.clickable(
                    enabled = powerEnabled,
                    onClick = onClickPowerOff
                ),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {

                    DrawableImage(
                        resId = if (powerEnabled) {
                            R.drawable.conre_ic_power_on
                        } else {
                            R.drawable.conre_ic_power_off
                        }
                    )

                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = blackboxOffText,
                        color = if (powerEnabled) {
                            gray800
                        } else {
                            gray400
                        },
                        style = if (emphasized) {
                            MaterialTheme.typography.title2_1
                        } else {
                            MaterialTheme.typography.body2_2
                        }
                    )
                }
            }
        }
    }
}
