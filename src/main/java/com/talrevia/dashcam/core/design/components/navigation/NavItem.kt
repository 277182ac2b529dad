/*
 * A navigation route, exposed as navRoute unless a subclass overrides it.
 */
package com.talrevia.dashcam.core.design.components.navigation

open class NavItem(
    open val route: String
) {
    open val navRoute: String
        get() = route
}
