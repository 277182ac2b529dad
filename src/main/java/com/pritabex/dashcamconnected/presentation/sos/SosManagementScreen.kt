/*
 * Renders the SOS contact management screen from a MemberInfoViewModel.State and reports every
 * user action back as a MemberInfoViewModel.Intent, never changing state itself.
 * SosManagementScreen stacks a top bar, the list built by sosContent, and whichever popup matches
 * state.popupUiState. Popups open when ShowPopup is sent and close through DismissPopup or a
 * follow-up request intent. sosContent works out how many members are usable from a stored
 * purchase flag and state.sosMaxCount, and sends taps on locked entries to an upgrade notice
 * instead of edit or delete. The other composables draw member rows, the sender-number card and
 * the fixed information bullets.
 */
package com.pritabex.dashcamconnected.presentation.sos

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrevia.dashcam.core.design.R as DesignR
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.InputPopup
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.components.topbar.TopBar
import com.talrevia.dashcam.core.design.style.bodyLong2_2
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray400
import com.talrevia.dashcam.core.design.style.gray50
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.red200
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.style.title2_2
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.utils.location.LocationUtil
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.domain.model.SosMemberInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.blackbox.Dot
import com.pritabex.dashcamconnected.presentation.blackbox.InfoText
import com.pritabex.dashcamconnected.presentation.iap.PurchaseSuccessPopup
import com.pritabex.dashcamconnected.presentation.member.MemberInfoViewModel
import com.pritabex.dashcamconnected.util.convertCtn
import com.pritabex.dashcamconnected.util.convertE164ToCtn
import com.pritabex.dashcamconnected.util.decode
import com.pritabex.dashcamconnected.util.getCountryCode

/**
 * popupUiState holds a single value, so at most one of the popups below is shown at a time. A null
 * or unmatched value shows only the top bar and list.
 */
@Composable
fun SosManagementScreen(
    intent: (MemberInfoViewModel.Intent) -> Unit,
    state: MemberInfoViewModel.State,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(title = stringResource(NavScreen.SosManagement.titleResId), onBackClick = onBack)
        sosContent(state, intent)
        // Edit-name, delete and sender-number popups are picked in sosPopupContents, while the
        // purchase and upgrade popups are picked inline below.
        sosPopupContents(state.popupUiState, state, intent)

        (state.popupUiState as? PopupUiState.PurchaseSuccess)?.let {
            // Closing the purchase success popup only sends DismissPopup.
            PurchaseSuccessPopup(it.info) { intent(MemberInfoViewModel.Intent.DismissPopup) }
        }

        // 구매 성공 또는 실패
        if (state.popupUiState is PopupUiState.PurchaseFail) {
            DefaultTitlePopup(
                title = stringResource(R.string.purchase_fal_title),
                contentText = stringResource(R.string.purchase_fail_desc),
                positiveText = stringResource(R.string.confirm),
                onPositiveClick = { intent(MemberInfoViewModel.Intent.DismissPopup) }
            )
        }

        (state.popupUiState as? PopupUiState.SimpleConfirmMessage)?.let {
            // cancelable is false, so this popup closes only through onClickPositive. For the
            // upgrade notice built in sosContent, that callback sends DismissPopup.
            DefaultTitlePopup(
                title = stringResource(R.string.ticket_upgrade_info),
                contentText = stringResource(it.text),
                positiveText = stringResource(R.string.upgrade),
                cancelable = false,
                onPositiveClick = it.onClickPositive
            )
        }
    }
}

/**
 * Each check is a type test on popupUiState, so info is the member the popup was opened for. A
 * null value matches none of the checks and draws nothing.
 */
@Composable
private fun sosPopupContents(
    popupUiState: PopupUiState?,
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
) {
    // nickname edit popup
    if (popupUiState is PopupUiState.SosEditName) sosEditNameDialog(popupUiState.info, intent)

    if (popupUiState is PopupUiState.SosDelete) sosDeleteDialog(popupUiState.info, intent)

    // 사용자 연락처 설정 팝업
    if (popupUiState is PopupUiState.EditSenderNumber) editSenderNumberPopup(state, intent)
}

