/*
 * Yields the next entry state by mapping the config response's result to its domain form and
 * storing it in appConfigInfo, keeping every other field.
 */
package com.pritabex.dashcamconnected.presentation.entry

import com.pritabex.dashcamconnected.domain.asDomain
import com.pritabex.dashcamconnected.network.model.response.AppConfigResponse

class AppConfigReducer(
    private val response: AppConfigResponse,
) : (EntryViewModel.State) -> EntryViewModel.State {
    override fun invoke(prev: EntryViewModel.State): EntryViewModel.State =
        prev.copy(
            appConfigInfo = response.result.asDomain(),
        )
}
