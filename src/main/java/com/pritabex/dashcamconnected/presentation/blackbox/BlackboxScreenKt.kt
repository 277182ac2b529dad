/*
 * Renders the blackbox management screen in Compose: a scrolling list of registered dongles, a
 * register button, a set of popups, and a promotion-code input popup. Data comes in only as
 * BlackboxManageViewModel.State, and every user action goes out as an Intent through onIntent. The
 * screen keeps only small local UI state of its own, such as the typed text and the promo error
 * message. Which popup appears depends on state.popupUiState, and each popup's buttons send
 * DismissPopup, often followed by the intent for the action. While the screen is in composition, a
 * broadcast receiver is registered that asks for a list refresh when certain result codes arrive.
 * Helpers format service periods, check version strings and choose what the purchase area of each
 * row shows.
 */
package com.pritabex.dashcamconnected.presentation.blackbox

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrevia.dashcam.core.design.components.BasePopup
import com.talrevia.dashcam.core.design.style.body2_2
import com.talrevia.dashcam.core.design.style.caption1_2
import com.talrevia.dashcam.core.design.style.gray100
import com.talrevia.dashcam.core.design.style.gray200
import com.talrevia.dashcam.core.design.style.gray500
import com.talrevia.dashcam.core.design.style.gray900
import com.talrevia.dashcam.core.design.style.subRed
import com.talrevia.dashcam.core.design.utils.dpToSp
import android.content.IntentFilter
import android.text.TextUtils
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.button.LineBlueButton
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.presentation.PopupUiState
import com.pritabex.dashcamconnected.presentation.iap.PurchaseSuccessPopup
import com.pritabex.dashcamconnected.util.validPromotionCode
import kotlinx.coroutines.launch
import kotlin.text.isBlank
import androidx.compose.runtime.State
import com.talrevia.dashcam.core.design.components.InputPopup
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format
import kotlinx.datetime.format.char
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import com.talrevia.dashcam.core.design.components.button.DrawableImageButton
import com.talrevia.dashcam.core.design.components.image.DrawableImage
import com.talrevia.dashcam.core.design.components.text.AutoSizeText
import com.talrevia.dashcam.core.design.style.gray600
import com.talrevia.dashcam.core.design.style.mainBlue
import com.talrevia.dashcam.core.design.style.red200
import com.talrevia.dashcam.core.design.style.white
import com.talrevia.dashcam.core.design.style.body2
import com.talrevia.dashcam.core.design.style.body2_1
import com.talrevia.dashcam.core.design.style.caption1
import com.talrevia.dashcam.core.design.style.title2
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.launchInAppBrowser

