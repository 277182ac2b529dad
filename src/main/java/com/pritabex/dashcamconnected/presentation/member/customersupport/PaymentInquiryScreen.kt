/*
 * Renders the payment inquiry form as a stateless composable. Every value shown comes from the
 * passed State, and every user action goes out as an Intent, so edits only appear once the caller
 * supplies a new State. The column stacks an order-id picker row, an email field, a content field
 * with a character counter and a consent toggle, then a send button.
 */
package com.pritabex.dashcamconnected.presentation.member.customersupport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.button.PrimaryButton
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.white
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.presentation.member.customersupport.InquiryViewModel.Intent
import com.pritabex.dashcamconnected.presentation.member.customersupport.InquiryViewModel.State
import com.pritabex.dashcamconnected.util.formatInquiryInput

@Composable
fun PaymentInquiryScreen(
    state: State,
    intent: (Intent) -> Unit,
) {
    // The scroll is applied after the padding and background, so the whole form scrolls inside the
    // 16dp horizontal inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .background(color = white)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.payment_inquiry_orderid_info),
            style = MaterialTheme.typography.body2_2,
            color = gray600
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Only this label passes a click handler, which sends OnClickOrderNumberInfo; the email
        // and content labels below pass none.
        LabelContent(stringResource(R.string.purchase_history_order_id)) {
            intent(Intent.OnClickOrderNumberInfo)
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The order id is shown as read-only text. Changing it goes through
        // OnClickOrderIdSelection, and the caller must return the new value as selectedOrderId in
        // State.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = state.selectedOrderId,
                style = MaterialTheme.typography.title2_2,
                color = gray900,
            )

            // The weighted spacer pushes the dropdown arrow to the row's right edge, whatever the
            // length of the order id.
            Spacer(Modifier.weight(1f))

            DrawableImageButton(
                resId = com.talrevia.dashcam.core.design.R.drawable.conre_ic_arrow_small_down_nor,
                onClick = {
                    intent(Intent.OnClickOrderIdSelection)
                },
            )
        }

        androidx.compose.material3.HorizontalDivider(
            thickness = 1.dp,
            color = gray200
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(R.string.order_id_desc),
            style = MaterialTheme.typography.caption1_2,
            color = gray600
        )

        Spacer(modifier = Modifier.height(12.dp))

        LabelContent(stringResource(R.string.email_address))

        Spacer(modifier = Modifier.height(8.dp))

        // formatInquiryInput runs both when the stored email is shown and on each edit before
        // InputEmail is sent. So State only receives formatted text.
        InquiryInputField(
            initialText = state.inputEmail.formatInquiryInput(),
            onChangeText = {
                intent(Intent.InputEmail(it.formatInquiryInput()))
            }
        )

        Spacer(modifier = Modifier.height(24.dp))

        LabelContent(stringResource(R.string.inquiry_content))

        Spacer(modifier = Modifier.height(8.dp))

        // The content is passed through unformatted. The 500 limit given to the field must match
        // the 500 used by MaxLengthInfo below, or the counter and the field disagree.
        InquiryInputField(
            initialText = state.inquiryContent,
            hint = stringResource(R.string.inquiry_input_placeholder),
            maxLength = 500,
            onChangeText = {
                intent(Intent.InputInquiryContent(it))
            }
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The counter reads its length from State, not from the field, so it shows what the
        // reducer stored; for example, 120 stored characters display against 500.
        MaxLengthInfo(text = state.inquiryContent.length, maxLength = 500)

        Spacer(modifier = Modifier.height(18.dp))

        PersonalInfoUseContent(
            isAgree = state.isAgreePersonalInfoUse,
            onClick = {
                intent(Intent.ToggleAgreePersonalInfoUse)
            }
        )

        Spacer(modifier = Modifier.weight(1f))

        // This fixed gap keeps the button at least 33dp below the consent row, whatever the
        // weighted spacer above provides.
        Spacer(modifier = Modifier.height(33.dp))

        // imePadding lifts the button above the on-screen keyboard. isNotBlank rejects whitespace,
        // so an email of only spaces keeps the button disabled even when consent is given.
        PrimaryButton(
            stringResource(R.string.send_inquiry),
            modifier = Modifier
                .fillMaxWidth()
                .imePadding(),
            enabled = state.isAgreePersonalInfoUse && state.inputEmail.isNotBlank() && state.selectedOrderId.isNotBlank() && state.inquiryContent.isNotBlank(),
            onClick = {
                intent(Intent.OnClickSendPaymentInquiry)
            }
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}