/**
 * maxLength caps the typed number at 15 characters.
 */
@Composable
private fun editSenderNumberPopup(
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
){
    val context = LocalContext.current

    // The field is prefilled with the stored E.164 sender number converted to local form. The hint
    // is the dial code for the device's country. The typed text goes unchanged into
    // RequestEditSenderNumber, and the popup's second callback value is ignored.
    InputPopup(
        titleText = stringResource(R.string.user_contact),
        initialText = state.senderNumber.convertE164ToCtn(),
        placeholderText = getCountryCode(LocationUtil(context).getDeviceCountryCode()),
        maxLength = 15,
        positiveText = stringResource(R.string.confirm),
        negativeText = stringResource(R.string.cancel),
        onPositiveClick = { senderNumber, _ ->
            intent(MemberInfoViewModel.Intent.RequestEditSenderNumber(senderNumber))
        },
        onNegativeClick = {
            intent(MemberInfoViewModel.Intent.DismissPopup)
        },
    )
}

@Composable
private fun sosDeleteDialog(
    info: SosMemberInfo.SosMember,
    intent: (MemberInfoViewModel.Intent) -> Unit
) {
    // Confirming sends RequestDeleteMember with the member the dialog was opened for, and sends no
    // DismissPopup of its own. Declining only sends DismissPopup.
    DefaultTitlePopup(
        contentText = stringResource(id = R.string.dialog_sos_remove),
        positiveText = stringResource(R.string.yes),
        negativeText = stringResource(R.string.no),
        onPositiveClick = {
            intent(
                MemberInfoViewModel.Intent.RequestDeleteMember(info)
            )
        },
        onNegativeClick = {
            intent(MemberInfoViewModel.Intent.DismissPopup)
        })
}

@Composable
private fun sosEditNameDialog(
    info: SosMemberInfo.SosMember,
    intent: (MemberInfoViewModel.Intent) -> Unit
) {
    // The field starts from the decoded nickname and takes at most 11 characters. The new text is
    // sent as typed, together with the original member. The isTextFilled flag is not consulted, so
    // an empty nickname is sent as well.
    InputPopup(
        titleText = stringResource(R.string.change_nickname),
        initialText = info.nickname.decode(),
        maxLength = 11,
        positiveText = stringResource(R.string.change),
        onPositiveClick = { nickname, isTextFilled ->
            intent(
                MemberInfoViewModel.Intent.RequestChangeNickname(
                    info,
                    nickname
                )
            )
        },
        negativeText = stringResource(R.string.cancel),
        onNegativeClick = {
            intent(MemberInfoViewModel.Intent.DismissPopup)
        }
    )
}

