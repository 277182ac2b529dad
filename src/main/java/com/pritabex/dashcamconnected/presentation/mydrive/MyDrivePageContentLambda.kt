/*
 * Builds the My Drive page body inside a column: a handle that shows the record count and toggles
 * expansion, and a daily list that fills the remaining height. Each domain daily record is mapped
 * to a DailyInfoUiState for display. User actions go back to the view model only as Intent values
 * through onIntent. The list callbacks get a position and look up the record in
 * state.myDriveDailyInfo, so an index outside the captured list throws. onCollapse always sends
 * false rather than toggling, and the duration and days-ago text come from the two formatter
 * objects.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talrevia.dashcam.core.design.model.DailyInfoUiState
import com.talrevia.dashcam.core.design.screen.MyDriveDailyList
import com.talrevia.dashcam.core.design.screen.MyDriveListHandle
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil
import com.pritabex.dashcamconnected.R
import com.pritabex.dashcamconnected.domain.model.MyDriveDailyInfo
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys
import com.pritabex.dashcamconnected.util.getCurrentIccid
import kotlinx.datetime.LocalDate
import kotlinx.datetime.format.char

/**
 * Holds one snapshot of state together with the unit, the intent sink and the context; nothing
 * here observes later changes, so a new state needs a new instance.
 */
internal class MyDrivePageContentLambda(
    private val state: MyDriveViewModel.State,
    private val distanceUnit: String,
    private val onIntent: (MyDriveViewModel.Intent) -> Unit,
    private val context: Context,
) {
    /**
     * Needs a ColumnScope receiver because the list below uses weight(1f) to take the column's
     * remaining height.
     */
    @Composable
    fun ColumnScope.MyDrivePageContent(isFullyExpanded: Boolean) {
        // The count and its message both use state.myDriveDailyInfo.size. A tap sends
        // UpdateFullyExpanded with the negation of state.isFullyExpanded, while isCollapsed
        // follows the isFullyExpanded argument.
        MyDriveListHandle(
            recordCount = state.myDriveDailyInfo.size,
            myDriveCountText = stringResource(
                R.string.my_driving_history_count_msg,
                state.myDriveDailyInfo.size,
            ),
            isCollapsed = isFullyExpanded,
            onClick = { onIntent(MyDriveViewModel.Intent.UpdateFullyExpanded(!state.isFullyExpanded)) },
        )

        // The mapping keeps order and size, so a list position also indexes state.myDriveDailyInfo
        // in the callbacks below.
        val dailyInfoUiStates: List<DailyInfoUiState> =
            state.myDriveDailyInfo.map { dailyInfo: MyDriveDailyInfo ->
                DailyInfoUiState(
                    day = dailyInfo.day,
                    distance = dailyInfo.distance,
                    timeTaken = dailyInfo.timeTaken,
                    timeRange = dailyInfo.timeText,
                )
            }

        // isMiles is true only for exactly "M"; any other unit string, including "m" or empty,
        // counts as not miles. onRequestRouteLine and onLongClickItem take the iccid from
        // KEY_UUID_CATM1 and fall back to an empty string when it is missing. onClickDetail uses
        // getCurrentIccid instead.
        MyDriveDailyList(
            dailyInfos = dailyInfoUiStates,
            modifier = Modifier.fillMaxWidth().weight(1f),
            isExpanded = isFullyExpanded,
            isMiles = TextUtils.equals(distanceUnit, "M"),
            drivingDistanceText = stringResource(id = R.string.driving_distance),
            drivingTimeText = stringResource(id = R.string.driving_time),
            format = LocalDate.Format {
                // Builds a year, month and day pattern joined by dots, which is passed to the list
                // as its date format.
                year()
                char('.')
                monthNumber()
                char('.')
                dayOfMonth()
            },
            onCollapse = { onIntent(MyDriveViewModel.Intent.UpdateFullyExpanded(false)) },
            onRequestRouteLine = { index: Int ->
                val iccid = SharedPreferenceUtil.getSharedPreference(
                    context = context,
                    key = SharedPreferenceKeys.KEY_UUID_CATM1,
                ).orEmpty()
                onIntent(
                    MyDriveViewModel.Intent.RequestRouteLine(
                        iccid = iccid,
                        drivingId = state.myDriveDailyInfo[index].drivingId,
                    )
                )
            },
            onClickDetail = { index: Int ->
                onIntent(
                    MyDriveViewModel.Intent.OnClickDetail(
                        iccid = getCurrentIccid(context),
                        info = state.myDriveDailyInfo[index]
                    )
                )
            },
            onLongClickItem = { index: Int ->
                val iccid = SharedPreferenceUtil.getSharedPreference(
                    context = context,
                    key = SharedPreferenceKeys.KEY_UUID_CATM1,
                ).orEmpty()
                onIntent(
                    MyDriveViewModel.Intent.OnLongClickItem(
                        iccid = iccid,
                        drivingId = state.myDriveDailyInfo[index].drivingId
                    )
                )
            },
            onItemTimeText = { minutes -> DurationTextFormatter.formatDuration(minutes) },
            getDaysAgoText = { date -> DaysAgoTextFormatter.formatDaysAgo(date) },
        )
    }
}
