// Stand-in for com.eygraber:compose-placeholder (not served): only the members this app calls.
package com.eygraber.compose.placeholder

import androidx.compose.ui.graphics.Color

/** A highlight drawn over a placeholder; here one colour at a fixed alpha. */
class PlaceholderHighlight(val color: Color, val alpha: Float) {
    companion object
}