@Composable
private fun sosContent(
    state: MemberInfoViewModel.State,
    intent: (MemberInfoViewModel.Intent) -> Unit,
){
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val context = LocalContext.current
        // This value is read from shared preferences under the key is_purchase_hidden each time
        // this content composes.
        val isPurchaseHidden = SharedPreferenceUtil.getBooleanSharedPreference(context, "is_purchase_hidden")

        // 구매가 숨겨진 경우 1명까지만 사용
        val sosMaxCount = when(isPurchaseHidden){
            // With purchase hidden, only list index 0 is usable. Otherwise the limit is
            // state.sosMaxCount; for example, 3 leaves indices 0 to 2 editable and locks index 3
            // onward.
            true -> 1
            false -> state.sosMaxCount
        }

        // This handles a tap on a locked entry. When purchase is visible, it opens a
        // non-cancelable upgrade notice whose button only dismisses it. When purchase is hidden,
        // the tap does nothing.
        val onUpgrade : (Boolean) -> Unit = { purchaseHidden ->
            if(!purchaseHidden){
                intent(
                    MemberInfoViewModel.Intent.ShowPopup(
                        PopupUiState.SimpleConfirmMessage(
                            text = R.string.sos_upgrade,
                            onClickPositive = {
                                intent(MemberInfoViewModel.Intent.DismissPopup)
                            }
                        )
                    )
                )
            }
        }

        // SOS 멤버 리스트
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            item {
                // The header is the first list item, so it scrolls together with the members.
                sosInfoHeader()
            }
            // The index counts every entry of sosMemberList, including entries with a blank ctn
            // that draw nothing, so those entries still use up slots. For example, with a limit of
            // 1 and the list [blank, A], A sits at index 1 and is locked.
            itemsIndexed(
                items = state.sosMemberList,
                itemContent = { index, sosMember ->
                    if (sosMember.ctn.isNotBlank())
                        if (sosMember.isConsent){
                            // ctn is already known to be non-blank here, so isRegistered depends
                            // only on whether the nickname is non-blank.
                            val isRegistered = sosMember.ctn.isNotBlank() && sosMember.nickname.isNotBlank()
                            val isLocked = index >= sosMaxCount
                            // The three callbacks are the settings button, the delete button and a
                            // row tap, in that order. Each is sent to onUpgrade when the entry is
                            // locked. Settings and row tap open the edit-name popup, and delete
                            // opens the delete confirmation.
                            sosInfoItem(
                                sosMember,
                                isRegistered,
                                isLocked,
                                {
                                    if(isLocked) onUpgrade(isPurchaseHidden)
                                    else intent(MemberInfoViewModel.Intent.ShowPopup(PopupUiState.SosEditName(it)))
                                },
                                {
                                    if(isLocked) onUpgrade(isPurchaseHidden)
                                    else intent(MemberInfoViewModel.Intent.ShowPopup(PopupUiState.SosDelete(it)))
                                },
                                {
                                    if(isLocked) onUpgrade(isPurchaseHidden)
                                    else intent(MemberInfoViewModel.Intent.ShowPopup(PopupUiState.SosEditName(sosMember)))
                                }
                            )
                        }
                        else unConsentSosItem(
                            sosMember,
                            false,
                            {
                                // Members without consent are always passed isRegistered false.
                                // Their button therefore always shows the delete icon and takes
                                // the delete path. The index >= sosMaxCount check is repeated here
                                // because this branch has no isLocked value and its row stays
                                // clickable.
                                if(index >= sosMaxCount) onUpgrade(isPurchaseHidden)
                                else intent(MemberInfoViewModel.Intent.ShowPopup(PopupUiState.SosEditName(it)))
                            },
                            {
                                if(index >= sosMaxCount) onUpgrade(isPurchaseHidden)
                                else intent(MemberInfoViewModel.Intent.ShowPopup(PopupUiState.SosDelete(it)))
                            },
                            {
                                if(index >= sosMaxCount) onUpgrade(isPurchaseHidden)
                                else intent(MemberInfoViewModel.Intent.ShowPopup(PopupUiState.SosEditName(sosMember)))
                            }
                        )
                }
            )
            item {
                // The add slot: the register button shows while the list is below the limit.
                with(SosAddButtonItem(state, sosMaxCount, context, intent)) { composeAddButton() }
            }
            item {
                // A new LocationUtil is built on each composition to look up the device country
                // code for the dial-code prefix. The stored E.164 sender number is converted to
                // local form before it is shown.
                sosSenderInfo(
                    ctn = state.senderNumber.convertE164ToCtn(),
                    dialCode = getCountryCode(LocationUtil(context).getDeviceCountryCode()),
                    onClick = { intent(MemberInfoViewModel.Intent.ShowPopup(PopupUiState.EditSenderNumber)) }
                )
            }
            item {
                // The first information bullet shows the same effective limit, which is 1 when
                // purchase is hidden.
                sosInformationContent(sosMaxCount)
            }
        }
    }
}

