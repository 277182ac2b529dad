package com.pritabex.dashcamconnected.presentation.mydrive

internal class SetSelectedAdasItemReducer(
    private val intent: MyDriveViewModel.Intent.OnSelectedAdasItem,
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    /**
     * Stores the item from the intent; selectedAdasFilter is not changed.
     */
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State = state.copy(
        selectedAdasItem = intent.item
    )
}
