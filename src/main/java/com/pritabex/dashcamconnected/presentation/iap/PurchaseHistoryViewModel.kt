/*
 * Drives a purchase history screen that shows the history of one selected dongle at a time. Init
 * loads the dongle list, stores it with the matching iccid placed first, then selects the first
 * entry through UpdateSelectedDongle, which fetches that dongle's histories. Taps on the dongle or
 * filter control open a bottom sheet or flip the sort order, and both send their result back as an
 * intent, so each state change and its refetch happen in one handler. Both network requests handle
 * responses the same way: parse on code "0000", a duplicate-login event on "2401", a server error
 * message for any other code, and handleRequestFailure for transport failures.
 */
package com.pritabex.dashcamconnected.presentation.iap

import com.talrevia.dashcam.core.design.components.bottomsheet.BottomSheetItem
import com.talrevia.dashcam.core.design.state.BottomSheetUiState
import com.skydoves.sandwich.ApiResponse
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.domain.enums.PurchaseHistoryFilter
import com.pritabex.dashcamconnected.domain.model.PurchaseHistoryInfo
import com.pritabex.dashcamconnected.domain.model.ServerErrorMessage
import com.pritabex.dashcamconnected.model.DongleInfo
import com.pritabex.dashcamconnected.network.model.response.DongleListResponse
import com.pritabex.dashcamconnected.network.model.response.PurchasesHistoryResponse
import com.pritabex.dashcamconnected.presentation.base.BaseStateViewModel
import com.pritabex.dashcamconnected.presentation.base.UIEffect
import com.pritabex.dashcamconnected.presentation.base.UIIntent
import com.pritabex.dashcamconnected.presentation.base.UIState
import com.pritabex.dashcamconnected.presentation.base.ViewModelEvent

class PurchaseHistoryViewModel : BaseStateViewModel<PurchaseHistoryViewModel.Intent, PurchaseHistoryViewModel.Effect, PurchaseHistoryViewModel.State>() {
    sealed interface Intent : UIIntent {
        data object OnClickDongle : Intent
        data class UpdateSelectedDongle(val dongleInfo: DongleInfo?) : Intent
        /**
         * Init carries the iccid that requestDongleList moves to the front of the dongle list.
         */
        data class Init(val currentIccid: String) : Intent
        data object OnClickFilter : Intent
        data class UpdateSelectedFilter(val filter: PurchaseHistoryFilter) : Intent
    }

    sealed interface Effect : UIEffect {}

    /**
     * isFinishInit turns true only after the dongle list has loaded, and selectedDongle is null
     * both before that and when the extra history entry is chosen.
     */
    data class State(
        val isFinishInit: Boolean,
        val dongleList: List<DongleInfo>,
        val histories: List<PurchaseHistoryInfo>,
        val selectedFilter: PurchaseHistoryFilter,
        val selectedDongle: DongleInfo?,
    ) : UIState

