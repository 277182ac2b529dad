/*
 * Shows a screen where the user writes a short app review and sends it. The text lives only in the
 * private content composable, which hands it to onClickSend when the send button is tapped. The
 * top-bar back and the system back both call onClickBack instead of leaving directly. When the
 * caller sets popupUiState to ConfirmAppReviewBack, a confirm popup appears, and its positive
 * action is the only path in this file that calls onBack.
 */
package com.pritabex.dashcamconnected.presentation.appreview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.text.AppReviewTextField
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.PopupUiState

@Composable
fun AppReviewScreen(
    popupUiState: PopupUiState,
    onClickSend: (String) -> Unit,
    onClickBack: () -> Unit,
    onClickNotSend: () -> Unit,
    onClickDismiss: () -> Unit,
    onBack: () -> Unit,
) {
    // 이전 버튼 클릭
    if (popupUiState is PopupUiState.ConfirmAppReviewBack) {
        // The popup is drawn alongside the Scaffold rather than inside it, and it is shown only
        // while the caller keeps this popup state.
        DefaultTitlePopup(
            contentText = stringResource(R.string.app_review_confirm_back),
            positiveText = stringResource(R.string.confirm),
            negativeText = stringResource(R.string.cancel),
            onPositiveClick = remember(onClickNotSend, onBack) {
                {
                    // onClickNotSend runs before onBack, so its effect takes place before the
                    // screen is left.
                    onClickNotSend()
                    onBack()
                }
            },
            onNegativeClick = onClickDismiss
        )
    }

    // The system back button gets the same handling as the top-bar arrow, so neither one skips the
    // confirmation flow the caller controls.
    BackHandler(onBack = onClickBack)

    Scaffold(
        topBar = {
            TopBar(title = stringResource(R.string.write_app_review),
                onBackClick = onClickBack
            )
        }
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(white)
                .padding(contentPadding),
            contentAlignment = Alignment.TopStart
        ) {
            AppReviewScreenContent(
                onClickSend = onClickSend
            )
        }
    }
}

@Composable
private fun AppReviewScreenContent(
    onClickSend: (String) -> Unit,
) {
    // The text starts empty, which keeps the send button disabled. Plain remember keeps it across
    // recompositions but not across activity recreation.
    var reviewText by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all the height left after the spacer and button, which
        // pushes the send button to the bottom.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            // The app name is inserted into the message string as a format argument.
            Text(
                text = stringResource(R.string.app_review_message, stringResource(R.string.app_name)),
                color = gray900,
                style = MaterialTheme.typography.title2_2
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The field receives a 200-character limit, and every change is written back into
            // reviewText.
            AppReviewTextField(
                inputText = reviewText,
                modifier = Modifier
                    .fillMaxWidth(),
                placeholder = stringResource(R.string.app_review_content_hint),
                maxLength = 200,
                onTextChanged = remember {
                    {
                        reviewText = it
                    }
                }
            )
        }

        Spacer(modifier = Modifier.height(17.dp))

        Box(
            modifier = Modifier
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            PrimaryButton(
                text = stringResource(R.string.send),
                modifier = Modifier.fillMaxWidth(),
                enabled = reviewText.isNotBlank(),
                onClick = remember(onClickSend) {
                    {
                        // reviewText is backed by state, so this remembered lambda reads the
                        // current text at click time rather than the text from when the lambda was
                        // created.
                        onClickSend(reviewText)
                    }
                }
            )
        }
    }
}
