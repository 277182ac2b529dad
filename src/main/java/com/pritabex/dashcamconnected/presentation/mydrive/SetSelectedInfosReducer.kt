/*
 * Sets the edit selection to the given list. The all-selected flag is taken from the caller as
 * given and is not checked against myDriveAllInfo.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo

internal class SetSelectedInfosReducer(
    private val list: List<MyDriveListDetailInfo>,
    private val allSelected: Boolean,
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {

    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State = state.copy(
        selectedEditItem = list,
        isSelectedAllEditItem = allSelected,
    )
}
