/*
 * Builds the daily map legend from four icon-and-label pairs and passes them in order to
 * MyDriveDailyMapLegend; each label is resolved from string resources during composition.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talrevia.dashcam.core.design.screen.MyDriveDailyMapLegend
import com.pritabex.dashcamconnected.R as AppR

@Composable
fun MyDriveLegendLambda() {
    MyDriveDailyMapLegend(
        listOf(
            com.talrevia.dashcam.core.design.R.drawable.conre_ic_info_speeddown to stringResource(
                AppR.string.adas_speed_down
            ),
            com.talrevia.dashcam.core.design.R.drawable.conre_ic_info_speedup to stringResource(
                AppR.string.adas_speed_up
            ),
            com.talrevia.dashcam.core.design.R.drawable.conre_ic_info_fc to stringResource(AppR.string.adas_fc),
            AppR.drawable.conre_ic_info_lc to stringResource(AppR.string.adas_line_change)
        )
    )
}
