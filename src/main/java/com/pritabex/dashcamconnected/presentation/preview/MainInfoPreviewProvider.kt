/*
 * Supplies three MainInfo samples for Compose previews, each built from MainInfo.DEFAULT: the
 * default itself, one with no drives plus a monthly report and a connected fms state, and one with
 * only the drive list emptied.
 */
package com.pritabex.dashcamconnected.presentation.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.pritabex.dashcamconnected.model.MainInfo
import com.pritabex.dashcamconnected.model.MonthlyReportInfo

class MainInfoPreviewProvider : PreviewParameterProvider<MainInfo> {
    override val values: Sequence<MainInfo>
        get() {
            val monthlyReportInfo = MonthlyReportInfo(
                url = "www.naver.com",
                yearMonth = "202503"
            )

            // Copies the default fmsInfo so only isConnected differs from DEFAULT.
            val connectedFmsInfo = MainInfo.DEFAULT.fmsInfo.copy(
                isConnected = true
            )
            return sequenceOf(
                MainInfo.DEFAULT,
                MainInfo.DEFAULT.copy(
                    myDriveList = emptyList(),
                    monthlyReport = monthlyReportInfo,
                    fmsInfo = connectedFmsInfo
                ),
                MainInfo.DEFAULT.copy(
                    myDriveList = emptyList()
                )
            )
        }

}
