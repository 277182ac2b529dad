/*
 * Builds a 52 dp top bar under the status bar on Material 3's CenterAlignedTopAppBar, with a
 * one-line auto-sized title. TopBar fills the side slots in one of two ways: a pair of text
 * buttons, or a back or close icon plus a row of action icons. Each TopBarAction is sent to a
 * private renderer according to its subtype. Toggle actions keep their own selected state, which
 * is seeded from the action and can clear itself after a delay. isLight is passed down to every
 * child so text and icons turn white on dark containers.
 */
package com.talrevia.dashcam.core.design.components.topbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.black30
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.style.title2_1
import com.talrevia.dashcam.core.design.style.title4_1
import com.talrevia.dashcam.core.design.utils.mirror
import kotlinx.coroutines.delay

/**
 * showTextButtons takes over both side slots. When it is true, onBackClick and actions are
 * ignored. When it is false and onBackClick is null, the navigation slot stays empty.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    title: String,
    modifier: Modifier = Modifier,
    containerColor: Color = white,
    isLight: Boolean = false, // 밝기
    showDivider: Boolean = true,
    showTextButtons: Boolean = false,
    isClose: Boolean = false,
    leadingText: String = "",
    trailingText: String = "",
    onBackClick: (() -> Unit)? = null,
    onLeadingClick: (() -> Unit)? = null,
    onTrailingClick: (() -> Unit)? = null,
    actions: List<TopBarAction> = emptyList(),
) {
    // statusBarsPadding comes before height, so the 52 dp applies to the content inside the inset.
    // The total height is the inset plus 52 dp.
    Column(
        modifier = modifier
            .statusBarsPadding()
            .height(52.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f, false) lets the bar take at most the space the divider leaves, without
        // forcing it to fill that space. With the 1 dp divider, that is at most 51 dp of the 52
        // dp.
        CenterAlignedTopAppBar(
            title = {
                AutoSizeText(
                    title,
                    color = if (isLight) white else gray900,
                    fontSize = MaterialTheme.typography.title4_1.fontSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.title4_1
                )
            },
            modifier = Modifier.weight(1f, false),
            navigationIcon = {
                if (showTextButtons) {
                    // The leading text button is shown and clickable even when onLeadingClick is
                    // null; it then falls back to a no-op lambda.
                    TopBarTextButton(
                        text = leadingText,
                        isLight = isLight,
                        onClick = onLeadingClick ?: {},
                    )
                } else if (onBackClick != null) {
                    // isClose only swaps the drawable; the click still goes to onBackClick.
                    TopBarBackButton(
                        onClick = onBackClick,
                        isLight = isLight,
                        isClose = isClose
                    )
                }
            },
            actions = {
                if (showTextButtons) {
                    TopBarTextButton(
                        text = trailingText,
                        isLight = isLight,
                        onClick = onTrailingClick ?: {},
                    )
                } else {
                    // The negative spacing pulls neighbouring icon buttons 8 dp closer,
                    // overlapping their touch areas.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(-8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Buttons appear left to right in list order.
                        for (action in actions) {
                            when (action) {
                                is TopBarAction.Normal ->
                                    TopBarNormalButton(
                                        action = action,
                                        isLight = isLight
                                    )

                                is TopBarAction.Toggle ->
                                    TopBarToggleButton(
                                        toggle = action,
                                        isLight = isLight
                                    )
                            }
                        }
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = containerColor,
            ),
        )
        // The divider sits inside the same 52 dp column, directly below the bar.
        if (showDivider) {
            HorizontalDivider(thickness = 1.dp, color = gray100)
        }
    }
}

@Composable
private fun TopBarBackButton(
    onClick: () -> Unit,
    isLight: Boolean,
    isClose: Boolean
) {
    // A tint of Color.Unspecified draws the drawable in its own colours; only the light mode
    // recolours it white.
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(if (isClose) R.drawable.conre_btn_close_black_nor else R.drawable.conre_btn_back_black_nor),
            contentDescription = null,
            modifier = Modifier.mirror(),
            tint = if (isLight) white else Color.Unspecified,
        )
    }
}

@Composable
private fun TopBarNormalButton(
    action: TopBarAction.Normal,
    isLight: Boolean
) {
    // Only a fixed icon is drawn; the action's onClick is passed straight through.
    IconButton(onClick = action.onClick) {
        Icon(
            painter = painterResource(action.imgRes),
            contentDescription = null,
            modifier = Modifier,
            tint = if (isLight) white else Color.Unspecified
        )
    }
}

@Composable
private fun TopBarTextButton(
    text: String,
    isLight: Boolean,
    onClick: () -> Unit,
) {
    // Content padding is zeroed so the label sits tight. The minimum size of 40 by 32 dp keeps a
    // tap target for short or empty labels.
    TextButton(
        onClick = onClick,
        modifier = Modifier.defaultMinSize(minWidth = 40.dp, minHeight = 32.dp),
        contentPadding = PaddingValues(0.dp)
    ) {
        Text(
            text = text,
            color = if (isLight) white else gray500,
            style = MaterialTheme.typography.title2_1
        )
    }
}

@Composable
private fun TopBarToggleButton(
    toggle: TopBarAction.Toggle,
    isLight: Boolean
) {
    // The state is remembered by call position inside the actions loop, without a key(), so it
    // belongs to the slot index. It always starts false and only takes a value from the action
    // once the effect below runs.
    val selected = remember { mutableStateOf(false) }

    val onSelectedChange = toggle.onSelectedChange
    val deselectDuration = toggle.deselectDuration
    // This runs on first composition and again only when toggle.key changes. A new initialSelected
    // with the same key does not reset the button. The first frame draws the normal image before
    // this sets the value.
    LaunchedEffect(key1 = toggle.key) {
        selected.value = toggle.initialSelected
    }

    val isSelected by selected

    // 선택된 상태는 지정된 시간이 지나면 자동으로 해제된다
    if (isSelected && deselectDuration != null) {
        // This effect is in composition only while the button is selected. If the user deselects
        // early, the effect leaves and its delay is cancelled, so no extra callback fires.
        // Example: with 5000 ms, selecting at 0 s clears the button at 5 s and calls
        // onSelectedChange(false). Reselecting starts a fresh 5 s wait.
        LaunchedEffect(key1 = toggle.key) {
            delay(deselectDuration)
            selected.value = false
            onSelectedChange(false)
        }
    }

    // A click flips the local state first and then reports the new value, so the icon updates even
    // if the callback does nothing.
    IconButton(
        onClick = {
            val newValue = !selected.value
            selected.value = newValue
            onSelectedChange(newValue)
        }
    ) {
        // The selected image is read from the delegated state, so the icon recomposes on every
        // flip.
        Icon(
            painter = painterResource(
                if (isSelected) toggle.imgResSelected
                else toggle.imgResNormal
            ),
            contentDescription = null,
            modifier = Modifier,
            tint = if (isLight) white else Color.Unspecified
        )
    }
}

@Preview
@Composable
fun TopBarPreview() {
    // Both toggles start unselected and have no timeout, so they stay selected until clicked
    // again.
    TopBar(
        title = "TITLE",
        showTextButtons = false,
        isClose = false,
        onBackClick = {},
        actions = listOf(
            TopBarAction.Toggle(
                imgResNormal = R.drawable.conre_btn_help_nor,
                imgResSelected = R.drawable.conre_btn_help_sel,
                onSelectedChange = {}
            ),
            TopBarAction.Toggle(
                imgResNormal = R.drawable.conre_btn_calendar_nor,
                imgResSelected = R.drawable.conre_btn_calendar_sel,
                onSelectedChange = {}
            )
        ),
    )
}

@Preview
@Composable
fun TopBarEditModePreview() {
    // The preview starts in text-button mode. The trailing text button switches back to icon mode,
    // and the settings icon switches to text mode again. leadingText is empty, so the leading
    // button shows no label.
    val isSettingButtonPushed = remember { mutableStateOf(true) }
    TopBar(
        title = "TITLE",
        showTextButtons = isSettingButtonPushed.value,
        onBackClick = {},
        onTrailingClick = { isSettingButtonPushed.value = false },
        actions = listOf(
            TopBarAction.Normal(
                imgRes = R.drawable.conre_btn_settings_nor,
                onClick = { isSettingButtonPushed.value = true }
            ),
        ),
    )
}

@Preview
@Composable
fun TopBarDeselectDurationPreview() {
    // No onBackClick is given, so the navigation slot is empty and only the timed toggle shows.
    TopBar(
        title = "TITLE",
        actions = listOf(
            TopBarAction.Toggle(
                imgResNormal = R.drawable.conre_btn_help_nor,
                imgResSelected = R.drawable.conre_btn_help_sel,
                onSelectedChange = {},
                deselectDuration = 5000L
            )
        ),
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun TopBarDarkThemePreview() {
    // White content and the black30 container are shown on a black preview background. The divider
    // is turned off.
    TopBar(
        title = "TITLE",
        containerColor = black30,
        isLight = true,
        showDivider = false,
        showTextButtons = false,
        isClose = false,
        onBackClick = {},
        actions = listOf(
            TopBarAction.Toggle(
                imgResNormal = R.drawable.conre_btn_help_nor,
                imgResSelected = R.drawable.conre_btn_help_sel,
                onSelectedChange = {}
            ),
            TopBarAction.Toggle(
                imgResNormal = R.drawable.conre_btn_calendar_nor,
                imgResSelected = R.drawable.conre_btn_calendar_sel,
                onSelectedChange = {}
            )
        ),
    )
}