@Composable
internal fun sosInfoHeader(){
    // This draws a 23dp top gap, then the section title inset 16dp from both sides.
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Spacer(
            modifier = Modifier.height(23.dp)
        )
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = stringResource(R.string.sos_info),
            color = gray900,
            style = MaterialTheme.typography.title2_2
        )
    }
}

/**
 * Draws one consented member row. When the member is unregistered, every text turns gray400.
 * Otherwise the status line shows the registered text in blue, or the pending text in red when
 * consent is missing. The trailing button shows settings for registered members and delete
 * otherwise.
 */
@Composable
internal fun sosInfoItem(
    info: SosMemberInfo.SosMember,
    isRegistered : Boolean,
    isLocked : Boolean,
    onSettingClick : (SosMemberInfo.SosMember) -> Unit,
    onDeleteClick : (SosMemberInfo.SosMember) -> Unit,
    onRowClick : () -> Unit
){
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 18.dp, bottom = 18.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The row tap is disabled for locked members, so on a locked row only the image button
            // reaches the upgrade path.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(interactionSource = null, indication = null, enabled = !isLocked){
                        onRowClick()
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 이름
                AutoSizeText(
                    text = info.nickname.decode(),
                    style = MaterialTheme.typography.title2_2,
                    fontSize = MaterialTheme.typography.title2_2.fontSize,
                    color = if(isRegistered) gray900 else gray400,
                    maxLines = 1
                )
                // The number line below is built as the dial code, then ") ", then a space, then
                // the converted ctn. For example, dial code +82 puts "+82)" and two spaces before
                // the number. A blank dial code leaves a single leading space.
                Spacer(modifier = Modifier.height(4.dp))
                // 전화번호
                Text(
                    text = StringBuilder()
                        .append(if (info.dialCode.isNotBlank()) info.dialCode + ") " else "")
                        .append(" ")
                        .append(info.ctn.convertCtn()).toString(),
                    style = MaterialTheme.typography.bodyLong2_2,
                    color = if(isRegistered) gray500 else gray400
                )
                // 웹 미동의 시에 텍스트
                Text(
                    text = stringResource(id = if(info.isConsent) R.string.registered else R.string.before_allow),
                    style = MaterialTheme.typography.bodyLong2_2,
                    color = if(!isRegistered) gray400 else if(info.isConsent) mainBlue else subRed
                )
            }
            // This button is not gated by isLocked, so the caller's callbacks decide whether a tap
            // goes to upgrade or edit.
            DrawableImageButton(
                resId = if(isRegistered) DesignR.drawable.conre_ic_setting_nor else DesignR.drawable.conre_ic_delete,
                onClick = {
                    if(isRegistered) onSettingClick(info)
                    else onDeleteClick(info)
                }
            )
        }
        // A 1dp line comes first, then sosContentDivider adds a 10dp band and another 1dp line,
        // separating this row from the next item.
        HorizontalDivider(thickness = 1.dp, color = gray100)
        sosContentDivider()
    }
}

/**
 * Draws a card for a member who has not consented, showing the name with a pending label and then
 * the converted number. The number turns light gray when its converted text is blank.
 */
