/*
 * Configures a navigation argument as a String type; being a function object, it can be passed
 * wherever a NavArgumentBuilder lambda is expected.
 */
package com.pritabex.dashcamconnected.enums

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object WebScreenFirstStringArgument : (NavArgumentBuilder) -> Unit {

    private fun NavArgumentBuilder.configureStringType() {
        type = NavType.StringType
    }

    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.configureStringType()
    }

}
