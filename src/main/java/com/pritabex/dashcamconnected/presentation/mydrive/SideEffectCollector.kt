/*
 * Handles each one-off effect from the view model as it is collected: navigation to the detail or
 * edit screen, or home navigation through the supplied callback. Every other effect type is
 * ignored. Detail navigation depends on the drive details in the state at the moment the effect
 * arrives.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import android.content.Context
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.enums.NavScreen
import com.pritabex.dashcamconnected.util.safeNavigate
import kotlinx.coroutines.flow.FlowCollector

class SideEffectCollector(
    private val viewModel: MyDriveViewModel,
    private val context: Context,
    private val navController: NavHostController,
    private val navigateHome: () -> Unit,
    private val state: State<MyDriveViewModel.State>
) : FlowCollector<MyDriveViewModel.Effect> {

    override suspend fun emit(value: MyDriveViewModel.Effect) {
        handleEffect(value)
    }

    private fun handleEffect(effect: MyDriveViewModel.Effect) {
        when (effect) {
            is MyDriveViewModel.Effect.NavigateDetail -> {
                val dateInfo = state.unwrapState().myDriveDetailInfo
                // The detail screen opens only if at least one location trace has a non-blank ADAS
                // type, with the item's time text as its route argument. With no traces, or only
                // blank types, a toast is shown instead.
                if (dateInfo.locTraces.any { !it.adas.type.isNullOrBlank() }) {
                    navController.safeNavigate(NavScreen.MyDriveDetail(effect.item.timeText))
                } else {
                    viewModel.showToast(
                        context.getString(R.string.my_driving_empty_adas)
                    )
                }
            }

            is MyDriveViewModel.Effect.NavigateEdit -> {
                navController.safeNavigate(NavScreen.MyDriveEdit())
            }

            is MyDriveViewModel.Effect.NavigateHome -> navigateHome()
            else -> Unit
        }
    }
}
