package com.pritabex.dashcamconnected.testutil

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowLooper

/** Reads and clicks Compose screens through their semantics tree (compose ui-test is not served here). */
object ComposeNodes {
    fun roots(activity: Activity): List<RootForTest> = roots(activity.window.decorView)

    /** The Compose roots in a window's view tree. */
    fun roots(window: View): List<RootForTest> = views(window).filterIsInstance<RootForTest>()

    /** A view and all views below it, in tree order. */
    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun nodes(activity: Activity): List<SemanticsNode> {
        ShadowLooper.idleMainLooper()
        return roots(activity).flatMap(::nodesOf)
    }

    /** A root's unmerged semantics nodes, in tree order. */
    fun nodesOf(root: RootForTest): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    fun textOf(node: SemanticsNode): String =
        (node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: "") +
            (node.config.getOrNull(SemanticsProperties.EditableText)?.text ?: "")

    /** Every text shown on the activity's Compose roots, in tree order. */
    fun texts(activity: Activity): List<String> = nodes(activity).map(::textOf).filter { it.isNotBlank() }

    /** The nearest node with a click action: [node] itself or an ancestor; null if none. */
    fun clickableOf(node: SemanticsNode?): SemanticsNode? {
        var n = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick)?.action == null) n = n.parent
        return n
    }

    /** Clicks the nearest clickable node that holds [text] (itself or an ancestor); false if none or disabled. */
    fun click(activity: Activity, text: String, substring: Boolean = false): Boolean {
        val target = clickableOf(nodes(activity).firstOrNull { n ->
            val t = textOf(n); if (substring) t.contains(text) else t == text
        })?.takeUnless { SemanticsProperties.Disabled in it.config } ?: return false
        target.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        return true
    }

    /** Types [value] into the n-th text field. */
    fun input(activity: Activity, value: String, index: Int = 0): Boolean {
        val field = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }.getOrNull(index) ?: return false
        field.config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(value))
        ShadowLooper.idleMainLooper()
        return true
    }
}
