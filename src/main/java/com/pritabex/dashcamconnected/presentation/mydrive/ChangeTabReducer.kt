/*
 * Switches the My Drive screen to the tab named in a ChangeTab intent and, depending on that tab,
 * dispatches follow-up intents through the view model that load daily or monthly data. The daily
 * and monthly branches read the view model's currentState rather than the state passed in. Every
 * request carries the intent's iccid. The tab change itself is applied only by the returned copy,
 * after all follow-up intents have been sent.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.talrevia.dashcam.core.utils.time.today
import com.talrevia.dashcam.core.utils.time.toIsoBasicFormattedString
import com.talrevia.dashcam.core.utils.time.toYearMonthFormattedString
import com.pritabex.dashcamconnected.domain.enums.MyDriveTab
import kotlinx.datetime.LocalDate

internal class ChangeTabReducer(
    private val intent: MyDriveViewModel.Intent.ChangeTab,
    private val viewModel: MyDriveViewModel
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State {
        when (intent.tab) {
            MyDriveTab.DAILY -> {
                // The daily date is compared as an ISO basic string, so it must use the same
                // format as the entries in availableDailyDates.
                var requestDate = viewModel.currentState.selectedDateDaily.toIsoBasicFormattedString()
                if (requestDate !in viewModel.currentState.availableDailyDates) {
                    // An unavailable date becomes the last entry of availableDailyDates; if that
                    // list is empty, the original date is kept, and UpdateSelectedDate is still
                    // sent.
                    requestDate = viewModel.currentState.availableDailyDates.lastOrNull() ?: requestDate
                    viewModel.intent(
                        MyDriveViewModel.Intent.UpdateSelectedDate(
                            selectedDate = requestDate,
                            isDaily = true
                        )
                    )
                }

                viewModel.intent(
                    MyDriveViewModel.Intent.RequestDailyInfo(
                        iccid = intent.iccid,
                        date = requestDate,
                    )
                )
            }
            MyDriveTab.MONTHLY -> {
                val currentYearMonth = LocalDate.today().toYearMonthFormattedString()
                val selectedDateMonthly = viewModel.currentState.selectedDateMonthly
                val selectedDateYearMonth = selectedDateMonthly.toYearMonthFormattedString()

                // Non-premium users always request monthly info for the selected year-month.
                if (intent.isPremium.not()) {
                    viewModel.intent(
                        MyDriveViewModel.Intent.RequestMonthlyInfo(
                            iccid = intent.iccid,
                            date = selectedDateMonthly.toYearMonthFormattedString()
                        )
                    )
                } else {
                    // Premium users request data directly only when the selected month is the
                    // current month.
                    if (selectedDateYearMonth == currentYearMonth) {
                        viewModel.intent(
                            MyDriveViewModel.Intent.RequestMonthlyInfo(
                                iccid = intent.iccid,
                                date = selectedDateMonthly.toYearMonthFormattedString()
                            )
                        )
                    } else {
                        // For any other month, premium users get a refresh of the available
                        // monthly dates instead of a data request.
                        viewModel.intent(
                            MyDriveViewModel.Intent.UpdateAvailableMonthlyDates(
                                iccid = intent.iccid,
                            )
                        )
                    }
                }
            }
            else -> Unit
        }
        // Tabs other than DAILY and MONTHLY send nothing but still become the selected tab.
        return state.copy(
            selectedTab = intent.tab
        )
    }
}
