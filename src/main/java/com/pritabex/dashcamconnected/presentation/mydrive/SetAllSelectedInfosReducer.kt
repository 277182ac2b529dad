/*
 * Sets the edit selection to the given list. The all-selected flag is true when the list is as
 * long as myDriveAllInfo; only the sizes are compared.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo

internal class SetAllSelectedInfosReducer(
    private val list: List<MyDriveListDetailInfo>
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State = state.copy(
        selectedEditItem = list,
        isSelectedAllEditItem = list.size == state.myDriveAllInfo.size,
    )
}