@Composable
private fun unConsentSosItem(
    info: SosMemberInfo.SosMember,
    isRegistered: Boolean,
    onSettingClick : (SosMemberInfo.SosMember) -> Unit,
    onDeleteClick : (SosMemberInfo.SosMember) -> Unit,
    onRowClick : () -> Unit
){
    // The first padding insets the card 16dp from the screen edges, and the gray rounded fill is
    // drawn inside that inset. The second padding spaces the content within the card, so
    // reordering these modifiers moves where the fill sits.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(gray50, RoundedCornerShape(8.dp))
            .padding(start = 16.dp, top = 16.dp, end = 4.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Unlike in sosInfoItem, this row tap is always enabled. Locking is applied inside the
        // callback passed from sosContent.
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable(interactionSource = null, indication = null){
                    onRowClick()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ){
                // 이름
                Text(
                    text = info.nickname.decode(),
                    color = gray900,
                    style = MaterialTheme.typography.body2_1
                )
                // A 2dp gap separates the name from the pending label on the same line.
                Spacer(modifier = Modifier.width(2.dp))
                // 미승인 시 텍스트
                Text(
                    text = stringResource(R.string.before_allow),
                    color = red200,
                    style = MaterialTheme.typography.caption1_2
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // 전화번호
            info.ctn.convertCtn().let {
                Text(
                    text = it,
                    color = if(it.isBlank()) Color(0xFFB4B4B4) else gray600,
                    style = MaterialTheme.typography.body2_2
                )
            }
        }
        // isRegistered picks both the icon and the callback, in the same way as in sosInfoItem.
        DrawableImageButton(
            resId = if(isRegistered) DesignR.drawable.conre_ic_setting_nor else DesignR.drawable.conre_ic_delete,
            onClick = {
                if(isRegistered) onSettingClick(info)
                else onDeleteClick(info)
            }
        )
    }
}

/**
 * Shows four bullet lines of fixed information. Only the first is formatted, with sosMaxCount
 * inserted into its string resource as text.
 */
@Composable
internal fun sosInformationContent(sosMaxCount : Int){
    // The padding before the background sets a 16dp outer margin. The last padding keeps text 34dp
    // from the card's end edge.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .background(gray50, RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .padding(top = 12.dp, start = 12.dp, bottom = 12.dp, end = 34.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 정보
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Each bullet pairs a Dot with an InfoText, top-aligned so a dot stays level with the
            // first line of wrapped text.
            Dot()
            InfoText(
                text = stringResource(R.string.sos_info_content_1, "${sosMaxCount}")
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        // 정보
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Dot()
            InfoText(
                text = stringResource(R.string.sos_info_content_2)
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        // 정보
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Dot()
            InfoText(
                text = stringResource(R.string.sos_info_content_3)
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        // 정보
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Dot()
            InfoText(
                text = stringResource(R.string.sos_info_content_4)
            )
        }
    }
}

/**
 * Draws a 10dp light band followed by a 1dp line, used after each consented member row.
 */
@Composable
private fun sosContentDivider(){
    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(Color(0xFFF7F8F9))
        )
        HorizontalDivider(thickness = 1.dp, color = gray100)
    }
}

/**
 * Shows the user's own contact number in a card, with a settings button that calls onClick.
 * sosContent wires onClick to open the sender-number popup.
 */
@Composable
internal fun sosSenderInfo(
    ctn : String,
    dialCode: String,
    onClick : () -> Unit
){
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val context = LocalContext.current

        Spacer(modifier = Modifier.height(16.dp))
        // As in unConsentSosItem, the outer padding is the card margin and the inner padding
        // spaces the content inside the gray fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(gray50, RoundedCornerShape(8.dp))
                .padding(start = 16.dp, top = 16.dp, end = 4.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 사용자 연락처
                Text(
                    text = stringResource(R.string.user_contact),
                    color = gray900,
                    style = MaterialTheme.typography.body2_1
                )
                Spacer(modifier = Modifier.height(12.dp))

                val convertedCtn = ctn.convertCtn()
                // Builds "dialCode) " followed by the converted number, or by the input prompt
                // string when the converted number is blank. This way a missing number still shows
                // a prompt after the dial code.
                val formattedCtn = buildString {
                    append(if (dialCode.isNotBlank()) "$dialCode) " else "")
                    append(convertedCtn.ifBlank { stringResource(R.string.input_user_sos_sender) })
                }

                // 전화번호
                Text(
                    text = formattedCtn,
                    color = if(convertedCtn.isBlank()) Color(0xFFB4B4B4) else gray600,
                    style = MaterialTheme.typography.body2_2
                )
            }
            // This spacer takes the remaining width, so the settings button sits at the end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
            DrawableImageButton(
                resId = DesignR.drawable.conre_ic_setting_nor,
                onClick = { onClick() }
            )
        }
        // A 32dp gap separates this card from the information bullets that follow.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
