/*
 * Stores the given detail info in the state as myDriveDetailInfo, replacing any earlier value.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import com.pritabex.dashcamconnected.domain.model.MyDriveDetailInfo

internal class SetDetailInfoReducer(
    private val info: MyDriveDetailInfo,
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State =
        state.copy(myDriveDetailInfo = info)
}