// Popup in which the user enters a promotion code for the blackbox.
@Composable
fun InputPromotionCodePopup(
    titleText: String,
    descriptionText: String = "",
    placeholderText: String = "",
    errorText: String = "",
    positiveText: String,
    negativeText: String,
    onPositiveClick: (String) -> Unit,
    onNegativeClick: () -> Unit,
) {
    // The typed value lives inside the popup and starts empty with the cursor at 0. It is
    // remembered without keys, so it survives recomposition but is lost once the popup leaves
    // composition.
    val textInput = remember {
        mutableStateOf(TextFieldValue("", selection = TextRange(0)))
    }
    // The popup never closes itself or clears its text. The caller's onPositiveClick decides
    // whether to dismiss, as the promotion-code caller does after validating.
    BasePopup(
        title = titleText,
        positiveText = positiveText,
        negativeText = negativeText,
        onPositiveClick = remember(onPositiveClick) { { onPositiveClick.invoke(textInput.getFieldValue().text) } },
        onNegativeClick = onNegativeClick
    ) {
        // The controller can be null. getKeyboardDoneAction calls hide() through a safe call, so
        // submitting still works without one.
        val keyboardController = LocalSoftwareKeyboardController.current
        // The same FocusRequester instance must be attached through the focusRequester modifier
        // below and also used by the effect. Keeping it in remembered state keeps that one
        // instance across recompositions.
        val focusRequester = remember { mutableStateOf(FocusRequester()) }
        // Keyed on Unit, the effect runs once, after the content first composes, so the field gets
        // focus as soon as the popup opens. requestFocus needs the modifier to be attached
        // already, which is true by the time the effect runs.
        LaunchedEffect(Unit) {
            focusRequester.value.requestFocus()
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A blank description is skipped entirely, but the 24dp spacer below is always added.
            if (descriptionText.isNotBlank()) {
                Text(
                    text = descriptionText,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.body2_2,
                    color = gray500,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The bordered box is at least 48dp tall, even when a single line of text needs less.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .border(1.dp, gray100, shape = RoundedCornerShape(4.dp))
                    .defaultMinSize(minHeight = 48.dp)
            ) {
                Row(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        end = 8.dp,
                        top = 12.dp,
                        bottom = 14.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the text area all the row width left after the row's own
                    // padding.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .weight(1f)
                    ) {
                        // The field is controlled: each edit goes through getTextValueChangeAction
                        // into textInput, and recomposition feeds the stored value back in as
                        // value.
                        BasicTextField(
                            value = textInput.getFieldValue(),
                            onValueChange = remember { textInput.getTextValueChangeAction() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester.value),
                            textStyle = MaterialTheme.typography.body2_2.copy(
                                color = gray900,
                                textAlign = TextAlign.Start
                            ),
                            keyboardOptions = KeyboardOptions.Default,
                            keyboardActions = KeyboardActions(
                                onDone = remember(keyboardController, onPositiveClick) {
                                    // Pressing done on the keyboard hides the keyboard and then
                                    // submits the same text the positive button would, so both
                                    // paths reach the same validation.
                                    textInput.getKeyboardDoneAction(
                                        keyboardController,
                                        onPositiveClick
                                    )
                                }
                            ),
                            singleLine = true
                        )
                        // Placeholder shown while nothing has been typed
                        if (textInput.getFieldValue().text.isBlank()) {
                            // The placeholder sits in the same TopStart box as the field, so it
                            // lines up with the cursor. isBlank also treats input of only spaces
                            // as empty, so the placeholder stays visible then.
                            Text(
                                text = placeholderText,
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.body2_2,
                                color = gray200,
                                textAlign = TextAlign.Start
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The message appears under the input box in subRed. The management screen passes its
            // promoCode state here, so the message changes when a submission fails validation.
            if (errorText.isNotBlank()) {
                Text(
                    text = errorText,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.caption1_2.copy(lineHeight = 20.dpToSp()),
                    color = subRed
                )
            }
        }
    }
}

/**
 * The state is written only when the incoming TextFieldValue differs. TextFieldValue equality
 * compares text, selection and composition, so moving the cursor still counts as a change, but an
 * identical callback causes no write.
 */
private fun MutableState<TextFieldValue>.getTextValueChangeAction(): (TextFieldValue) -> Unit =
    { currentTextFieldValue ->
        if (this.value != currentTextFieldValue) this.value = currentTextFieldValue
    }

// Hides the keyboard and submits the entered code when the keyboard's done action fires
private fun MutableState<TextFieldValue>.getKeyboardDoneAction(
    keyboardController: SoftwareKeyboardController?,
    onPositiveClick: (String) -> Unit,
): KeyboardActionScope.() -> Unit = {
    keyboardController?.hide()
    onPositiveClick.invoke(this@getKeyboardDoneAction.getFieldValue().text)
}

/** 블랙박스 관리  */
@Composable
fun BlackboxManageScreen(
    state: BlackboxManageViewModel.State,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit,
    listState: LazyListState
) {
    // The context is used for getString inside callbacks, where stringResource is not available,
    // for the in-app browser, and to register the receiver.
    val context = LocalContext.current
    // This scope belongs to the composition, so coroutines launched from onPromotionCodeDismiss
    // are cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()

    // BottomCenter alignment draws the register button over the bottom of the full-size list.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState
        ) {
            // The header is built from the whole state before the dongle rows.
            item {
                with(RegisteredCountHeaderItem(state)) { drawHeader() }
            }

            // Rows are keyed by iccid, so each row keeps its state when the list changes order.
            // LazyColumn rejects duplicate keys, so iccid values must be unique within dongleList.
            items(
                items = state.dongleList,
                key = { dongle -> dongle.iccid },
                contentType = { null },
                itemContent = { dongle ->
                    BlackboxItem(
                        selectedIccid = state.currentUuid,
                        info = dongle,
                        onIntent = onIntent
                    )
                }
            )

            // A final item built from SpacerItemLambda comes after all the dongle rows.
            item(content = SpacerItemLambda)
        }

        // 블랙박스 등록 버튼
        Box(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp), contentAlignment = Alignment.TopStart) {
            // The button only sends OnClickRegister and leaves the rest to the view model.
            LineBlueButton(
                text = stringResource(R.string.register_new_blackbox),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    onIntent(BlackboxManageViewModel.Intent.OnClickRegister)
                }
            )
        }
    }

    // 다이얼로그
    when (val popupUiState = state.popupUiState) {
        /** 블랙박스 이름 변경 */
        is PopupUiState.BlackboxRename -> {
            // Each when below reads the same state.popupUiState, so a popup stays on screen only
            // while the state holds its type. Dismissing means sending an intent that changes that
            // state.
            showBlackboxRenamePopup(
                dongle = popupUiState.dongle,
                onIntent = onIntent
            )
        }

        /** 블랙박스 삭제 */
        is PopupUiState.BlackboxRemove -> {
            // Removal asks for confirmation first. The removal intent is sent only from the
            // popup's positive button.
            showBlackboxRemovePopup(
                dongle = popupUiState.dongle,
                state = state,
                onIntent = onIntent,
            )
        }

        /** 펌웨어 업데이트 요청 */
        is PopupUiState.RequestFirmwareUpdate -> {
            // The firmware update request popup receives the dongle from the popup state and sends
            // its results through onIntent.
            FirmwareUpdatePopup(
                dongleInfo = popupUiState.dongle,
                onIntent = onIntent
            )
        }

        /** 펌웨어 업데이트 요청 실패 */
        is PopupUiState.FirmwareUpdateFail -> {
            // The failure popup is looked up by iccid in the current list. If that dongle is no
            // longer there, nothing is drawn, even though the popup state stays the same.
            state.dongleList.find { it.iccid == popupUiState.iccid }?.let {
                FirmwareUpdateFailPopup(
                    iccid = popupUiState.iccid,
                    code = it.suspendMode.extStatus,
                    connected = it.isConnected,
                    onIntent = onIntent,
                )
            }
        }

        /** 구매 성공 */
        is PopupUiState.PurchaseSuccess -> PurchaseSuccessPopup(info = popupUiState.info) {
            // The trailing lambda is the popup's close action, which only dismisses.
            onIntent(BlackboxManageViewModel.Intent.DismissPopup)
        }

        else -> {}
    }

    /** 구매 실패 */
    when (state.popupUiState) {
        is PopupUiState.PurchaseFail -> {
            // These strings are resolved during composition, because the popup takes plain strings
            // rather than resource ids.
            val title = stringResource(R.string.purchase_fal_title)
            val des = stringResource(R.string.purchase_fail_desc)
            val confirm = stringResource(R.string.confirm)
            DefaultTitlePopup(
                title = title,
                contentText = des,
                positiveText = confirm,
                onPositiveClick = {
                    onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                }
            )
        }

        else -> {}
    }

    // This callback does not send DismissPopup. It launches a coroutine that asks for the dongle's
    // data to be reloaded from the server. The free-use popup and the ticket popup both close
    // through it.
    val onPromotionCodeDismiss = { dongle: DongleInfo ->
        scope.launch { onIntent(BlackboxManageViewModel.Intent.DongleInfoRefreshFromServer(dongle)) }
    }

    /** 무상 사용 기간 */
    when (val popupUiState = state.popupUiState) {
        is PopupUiState.PremiumFreeInformation -> PremiumFreeInfoPopup(
            endDate = popupUiState.dongle.premiumFreeEndDt,
        ) {
            // Closing the free-use information refreshes the dongle that the popup state carries.
            onPromotionCodeDismiss(popupUiState.dongle)
        }

        else -> {}
    }

    /** 프로모션 코드 입력 이용권 안내*/
    when (val popupUiState = state.popupUiState) {
        is PopupUiState.TicketInformation -> TicketInfoPopup(
            info = popupUiState.dongle,
            onPositiveClick = {
                onPromotionCodeDismiss(popupUiState.dongle)
            }
        )

        else -> {}
    }

    /** 프로모션 코드 입력 */
    when (val popupUiState = state.popupUiState) {
        is PopupUiState.InputPromotionCode -> {
            // promoCode holds the error message shown under the field, not the code itself. It is
            // remembered inside this branch, so it resets to empty each time the popup closes and
            // opens again.
            var promoCode by remember { mutableStateOf("") }

            InputPromotionCodePopup(
                titleText = stringResource(R.string.enter_promo_code),
                descriptionText = stringResource(R.string.enter_promo_code_des),
                errorText = promoCode,
                positiveText = stringResource(R.string.confirm),
                negativeText = stringResource(R.string.cancel),
                onPositiveClick = { inputCode: String ->
                    if (inputCode.isBlank()) {
                        // The error text is shown under the input field and the popup
                        // stays open. A blank input is checked before the format check, so it
                        // always gets the empty-code message.
                        promoCode = context.getString(R.string.promotion_code_empty)
                        return@InputPromotionCodePopup
                    }
                    if (!inputCode.validPromotionCode()) {
                        // A non-blank code that fails validPromotionCode gets the invalid-code
                        // message, and the popup stays open. Only input that passes both checks
                        // reaches the intents below: DismissPopup first, then the registration
                        // request with the code and the iccid from the popup state.
                        promoCode = context.getString(R.string.promotion_code_invalid)
                        return@InputPromotionCodePopup
                    }
                    onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                    onIntent(BlackboxManageViewModel.Intent.RequestRegisterPromotionCode(inputCode, popupUiState.iccid))
                },
                onNegativeClick = {
                    onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                },
            )
        }

        else -> {}
    }

    /** 블랙박스 조회 요청 후처리 */
    val latestUuid by rememberUpdatedState(state.currentUuid)
    // The receiver object is rebuilt on each recomposition, but only the one from the first
    // composition gets registered. It reads latestUuid through rememberUpdatedState, so it always
    // requests the list for the current uuid.
    val receiver = BlackboxManageReceiver { result: String?, message: String? ->
        if (message == null) return@BlackboxManageReceiver

        // TextUtils.equals accepts a null result, which matches none of the codes, so such a
        // broadcast changes nothing. Each of the three codes asks for the list again, and the last
        // one also opens the firmware failure popup with the broadcast message.
        if (TextUtils.equals(result, "10011") ||
            TextUtils.equals(result, "20021") ||
            TextUtils.equals(result, "20022")
        ) {
            onIntent(BlackboxManageViewModel.Intent.RequestDongleList(latestUuid))

            if (TextUtils.equals(result, "20022")) {
                onIntent(BlackboxManageViewModel.Intent.ShowFirmwareUpdateFailPopup(message))
            }
        }
    }

    // Keyed on Unit, the receiver is registered once when the screen enters composition and
    // unregistered in onDispose. Each registration is therefore paired with exactly one
    // unregistration.
    DisposableEffect(Unit) {
        val filter = IntentFilter().apply {
            addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        }

        // RECEIVER_NOT_EXPORTED means the receiver only gets broadcasts sent from within this app,
        // matched here by the single action in the filter.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        onDispose {
            context.unregisterReceiver(receiver)
        }
    }
}

