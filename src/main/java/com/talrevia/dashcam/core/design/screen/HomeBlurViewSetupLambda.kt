/*
 * Sets up a blur overlay inside a FrameLayout by finding its first BlurView child and its first
 * ComposeView child, then blurring the ComposeView content.
 */
package com.talrevia.dashcam.core.design.screen

import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

object HomeBlurViewSetupLambda {
    fun setupBlurView(frameLayout: FrameLayout) {
        // If either child is missing, the method returns and nothing is blurred.
        val blurView =
            frameLayout.children.firstOrNull { it is BlurView } as? BlurView ?: return
        val rootView =
            frameLayout.children.firstOrNull { it is ComposeView } as? ComposeView ?: return
        blurView.setupWith(rootView, RenderScriptBlur(frameLayout.context)).setBlurRadius(10f)
    }
}
