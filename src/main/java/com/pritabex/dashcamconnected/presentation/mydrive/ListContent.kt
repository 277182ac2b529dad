/*
 * Builds the expandable list section of the monthly screen. A handle shows the record count and
 * toggles expansion, and below it the monthly list formats dates as year.month.day and turns long
 * clicks into intents.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talrevia.dashcam.core.design.screen.MyDriveListHandle
import com.talrevia.dashcam.core.design.screen.MyDriveMonthlyList
import com.pritabex.dashcamconnected.R
import kotlinx.datetime.LocalDate

/**
 * The record count, the count text and the list items all read state.myDriveMonthlyUiInfo, so the
 * handle's count always matches the listed items.
 */
fun ListContent(state: MyDriveViewModel.State, onIntent: (MyDriveViewModel.Intent) -> Unit, context: Context) : @Composable ColumnScope.(Boolean) -> Unit {
    return { isExpanded ->
        MyDriveListHandle(
            isCollapsed = isExpanded,
            recordCount = state.myDriveMonthlyUiInfo.size,
            myDriveCountText = stringResource(
                R.string.my_driving_history_count_msg,
                state.myDriveMonthlyUiInfo.size
            ),
            onClick = ToggleExpandAction(onIntent, state)
        )
        // weight(1f) lets the list take the column height left over after the handle.
        @Suppress("SpellCheckingInspection")
        MyDriveMonthlyList(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            monthlyInfos = state.myDriveMonthlyUiInfo,
            format = LocalDate.Format { DateFormatBuilder.buildFormat(this) }, //YYYY.MM.DD
            onLongClickItem = LongClickHandler(context, onIntent)
        )
    }
}