private fun readStringState(state: MutableState<String>) = state.value
private fun writeStringState(state: MutableState<String>, value: String) { state.value = value }
/**
 * Reading value during composition subscribes the caller, so the popup recomposes when the text
 * changes. The placeholder check and the field's value both depend on this.
 */
internal fun MutableState<TextFieldValue>.getFieldValue() = value
internal fun MutableState<TextFieldValue>.setFieldValue(fieldValue: TextFieldValue) { value = fieldValue }
internal fun MutableState<FocusRequester>.getFocusRequester() = value

@Composable
private fun showBlackboxRemovePopup(
    dongle: DongleInfo,
    state: BlackboxManageViewModel.State,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit
) {
    // The popup cannot be cancelled by touching outside it, so only the two buttons close it. The
    // body text is empty, so the title carries the whole question.
    DefaultTitlePopup(
        title = stringResource(R.string.dialog_remove_device),
        contentText = "",
        positiveText = stringResource(R.string.yes),
        negativeText = stringResource(R.string.no),
        cancelable = false,
        onPositiveClick = remember(dongle, onIntent) {
            {
                // The popup is dismissed first, and then removal is requested with the dongle's
                // iccid.
                onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                onIntent(BlackboxManageViewModel.Intent.RemoveBlackbox(dongle.iccid))
            }
        },
        onNegativeClick = remember(onIntent) {
            { onIntent(BlackboxManageViewModel.Intent.DismissPopup) }
        }
    )
}

