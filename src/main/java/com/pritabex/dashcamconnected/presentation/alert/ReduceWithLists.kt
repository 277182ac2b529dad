/*
 * A state reducer that puts both download lists into a copy of the previous detail state and
 * leaves every other field unchanged.
 */
package com.pritabex.dashcamconnected.presentation.alert

private class ReduceWithLists(
    val downloadingItems : ArrayList<String>,
    val downloadedItems : ArrayList<String>,
) : (ShockHistoryDetailViewModel.State) -> ShockHistoryDetailViewModel.State {
    override fun invoke(prevState: ShockHistoryDetailViewModel.State): ShockHistoryDetailViewModel.State {
        return prevState.copy(
            downloadingItems = downloadingItems,
            downloadedItems = downloadedItems
        )
    }
}
