/*
 * Ties each ADAS event kind to an integer code, a title string resource, and normal and selected
 * icon drawables. Codes do not follow declaration order; for example, FC is 10 but comes after
 * SPEED_UP at 101.
 */
package com.pritabex.dashcamconnected.domain.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talrevia.dashcam.core.design.R as DesignR
import com.pritabex.dashcamconnected.R

enum class AdasType(
    val type: Int,
    @StringRes val titleRes: Int,
    @DrawableRes val iconResNormal: Int,
    @DrawableRes val iconResSelected: Int,
) {
    /**
     * ALL has code 0 and both icon ids set to 0, so it has a title but no drawable.
     */
    ALL(0, R.string.all, 0, 0),
    SPEED_DOWN(100, R.string.adas_speed_down, DesignR.drawable.conre_ic_detail_speeddown_nor, DesignR.drawable.conre_ic_detail_speeddown_sel),
    SPEED_UP(101, R.string.adas_speed_up, DesignR.drawable.conre_ic_detail_speedup_nor, DesignR.drawable.conre_ic_detail_speedup_sel),
    FC(10, R.string.adas_fc, DesignR.drawable.conre_ic_detail_fc_nor, DesignR.drawable.conre_ic_detail_fc_sel),
    LINE_CHANGE(200, R.string.adas_line_change, R.drawable.conre_ic_detail_lanechange_nor, R.drawable.conre_ic_detail_lanechange_sel);

    companion object {
        /**
         * Holds every entry in declaration order, with ALL first.
         */
        val ALL_FILTER: List<AdasType> = listOf(ALL, SPEED_DOWN, SPEED_UP, FC, LINE_CHANGE)
    }
}
