package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.domain.model.MyDriveListDetailInfo

internal class SetSelectedListReducer(
    private val list: List<MyDriveListDetailInfo>
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    /**
     * Replaces all entries but keeps selectedEditItem and isSelectedAllEditItem as they were.
     */
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State = state.copy(
        myDriveAllInfo = list
    )
}
