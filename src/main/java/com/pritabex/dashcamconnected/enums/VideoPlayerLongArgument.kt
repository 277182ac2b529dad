/*
 * Configures a navigation argument as a Long type; being a function object, it can be passed
 * wherever a NavArgumentBuilder lambda is expected.
 */
package com.pritabex.dashcamconnected.enums

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object VideoPlayerLongArgument : (NavArgumentBuilder) -> Unit {

    private fun NavArgumentBuilder.configureLongType() {
        type = NavType.LongType
    }

    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.configureLongType()
    }

}
