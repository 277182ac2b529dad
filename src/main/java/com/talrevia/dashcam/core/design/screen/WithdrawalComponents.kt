/*
 * Lays out an account withdrawal screen as two stateless composables: a content column with
 * titles, a confirmation message, info text, an agreement checkbox and a warning, and a row with a
 * cancel button and a withdraw button. Neither holds the checkbox state. The caller passes the
 * same isChecked to both, receives checkbox toggles through onCheckedChange, and gets the checked
 * value back when withdrawal is requested.
 */
package com.talrevia.dashcam.core.design.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.LabeledCheckbox
import com.talrevia.dashcam.core.design.components.button.ButtonDirection
import com.talrevia.dashcam.core.design.components.button.SecondaryButton
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.components.text.InfoTextBox
import com.talrevia.dashcam.core.design.style.black
import com.talrevia.dashcam.core.design.style.getTitle2_1
import com.talrevia.dashcam.core.design.style.getTitle2_2
import com.talrevia.dashcam.core.design.style.getTitle4_1
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.red200
import com.talrevia.dashcam.core.design.style.subRed

/**
 * Stacks fixed-height sections at the top and pins the checkbox and warning to the bottom through
 * a weighted spacer.
 */
@Composable
fun WithdrawalContents(
    modifier: Modifier,
    isChecked: Boolean,
    subTitleText: String,
    mainTitleText: String,
    confirmText: String,
    infoText: String,
    checkboxLabel: String,
    warningText: String,
    onCheckedChange: (Boolean) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(48.dp))

        Text(
            text = subTitleText,
            style = MaterialTheme.typography.getTitle2_1(),
            color = gray400
        )

        Text(
            text = mainTitleText,
            style = MaterialTheme.typography.getTitle4_1(),
            color = gray900,
            modifier = Modifier.padding(top = 16.dp)
        )

        // Together with the divider's own padding, this puts 64dp (40 + 24) between the main title
        // and the divider line.
        Spacer(Modifier.height(40.dp))

        HorizontalDivider(
            modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
            thickness = 1.dp,
            color = gray100
        )

        // Adds to the divider's bottom padding, giving 48dp (24 + 24) between the line and the
        // confirmation text.
        Spacer(Modifier.height(24.dp))
        // The style's own font size is passed as the starting size, and the text may fit within up
        // to four lines.
        AutoSizeText(
            text = confirmText,
            style = MaterialTheme.typography.getTitle2_2(),
            fontSize = MaterialTheme.typography.getTitle2_2().fontSize,
            maxLines = 4,
            color = gray900,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(Modifier.height(16.dp))
        InfoTextBox(infoText, maxLines = 2)

        // Takes whatever height the column has left, so the checkbox, warning and bottom gap stay
        // at the bottom. This needs the caller's modifier to give the column a bounded height.
        Spacer(modifier = Modifier.weight(1f))

        // 동의 체크박스
        LabeledCheckbox(
            label = checkboxLabel,
            checked = isChecked,
            onCheckedChange = onCheckedChange
        )

        Spacer(modifier = Modifier.height(16.dp))

        // selected = true sets this box apart from the neutral info box above; it is the only
        // visual difference passed between the two calls.
        InfoTextBox(warningText, maxLines = 2, selected = true)

        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Both buttons are always enabled, so the checkbox does not block the withdraw action here. Any
 * check on isChecked happens in onRequestWithdrawal.
 */
@Composable
fun WithdrawalButtons(
    isChecked: Boolean,
    negativeText: String,
    positiveText: String,
    onBack: () -> Unit,
    onRequestWithdrawal: (Boolean) -> Unit
) {
    // Each button has weight 1f, so the two split the row width equally, with cancel on the start
    // side and withdraw on the end side.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // 취소 버튼
        SecondaryButton(
            text = negativeText,
            modifier = Modifier.weight(1f),
            enabled = true,
            containerColor = gray100,
            pressedColor = gray200,
            contentColor = black,
            direction = ButtonDirection.START,
            onClick = onBack
        )

        // 회원탈퇴 버튼
        SecondaryButton(
            text = positiveText,
            modifier = Modifier.weight(1f),
            enabled = true,
            containerColor = subRed,
            pressedColor = red200,
            direction = ButtonDirection.END,
            onClick = { onRequestWithdrawal(isChecked) }
        )
    }
}
