/*
 * Draws a bottom navigation bar on a nine-patch background, with one item per menu entry, and
 * sends taps and long presses to the caller's callbacks. Each item has its own interaction source,
 * and a watcher on its press events detects long presses. A flag that the watcher sets makes the
 * click that ends a long press be ignored. BottomNavBar works out each item's enabled, selected
 * and badge state and passes them to BottomNavBarIcon, which picks the image, the label color and
 * the badge.
 */
package com.talrevia.dashcam.core.design.components.navigation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.R
import com.talrevia.dashcam.core.design.style.bottomTab
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray800
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.utils.drawNinePatch
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Disabled and badged items are found by set membership, so they follow the menu items' equality.
 * Selection compares runtime classes instead, so any item of the same class as selectedMenu is
 * drawn as selected.
 */
@Composable
fun BottomNavBar(
    menus: List<BottomNavBarMenuItem>,
    selectedMenu: BottomNavBarMenuItem,
    onClickMenu: (BottomNavBarMenuItem) -> Unit,
    onLongClickMenu: ((BottomNavBarMenuItem) -> Unit)? = null,
    disabledMenus: Set<BottomNavBarMenuItem> = emptySet(),
    badgedMenus: Set<BottomNavBarMenuItem> = emptySet()
) {
    // The bar has a fixed height of 68dp, and its container is transparent so that only the
    // nine-patch background shows behind the items.
    Box(modifier = Modifier.height(68.dp), contentAlignment = Alignment.TopStart) {
        NavigationBar(
            modifier = Modifier
                .drawNinePatch(LocalContext.current, R.drawable.conre_img_tab_bar_bg)
                .fillMaxSize(),
            containerColor = Color.Transparent,
        ) {
            // The negative spacing makes each pair of neighbouring items overlap by 4dp.
            Row (
                horizontalArrangement = Arrangement.spacedBy((-4).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                menus.forEach { item ->
                    val interactionSource = remember { MutableInteractionSource() }

                    val config = LocalViewConfiguration.current
                    // This flag is shared between the press watcher below and the item's onClick,
                    // and it links a long press to the click that follows it.
                    val longPressed = remember { mutableStateOf(false) }

                    // A press held past the long-press timeout counts as a long click
                    LaunchedEffect(interactionSource) {
                        // collectLatest cancels the pending delay whenever a newer interaction
                        // arrives, such as the release. With a 500 ms timeout, a release at 300 ms
                        // cancels the wait, so the flag stays false and the tap becomes a normal
                        // click.
                        interactionSource.interactions.collectLatest {
                            if (it is PressInteraction.Press) {
                                // Each new press clears the flag first, so a long press that came
                                // before cannot swallow this press's click.
                                longPressed.value = false
                                delay(config.longPressTimeoutMillis)
                                longPressed.value = true

                                // The long-click callback fires while the finger is still down, as
                                // soon as the timeout passes, not on release.
                                onLongClickMenu?.invoke(item)
                            }
                        }
                    }

                    val enabled = !disabledMenus.contains(item)

                    // selected is always false here, so the bar's own selection indicator never
                    // shows. Selection appears only through the icon image chosen in
                    // BottomNavBarIcon.
                    NavigationBarItem(
                        selected = false,
                        onClick = {
                            // The click that ends a long press is swallowed
                            if (longPressed.value) {
                                // Clearing the flag lets the next short tap reach onClickMenu.
                                longPressed.value = false
                            } else {
                                onClickMenu(item)
                            }
                        },
                        icon = {
                            BottomNavBarIcon(
                                item = item,
                                enabled = enabled,
                                selected = item::class.java == selectedMenu::class.java,
                                hasBadge = badgedMenus.contains(item)
                            )
                        },
                        enabled = enabled,
                        label = null,
                        interactionSource = interactionSource
                    )
                }
            }

        }
    }
}

@Composable
private fun BottomNavBarIcon(
    item: BottomNavBarMenuItem,
    enabled: Boolean = true,
    selected: Boolean = false,
    hasBadge: Boolean = false
) {
    // The red badge shows only when the item is both enabled and badged, so a disabled item hides
    // its badge. It sits 4dp lower than its default position.
    BadgedBox(badge = {
        if (enabled && hasBadge) {
            Badge(
                modifier = Modifier.offset(0.dp, 4.dp),
                containerColor = subRed
            )
        }
    }) {
        Column (
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The selected state only changes which drawable is used. Color.Unspecified leaves the
            // drawable's own colors untinted.
            Icon(
                painter = painterResource(id = if (selected) item.imgResSelected else item.imgResNormal),
                contentDescription = stringResource(item.labelRes),
                modifier = Modifier,
                tint = Color.Unspecified
            )
            // The label gets a fixed 16dp slot, so every item keeps the same height, and text that
            // is too long ends in an ellipsis.
            Box(modifier = Modifier.height(16.dp), contentAlignment = Alignment.TopStart) {
                Text(
                    text = stringResource(item.labelRes),
                    modifier = Modifier.align(Alignment.Center),
                    color = if (enabled) gray800 else gray400,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bottomTab,

                    )
            }
        }
    }
}
