/*
 * Builds the reusable Compose pieces of the link service screens: a terms agreement popup, a
 * full-width primary button and a fixed-size image card. The popup picks one of two layouts from
 * its UI state: a plain title popup once the terms are already agreed, or a checkbox popup whose
 * only checkbox state lives inside the popup itself. The button and card hold no state of their
 * own and only wrap design-system components with fixed padding, size and colors.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.CheckboxPopup
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.image.SelectableDrawable
import com.talrevia.dashcam.core.design.model.CheckboxInfo
import com.talrevia.dashcam.core.design.model.FmsAgreePopupUiState
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900

/**
 * [FMS 약관 동의 Popup]
 */
@Composable
fun FmsAgreePopup(
    info: FmsAgreePopupUiState,
    onNavigateToTermsDetail: () -> Unit,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
) {
    // When the terms are already agreed, no checkbox is shown, and both callbacks pass straight
    // through to the plain popup.
    if (info.isTermsAgree) {
        DefaultTitlePopup(
            contentText = info.contentText,
            positiveText = info.positiveText,
            negativeText = info.negativeText,
            onPositiveClick = onPositiveClick,
            onNegativeClick = onNegativeClick,
        )
    } else {
        // The checked flag is remembered inside this branch only, so it starts false each time the
        // branch enters composition. If isTermsAgree turns true and then false again, an earlier
        // check is lost. It is the single source of truth for both checkboxes below.
        var termsAgreeChecked by remember { mutableStateOf(false) }

        // The parent row cannot be toggled directly because its onCheckedChange does nothing. Its
        // isChecked reads the same flag the child writes, so ticking the FMS sub-checkbox ticks
        // both rows. The negative action is wired to onSwitchChange, not to a negative click
        // parameter.
        CheckboxPopup(
            contentText = info.contentText,
            checkboxInfos = listOf(
                CheckboxInfo(
                    isNecessary = info.isNecessary,
                    checkboxLabel = buildString {
                        // The label is the necessary or optional prefix, a space, then the main
                        // title; for example, prefix "A" and title "B" give "A B".
                        append(if (info.isNecessary) info.necessaryText else info.optionalText)
                        append(" ")
                        append(info.mainTermsTitle)
                    },
                    checkboxLabelColor = gray900,
                    checkboxLabelStyle = MaterialTheme.typography.body2,
                    isChecked = termsAgreeChecked,
                    isTermsStyleLabel = true,
                    onClickView = { onNavigateToTermsDetail() },
                    // 상위 항목의 체크 상태는 하위 FMS 약관 체크 상태를 따름
                    onCheckedChange = {},
                    subCheckboxes = listOf(
                        CheckboxInfo(
                            isNecessary = true,
                            checkboxLabel = info.fmsTermsTitle,
                            checkboxLabelColor = gray600,
                            checkboxLabelStyle = MaterialTheme.typography.body2_2,
                            checkboxStyle = SelectableDrawable.Check,
                            isChecked = termsAgreeChecked,
                            isTermsStyleLabel = false,
                            onCheckedChange = { termsAgreeChecked = it },
                        )
                    ),
                )
            ),
            termsViewText = info.termsViewText,
            termsLabel = info.fmsTermsSubText,
            textAlign = TextAlign.Center,
            positiveText = info.positiveText,
            negativeText = info.negativeText,
            onPositiveClick = { onPositiveClick() },
            onSwitchChange = { onNegativeClick() },
        )
    }
}

/**
 * [연동서비스 화면 기본 버튼]
 */
@Composable
fun LinkServiceButton(
    btnText: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The outer Box supplies the 20 dp side margins and 16 dp vertical margins, so the button's
    // own fillMaxWidth spans the available width minus 40 dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        PrimaryButton(
            text = btnText,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            onClick = onClick
        )
    }
}

/**
 * [연동서비스 화면 기본 Image 카드]
 */
@Composable
fun LinkServiceCard(
    @DrawableRes imageRes: Int,
) {
    // The size is fixed at 152 by 92 dp whatever the image is, with 8 dp corners on a gray50
    // background.
    Card(
        modifier = Modifier.size(152.dp, 92.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(gray50),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The drawable is centered in the card by the surrounding full-size Box.
            DrawableImage(
                resId = imageRes,
            )
        }
    }
}
