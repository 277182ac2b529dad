/*
 * Renders, inside one lazy list item, the sender section of the SOS screen: the current sender
 * number and dial code from a State snapshot, an info row with icon and caption, and a block of
 * information text that receives maxLimit. Tapping the sender entry sends OnClickSenderNumber
 * through onIntent, and nothing else here sends an intent. The parts are emitted top to bottom, so
 * the order of the calls fixes the visual order of the section.
 */
package com.pritabex.dashcamconnected.presentation.sos

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.style.getCaption
import com.talrevia.dashcam.core.design.style.gray600
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel.Intent
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel.State

/**
 * 발신자 정보 항목
 */
internal class SenderNumberItem(
    private val uiState: State,
    private val onIntent: (Intent) -> Unit,
    private val maxLimit: Int,
) {

    /**
     * Spacing is fixed between the parts: 8 dp before the information content and 16 dp after it.
     */
    @Composable
    fun LazyItemScope.composeSenderInfo() {
        // Sender number
        sosSenderInfo(
            ctn = uiState.senderNumber,
            dialCode = uiState.senderDialCode,
            onClick = {
                onIntent(Intent.OnClickSenderNumber)
            }
        )

        // Information
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Row's vertical centering keeps the icon and caption aligned with each other.
            DrawableImage(
                resId = DesignR.drawable.conre_ic_info
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = stringResource(R.string.information_use),
                color = gray600,
                style = MaterialTheme.typography.getCaption(),
            )
        }

        Spacer(
            modifier = Modifier
                .height(8.dp)
        )

        // information content
        sosInformationContent(sosMaxCount = maxLimit)

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
    }
}
