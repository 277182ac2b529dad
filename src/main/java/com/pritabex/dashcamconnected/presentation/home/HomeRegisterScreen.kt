/*
 * Shows the home content wrapped in BlurDummyScreen and stacks a full-screen prompt over it that
 * asks the user to register a device. One MainViewModel serves both layers: it is handed to
 * HomeScreen underneath, and the prompt's button sends it a Navigate intent. Every tap on the
 * overlay is swallowed, so the content beneath can't be reached while the prompt is shown.
 */
package com.pritabex.dashcamconnected.presentation.home

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.screen.BlurDummyScreen
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.title2_2
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.BottomNavBarMenu

/**
 * The opt-in covers rememberPullToRefreshState, which Material 3 marks as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeRegisterScreen(viewModel: MainViewModel) {
    // Box draws its children in declaration order, so the Column below sits on top of the wrapped
    // home screen.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        BlurDummyScreen {
            // The pull-to-refresh state is created and remembered at this call site, so this
            // HomeScreen gets its own refresh state.
            HomeScreen(
                viewModel = viewModel,
                pullToRefreshState = rememberPullToRefreshState()
            )
        }

        // Remembering the source keeps the same instance across recompositions; with indication =
        // null, the catch-all click shows no ripple or press feedback.
        val source = remember { MutableInteractionSource() }

        // fillMaxSize makes the click-consuming area cover the whole Box, while the centered
        // arrangement groups the image, text and button mid-screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = source,
                    indication = null,
                ) {
                    // Consumes clicks so the screen underneath does not receive them
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DrawableImage(
                resId = DesignR.drawable.conre_img_login_car,
            )
            // The spacers fix the gaps at 16dp between image and text and 40dp above the button.
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(id = R.string.register_blackbox_info),
                color = black,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.title2_2,
            )
            Spacer(modifier = Modifier.height(40.dp))
            // The padding widens the button with 75dp on each side and 12dp above and below its
            // label.
            PrimaryButton(
                text = stringResource(id = R.string.setting_blackbox_regi),
                values = PaddingValues(horizontal = 75.dp, vertical = 12.dp)
            ) {
                // The only way off this overlay is to open the Blackbox menu at its register
                // route.
                viewModel.intent(
                    MainViewModel.Intent.Navigate(
                        BottomNavBarMenu.Blackbox(toRegister = true)
                    )
                )
            }
        }
    }
}