@Composable
private fun showBlackboxRenamePopup(
    dongle: DongleInfo,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit
) {
    // The field starts with the current nickname and accepts at most 11 characters. Cancelling
    // outside the popup is disabled.
    InputPopup(
        initialText = dongle.nickname,
        titleText = stringResource(R.string.blackbox_name_change),
        maxLength = 11,
        positiveText = stringResource(R.string.change),
        negativeText = stringResource(R.string.cancel),
        cancelable = false,
        onPositiveClick = remember(onIntent, dongle) {
            { inputText, _ ->
                onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                // The second argument of the positive callback is ignored, and only the text is
                // used for the nickname change.
                onIntent(BlackboxManageViewModel.Intent.ChangeNickname(dongle.iccid, inputText))
            }
        },
        onNegativeClick = remember(onIntent) {
            { onIntent(BlackboxManageViewModel.Intent.DismissPopup) }
        },
        validator = remember(dongle) { { it != dongle.nickname } }
    )
}

private fun readManageState(state: State<BlackboxManageViewModel.State>) = state.value

/**
 * Returns false only for an empty string, the literal text "null" or exactly "0.0", and true for
 * anything else. Matching is exact, so "0.00" or " 0.0" give true.
 */
fun checkBlackboxVersionInfo(strVersion: String): Boolean {
    var isVersionIn = true
    if (TextUtils.isEmpty(strVersion) ||
        TextUtils.equals(strVersion, "null") ||
        TextUtils.equals(strVersion, "0.0")
    ) isVersionIn = false
    return isVersionIn
}

