/*
 * Calls navigateUp on the wrapped controller on each invocation and drops the Boolean result.
 */
package com.pritabex.dashcamconnected.presentation.live

import androidx.navigation.NavHostController

internal class NavigateUpAction(
    private val controller: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        controller.navigateUp()
    }
}
