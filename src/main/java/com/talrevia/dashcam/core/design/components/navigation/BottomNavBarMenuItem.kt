/*
 * A route-based nav item carrying normal, selected and label resource ids.
 */
package com.talrevia.dashcam.core.design.components.navigation

open class BottomNavBarMenuItem(
    override val route: String,
    val imgResNormal: Int,
    val imgResSelected: Int,
    val labelRes: Int
): NavItem(route)