fun getDate(startDate: String, endDate: String): String {
    // Dates are written as year.month.day separated by dots. monthNumber and dayOfMonth zero-pad
    // by default, so month 3 prints as 03.
    val dateFormat = LocalDateTime.Format {
        year(); char('.'); monthNumber(); char('.'); dayOfMonth()
    }
    // Both inputs are parsed with the shared fullDateFormat. A string that does not parse gives
    // null, and that side of the range becomes an empty string instead of throwing.
    val start = LocalDateTime.parseOrNull(startDate, fullDateFormat)
    val end = LocalDateTime.parseOrNull(endDate, fullDateFormat)
    return (if (start != null) {
        start.format(dateFormat)
    } else {
        ""
    } + " - " + if (end != null) {
        end.format(dateFormat)
    } else {
        ""
    })
}

@Composable
private fun showBottomInfoContent(
    dongle: DongleInfo,
    onSelectCode: (String) -> Unit
) {
    // The flag is read from shared preferences on every composition of this content and is not
    // cached.
    val isPurchaseHidden = SharedPreferenceUtil.getBooleanSharedPreference(
        LocalContext.current,
        SharedPreferenceKeys.KEY_IS_PURCHASE_HIDDEN,
    )

    // Cat4 plans always get their content, with the hidden flag passed into it. Other plans show
    // nothing at all when purchase is hidden.
    if (dongle.charge.isCat4) {
        Spacer(modifier = Modifier.height(8.dp))
        Cat4InfoContent(
            hasUsim = dongle.isExpired,
            hidden = isPurchaseHidden,
            onPurchase = onSelectCode,
        )
    } else if (!isPurchaseHidden) {
        Spacer(modifier = Modifier.height(8.dp))
        // Catm1 plans pass their current plan code on. Every other plan gets the generic ticket
        // button below.
        if (dongle.charge.isCatm1) {
            Catm1LteInfoContent(
                planCode = dongle.charge.code,
                onPurchase = onSelectCode,
            )
        } else {
            PremiumInfoContent(
                labelResId = R.string.buy_connected_ticket,
                onClick = remember(dongle, onSelectCode) {
                    {
                        // Map the current charge code to the code of the ticket to buy
                        if (dongle.charge.code == "101" || dongle.charge.code == "102") {
                            // Charge codes 101 or 102 choose purchase code 112, and codes 103 or
                            // 104 choose 104. Any other code makes the button do nothing.
                            onSelectCode("112")
                        } else if (dongle.charge.code == "103" || dongle.charge.code == "104") {
                            onSelectCode("104")
                        }
                    }
                }
            )
        }
    }
}