    /**
     * Starts with empty lists, no dongle and LATEST, so the first filter tap switches to OLDEST.
     */
    override fun initialState(): State {
        return State(
            isFinishInit = false,
            emptyList(),
            emptyList(),
            selectedFilter = PurchaseHistoryFilter.LATEST,
            selectedDongle = null,
        )
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Init -> onInit(intent)
            is Intent.UpdateSelectedDongle -> onUpdateSelectedDongle(intent)
            is Intent.OnClickFilter -> onClickFilter()
            is Intent.OnClickDongle -> onClickDongle()
            is Intent.UpdateSelectedFilter -> onUpdateSelectedFilter(intent)
        }
    }

    private fun onInit(intent: Intent.Init) {
        requestDongleList(intent.currentIccid)
    }

    /**
     * Builds one sheet item per loaded dongle, in list order, plus a trailing item that selects no
     * dongle, and each item sends its choice back as UpdateSelectedDongle.
     */
    private fun onClickDongle() {
        val label = R.string.select_register_blackbox
        val items = currentState.dongleList.map { dongleInfo ->
            BottomSheetItem(
                titleStr = dongleInfo.nickname,
                onClick = {
                    intent(Intent.UpdateSelectedDongle(dongleInfo))
                },
            )
        }.toMutableList()

        items.add(
            BottomSheetItem(
                title = R.string.purchase_history_etc_history,
                onClick = {
                    intent(Intent.UpdateSelectedDongle(null))
                },
            ),
        )

        showBottomSheet(
            BottomSheetUiState.Show(
                items,
                label,
            ),
        )
    }

    /**
     * Only flips between the two filter values, leaving onUpdateSelectedFilter to store the new
     * value and refetch.
     */
    private fun onClickFilter() {
        when (currentState.selectedFilter) {
            PurchaseHistoryFilter.LATEST -> {
                intent(Intent.UpdateSelectedFilter(PurchaseHistoryFilter.OLDEST))
            }

            PurchaseHistoryFilter.OLDEST -> {
                intent(Intent.UpdateSelectedFilter(PurchaseHistoryFilter.LATEST))
            }
        }
    }

    private fun onUpdateSelectedDongle(intent: Intent.UpdateSelectedDongle) {
        reduce {
            copy(
                selectedDongle = intent.dongleInfo,
            )
        }

        // A null selection sends an empty iccid instead of skipping the request, so choosing the
        // extra sheet entry still fetches a history list.
        val iccid = intent.dongleInfo?.iccid.orEmpty()
        requestPurchaseHistory(iccid, currentState.selectedFilter)
    }

    private fun onUpdateSelectedFilter(intent: Intent.UpdateSelectedFilter) {
        reduce {
            copy(
                selectedFilter = intent.filter,
            )
        }

        // With no dongle selected, only the stored filter changes and no request is made, so the
        // shown histories keep the order they were loaded in.
        val currentDongle = currentState.selectedDongle
        if (currentDongle != null) {
            requestPurchaseHistory(currentDongle.iccid, intent.filter)
        }
    }

    private fun requestDongleList(currentIccid: String) = loadingRequest {
        val result = appClient.getDongleList()
        when (result) {
            is ApiResponse.Success -> {
                when (result.data.code) {
                    "0000" -> {
                        setProgressState(false)
                        // sortedBy on a Boolean puts false before true and is stable, so for
                        // iccids A, B, C with currentIccid B the keys are true, false, true and
                        // the result is B, A, C.
                        val dongleList =
                            (result.data as DongleListResponse).result.dongleList.map { it.asDomain() }
                                .sortedBy {
                                    // 현재 블랙박스가 연결되어 있는 경우, 1번째에 보이도록
                                    it.iccid != currentIccid
                                }

                        reduce {
                            copy(
                                isFinishInit = true,
                                dongleList = dongleList,
                            )
                        }

                        // Selecting the first entry starts the first history fetch, and an empty
                        // list selects null, which takes the same path as the extra sheet entry.
                        intent(Intent.UpdateSelectedDongle(dongleList.firstOrNull()))
                    }

                    "2401" -> {
                        setProgressState(false)
                        emitEvent(ViewModelEvent.DuplicatedLogin)
                    }

                    else -> {
                        // A blank server message falls back to the code, so code "1234" with no
                        // message shows "error: 1234".
                        val message =
                            result.data.message.ifEmpty { "error: ${result.data.code}" }

                        emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                        setProgressState(false)
                    }
                }
            }

            is ApiResponse.Failure.Error -> {

            }

            is ApiResponse.Failure.Exception -> {

            }
        }

        // Both Failure subtypes reach this check, so any transport failure ends in
        // handleRequestFailure(true) once the when is done.
        if (result is ApiResponse.Failure) {
            handleRequestFailure(true)
        }
    }

    /**
     * On success it replaces the whole histories list rather than adding to it, and it handles
     * response codes the same way requestDongleList does.
     */
    private fun requestPurchaseHistory(iccid: String, purchaseHistoryFilter: PurchaseHistoryFilter) =
        loadingRequest {
            // The Boolean argument is true only for LATEST, so OLDEST sends false.
            val result = purchaseClient.getPurchasesHistory(iccid, purchaseHistoryFilter == PurchaseHistoryFilter.LATEST)
            when (result) {
                is ApiResponse.Success -> {
                    when (result.data.code) {
                        "0000" -> {
                            setProgressState(false)
                            val histories =
                                (result.data as PurchasesHistoryResponse).result.purchaseHistories.map {
                                    it.asDomain()
                                }

                            reduce {
                                copy(
                                    histories = histories,
                                )
                            }
                        }

                        "2401" -> {
                            setProgressState(false)
                            emitEvent(ViewModelEvent.DuplicatedLogin)
                        }

                        else -> {
                            val message =
                                result.data.message.ifEmpty { "error: ${result.data.code}" }

                            emitEvent(ViewModelEvent.ServerError(ServerErrorMessage.Text(message)))
                            setProgressState(false)
                        }
                    }
                }

                is ApiResponse.Failure.Error -> {

                }

                is ApiResponse.Failure.Exception -> {

                }
            }

            if (result is ApiResponse.Failure) {
                handleRequestFailure(true)
            }
        }
}
