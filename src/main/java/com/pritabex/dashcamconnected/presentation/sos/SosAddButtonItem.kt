/*
 * Renders, as a lazy list item, the button for registering a new SOS member, built from a State
 * snapshot, a maximum count and a context used for string lookup. Taps become intents through
 * onIntent: OnClickSosNew while below the limit, or a ShowToast carrying a limit message
 * otherwise.
 */
package com.pritabex.dashcamconnected.presentation.sos

import android.content.Context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.button.LineBlueButton
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel.Intent
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel.State

/**
 * SoS 추가 버튼 항목
 */
internal class SosAddButtonItem(
    private val uiState: State,
    private val maxLimit: Int,
    private val context: Context,
    private val onIntent: (Intent) -> Unit,
) {

    /**
     * The button and its top spacer appear only while the member list is shorter than maxLimit,
     * e.g. 4 members with a limit of 5 shows it and 5 hides it; the bottom spacer is emitted
     * either way.
     */
    @Composable
    fun LazyItemScope.composeAddButton() {
        // SoS 등록이 최대 개수 미만인 경우에만 버튼을 표시
        if (uiState.sosMemberList.size < maxLimit) {

            Spacer(
                modifier = Modifier
                    .height(16.dp)
            )

            Box(
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                LineBlueButton(
                    text = stringResource(id = R.string.new_regi_sos),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        if (uiState.sosMemberList.size >= maxLimit) {
                            // The limit is passed to the string resource as text, so a limit of 5
                            // is formatted as "5".
                            val message = context.getString(R.string.settings_sos_regi_limit, maxLimit.toString())
                            onIntent(Intent.ShowToast(message))
                        } else {
                            onIntent(Intent.OnClickSosNew)
                        }
                    }
                )
            }
        }

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
    }
}
