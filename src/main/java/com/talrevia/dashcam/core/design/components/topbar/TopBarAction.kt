package com.talrevia.dashcam.core.design.components.topbar

import android.os.SystemClock
import androidx.annotation.DrawableRes

sealed class TopBarAction {
        data class Normal(
            @param:DrawableRes val imgRes: Int,
            val onClick: () -> Unit,
        ) : TopBarAction()

        /**
         * Without an explicit key, the key is null, so it stays the same across recompositions
         * and does not reset the selection.
         */
        data class Toggle(
            @param:DrawableRes val imgResNormal: Int,
            @param:DrawableRes val imgResSelected: Int,
            val initialSelected: Boolean = false,
            val onSelectedChange: (Boolean) -> Unit,
            val deselectDuration: Long? = null,
            val key: Any? = null,
        ) : TopBarAction()
    }
