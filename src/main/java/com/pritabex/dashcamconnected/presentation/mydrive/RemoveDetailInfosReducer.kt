/*
 * Removes the given entries from myDriveAllInfo and clears the edit selection. Every entry equal
 * to one in the list is dropped, and entries not present are ignored.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo

internal class RemoveDetailInfosReducer(
    private val list: List<MyDriveListDetailInfo>,
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State = state.copy(
        myDriveAllInfo = state.myDriveAllInfo.minus(list.toSet()),
        selectedEditItem = emptyList(),
        isSelectedAllEditItem = false
    )
}