// Draws a single dongle row in the blackbox list.
// It lays out the nickname, service and premium periods, the address and status lines,
// the badge and the settings and reload buttons, plus the premium banner.
@Composable
fun DongleListItem(
    dongle: DongleInfo,
    isDisabled: Boolean,
    usageText: String,
    address: String,
    primaryInfo: String,
    tertiaryInfo: String,
    secondaryInfo: String,
    footnote: String,
    showNewBadge: Boolean,
    onClick: () -> Unit,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit,
) {
    // The context is needed later for launchInAppBrowser and for the network error string.
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // A disabled row still takes the click but ignores it, so onClick never runs while
                // isDisabled is true.
                if (!isDisabled) onClick()
            }
            .padding(start = 16.dp, top = 11.dp, end = 11.dp, bottom = 0.dp)
    ) {
        // The text column fills the box, and the settings button is drawn over its top end by the
        // column aligned TopEnd below.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    dongle.nickname,
                    color = gray900,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.title2,
                )
                Spacer(modifier = Modifier.height(10.dp))
                run {
                    val basicDate =
                        getDate(dongle.serviceStartDt, dongle.serviceEndDt)
                    // The label and the date range are joined as label, " :", a line break and
                    // three spaces. The range therefore sits on an indented second line, which
                    // fits within maxLines 2.
                    val remainDaysText =
                        stringResource(R.string.remain_days_all) + " :\n   " + basicDate

                    val remainDaysAnnotated = buildAnnotatedString {
                        append(remainDaysText)
                        // For an expired dongle, the expired word is appended after the range in
                        // red200. Only that suffix is coloured, not the range.
                        if (dongle.isExpired) {
                            val color = red200
                            withStyle(SpanStyle(color = color)) {
                                val expiredStr = stringResource(R.string.expired)
                                append(" $expiredStr")
                            }
                        }
                    }

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        DrawableImage(com.talrevia.dashcam.core.design.R.drawable.conre_ic_blackbox_info_date)
                        Spacer(modifier = Modifier.width(4.dp))
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // basic date info text
                                AutoSizeText(
                                    text = remainDaysAnnotated,
                                    color = gray600,
                                    fontSize = MaterialTheme.typography.body2.fontSize,
                                    maxLines = 2,
                                    style = MaterialTheme.typography.body2,
                                )
                            }
                            // The premium period is built the same way and shown only for premium
                            // plans, under the basic period.
                            if (dongle.charge.isPremium) {
                                val premiumDate =
                                    getDate(dongle.premiumStartDt, dongle.premiumEndDt)
                                val premiumRemainDaysText =
                                    stringResource(R.string.remain_days_premium) + " :\n   " + premiumDate
                                // premium date info text
                                AutoSizeText(
                                    text = premiumRemainDaysText,
                                    color = gray600,
                                    fontSize = MaterialTheme.typography.body2.fontSize,
                                    maxLines = 2,
                                    style = MaterialTheme.typography.body2,
                                )
                            }
                        }
                    }
                }
                // 블랙박스 구독상태 관리 상단 정보 - 현재 월 사용량
                if (!dongle.isExpired) {
                    // Usage is shown only while the dongle has not expired, indented 28dp from the
                    // row start.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Spacer(modifier = Modifier.width(28.dp))
                        AutoSizeText(
                            text = usageText,
                            color = gray600,
                            fontSize = MaterialTheme.typography.body2.fontSize,
                            maxLines = 2,
                            style = MaterialTheme.typography.body2,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(5.dp))
                // 블랙박스 구독상태 관리 상단 정보
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    DrawableImage(com.talrevia.dashcam.core.design.R.drawable.conre_ic_blackbox_info_dev)
                    Spacer(modifier = Modifier.width(4.dp))
                    // weight(1f, fill = false) lets a long address shrink and wrap to two lines so
                    // the ChargeTag stays visible, but a short address does not stretch.
                    Text(
                        text = address,
                        modifier = Modifier.weight(1f, fill = false),
                        color = gray600,
                        maxLines = 2,
                        style = MaterialTheme.typography.body2,
                    )

                    Spacer(modifier = Modifier.width(8.dp))
                    ChargeTag(dongle.charge, modifier = Modifier.padding(vertical = 3.dp))
                }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(top = 5.dp),
                ) {
                    // Primary info is always added, even when blank. Secondary comes before
                    // tertiary, unlike the parameter order, and blank entries are skipped. For
                    // example, primary A, blank secondary and tertiary C join to A, a line break,
                    // then C.
                    val infoTexts = mutableListOf<String>().apply {
                        add(primaryInfo)
                        if (secondaryInfo.isNotBlank()) add(secondaryInfo)
                        if (tertiaryInfo.isNotBlank()) add(tertiaryInfo)
                    }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = infoTexts.joinToString("\n"),
                            color = gray500,
                            style = MaterialTheme.typography.caption1,
                        )

                        // 블랙박스 구독상태 관리 - 업데이트
                        if (showNewBadge) {
                            // The new badge and the reload button appear only together, when
                            // showNewBadge is true. Reloading sends OnClickUpdate for this dongle.
                            Spacer(modifier = Modifier.width(4.dp))
                            DrawableImage(
                                com.talrevia.dashcam.core.design.R.drawable.conre_icon_badge_new,
                                modifier = Modifier
                                    .offset(y = (-3).dp),
                            )
                            // The weighted spacer pushes the reload button to the end of the inner
                            // row.
                            Spacer(modifier = Modifier.weight(1f))
                            DrawableImageButton(
                                com.talrevia.dashcam.core.design.R.drawable.conre_ic_reload,
                                values = PaddingValues(
                                    start = 5.dp,
                                    top = 0.dp,
                                    end = 5.dp,
                                    bottom = 5.dp
                                ),
                                onClick = {
                                    onIntent(BlackboxManageViewModel.Intent.OnClickUpdate(dongle))
                                })
                        }
                    }
                }
                // 블랙박스 구독상태 관리 최하단 공지
                Spacer(modifier = Modifier.height(6.dp))
                if (footnote.isNotBlank()) {
                    // The footnote is red200 for an expired dongle and mainBlue otherwise, and is
                    // skipped when blank.
                    Text(
                        text = footnote,
                        color = if (dongle.isExpired) red200 else mainBlue,
                        style = MaterialTheme.typography.body2_1,
                    )
                }
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                // The settings button sends OnClickSetting with the whole dongle.
                DrawableImageButton(
                    com.talrevia.dashcam.core.design.R.drawable.conre_ic_setting_nor, values = PaddingValues(5.dp),
                    onClick = {
                        onIntent(BlackboxManageViewModel.Intent.OnClickSetting(dongle))
                    })
            }
        }

        // premium 구독시 만료일자 14일 이상 인 경우 전환 배너 추가
        if (dongle.isPremiumOverIn14Days) {
            // Tapping the banner opens the purchase screen with this iccid, the fixed code 108 and
            // the dongle's current charge code.
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(8.dp))
                    .clickable { onIntent(BlackboxManageViewModel.Intent.Navigate(NavScreen.Purchase(dongle.iccid, "108", dongle.charge.code))) }
            ) {
                com.talrevia.dashcam.core.design.components.image.DrawableImage(
                    com.pritabex.dashcamconnected.R.drawable.conre_twc_banner_notice_04,
                    modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.FillBounds
                )
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    val str = stringResource(com.pritabex.dashcamconnected.R.string.blackbox_promotion_banner_desc)
                    val target = stringResource(com.pritabex.dashcamconnected.R.string.blackbox_promotion_banner_highlight)

                    // The description is split around the first occurrence of the highlight text,
                    // and only that part is made SemiBold. For example, a description "ab XY cd"
                    // with highlight "XY" gives start 3 and end 5: "ab ", bold "XY", then " cd".
                    // The highlight must occur in the description, because indexOf returns -1
                    // otherwise and substring(0, -1) throws.
                    val start = str.indexOf(target)
                    val end = start + target.length

                    val annotatedString = buildAnnotatedString {
                        append(str.substring(0, start))
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.SemiBold
                            )
                        ) {
                            append(str.substring(start, end))
                        }
                        append(str.substring(end, str.length))
                    }
                    // The banner text is white, starts at 13sp and is auto-sized to fit within two
                    // lines.
                    AutoSizeText(
                        text = annotatedString,
                        color = white,
                        fontSize = 13.dpToSp(),
                        maxLines = 2,
                        style = MaterialTheme.typography.caption1.copy(
                            fontSize = 13.dpToSp(),
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.dpToSp(),
                        ),
                    )
                }
            }

        }


        // The code that showBottomInfoContent chooses arrives here. An expired dongle with a
        // non-blank USIM purchase URL opens that URL in the in-app browser, and a browser error
        // shows a network toast. Every other case navigates to the purchase screen with the iccid,
        // the chosen code and the current charge code.
        showBottomInfoContent(dongle) { obuPurchaseCode ->
            if (dongle.isExpired && dongle.usimPurchaseUrl.isNotBlank()) {
                context.launchInAppBrowser(
                    dongle.usimPurchaseUrl,
                    requestShowWebView = {},
                    onError = {
                        onIntent(
                            BlackboxManageViewModel.Intent.ShowToast(
                                context.getString(R.string.network_error)
                            )
                        )
                    }
                )
            } else {
                onIntent(
                    BlackboxManageViewModel.Intent.Navigate(
                        NavScreen.Purchase(
                            dongle.iccid,
                            obuPurchaseCode,
                            dongle.charge.code
                        )
                    )
                )
            }
        }
        // A 16dp gap closes the row, whichever purchase content was shown above it.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
