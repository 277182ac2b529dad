@file:JvmName("BlackboxScreenKt")

package com.pritabex.dashcamconnected.presentation.blackbox

import android.content.IntentFilter
import android.text.TextUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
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

/** 블랙박스 관리  */
@Composable
private fun BlackboxManageScreen(
    state: BlackboxManageViewModel.State,
    onIntent: (BlackboxBaseStateViewModel.Intent) -> Unit,
    listState: LazyListState
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState
        ) {
            item {
                RegisteredCountHeaderItem(state)
            }

            // Keys must be unique within the list. Two dongles with the same iccid would make
            // LazyColumn throw.
            items(
                items = state.dongleList,
                key = { dongle -> dongle.iccid },
                contentType = { null },
                itemContent = { dongle ->
                    BlackboxItem(
                        currentUuid = state.currentUuid,
                        blackboxInfo = dongle,
                        onIntent = onIntent
                    )
                }
            )

            // The register button is drawn over the bottom of the list by the outer Box. This
            // trailing item adds space after the last blackbox.
            item {
                VerticalSpacer()
            }
        }

        // 블랙박스 등록 버튼
        Box(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp), contentAlignment = Alignment.TopStart) {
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
            showBlackboxRenamePopup(
                dongle = popupUiState.dongle,
                onIntent = onIntent
            )
        }

        /** 블랙박스 삭제 */
        is PopupUiState.BlackboxRemove -> {
            showBlackboxRemovePopup(
                dongle = popupUiState.dongle,
                state = state,
                onIntent = onIntent,
            )
        }

        /** 펌웨어 업데이트 요청 */
        is PopupUiState.RequestFirmwareUpdate -> {
            FirmwareUpdatePopup(
                dongle = popupUiState.dongle,
                onIntent = onIntent
            )
        }

        /** 펌웨어 업데이트 요청 실패 */
        is PopupUiState.FirmwareUpdateFail -> {
            // If no dongle in the list has this iccid, no popup is shown.
            state.dongleList.find { it.iccid == popupUiState.iccid }?.let {
                FirmwareUpdateFailPopup(
                    resultCode = popupUiState.iccid,
                    suspendExampleInfo = it.suspendMode.extStatus,
                    isConnected = it.isConnected,
                    onIntent = onIntent,
                )
            }
        }

        /** 구매 성공 */
        is PopupUiState.PurchaseSuccess -> PurchaseSuccessPopup(info = popupUiState.info) {
            onIntent(BlackboxManageViewModel.Intent.DismissPopup)
        }

        else -> {}
    }

    /** 구매 실패 */
    when (state.popupUiState) {
        is PopupUiState.PurchaseFail -> {
            val title = stringResource(R.string.purchase_fal_title)
            val des = stringResource(R.string.purchase_fail_desc)
            val confirm = stringResource(R.string.confirm)
            DefaultTitlePopup(
                title = title,
                description = des,
                confirm = confirm,
                onConfirm = {
                    onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                }
            )
        }

        else -> {}
    }

    // Closing either promotion info popup refreshes that dongle from the server instead of only
    // dismissing. The launch uses the composition scope, so it is cancelled when the screen
    // leaves.
    val onPromotionCodeDismiss = { dongle: DongleInfo ->
        scope.launch { onIntent(BlackboxManageViewModel.Intent.DongleInfoRefreshFromServer(dongle)) }
    }

    /** 무상 사용 기간 */
    when (val popupUiState = state.popupUiState) {
        is PopupUiState.PremiumFreeInformation -> PremiumFreeInfoPopup(
            description = popupUiState.dongle.premiumFreeEndDt,
        ) {
            onPromotionCodeDismiss(popupUiState.dongle)
        }

        else -> {}
    }

    /** 프로모션 코드 입력 이용권 안내*/
    when (val popupUiState = state.popupUiState) {
        is PopupUiState.TicketInformation -> TicketInfoPopup(
            info = popupUiState.dongle,
            onDismiss = {
                onPromotionCodeDismiss(popupUiState.dongle)
            }
        )

        else -> {}
    }

    /** 프로모션 코드 입력 */
    when (val popupUiState = state.popupUiState) {
        is PopupUiState.InputPromotionCode -> {
            // Remembered inside this branch, so the text resets to empty each time the popup
            // leaves and re-enters composition.
            var promoCode by remember { mutableStateOf("") }

            InputPromotionCodePopup(
                title = stringResource(R.string.enter_promo_code),
                description = stringResource(R.string.enter_promo_code_des),
                name = promoCode,
                confirm = stringResource(R.string.confirm),
                dismiss = stringResource(R.string.cancel),
                onConfirm = { inputCode: String ->
                    if (inputCode.isBlank()) {
                        // The error text is written into the input field itself and the popup
                        // stays open. A blank input is checked before the format check, so it
                        // always gets the empty-code message.
                        promoCode = context.getString(R.string.promotion_code_empty)
                        return@InputPromotionCodePopup
                    }
                    if (!inputCode.validPromotionCode()) {
                        promoCode = context.getString(R.string.promotion_code_invalid)
                        return@InputPromotionCodePopup
                    }
                    onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                    onIntent(BlackboxManageViewModel.Intent.RequestRegisterPromotionCode(inputCode, popupUiState.iccid))
                },
                onDismiss = {
                    onIntent(BlackboxManageViewModel.Intent.DismissPopup)
                },
            )
        }

        else -> {}
    }

    /** 블랙박스 조회 요청 후처리 */
    val receiver = BlackboxManageReceiver { result: String?, message: String? ->
        if (message == null) return@BlackboxManageReceiver

        // Any of these three result codes reloads the dongle list for the current UUID. Only 20022
        // also opens the firmware update fail popup with the broadcast message.
        if (TextUtils.equals(result, "10011") ||
            TextUtils.equals(result, "20021") ||
            TextUtils.equals(result, "20022")
        ) {
            onIntent(BlackboxManageViewModel.Intent.RequestDongleList(state.currentUuid))

            if (TextUtils.equals(result, "20022")) {
                onIntent(BlackboxManageViewModel.Intent.ShowFirmwareUpdateFailPopup(message))
            }
        }
    }

    // Keyed on Unit, so the receiver is registered once when this screen enters composition and
    // that same instance is unregistered in onDispose when it leaves. Without the unregister, the
    // context would keep delivering broadcasts to a screen that is gone.
    DisposableEffect(Unit) {
        val filter = IntentFilter().apply {
            addAction("com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT")
        }

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Newer Android
        // versions require an explicit export flag for context-registered receivers, and
        // ContextCompat applies it across API levels.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        onDispose {
            context.unregisterReceiver(receiver)
        }
    }
}
