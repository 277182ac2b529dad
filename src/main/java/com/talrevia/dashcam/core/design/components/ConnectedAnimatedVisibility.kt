/*
 * Provides an AnimatedVisibility whose default enter and exit are 500 ms fades instead of the
 * library defaults; ConnectedAnimatedVisibility adds no state or logic of its own.
 */
package com.talrevia.dashcam.core.design.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ConnectedAnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn(tween(500)),
    exit: ExitTransition = fadeOut(tween(500)),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // Every argument goes through unchanged, so a caller that passes its own enter or exit gets
    // the plain library behaviour.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = enter,
        exit = exit,
        label = label,
        content = content
    )
}
