/*
 * Composes each popup in a fresh ComponentActivity under Robolectric, then finds and presses its
 * buttons by walking the semantics trees of the dialogs that are showing. show sets the content
 * and drains the main looper so that the composition, and any dialog it opens, exists. nodes
 * drains the looper again and gathers the unmerged semantics nodes of every showing dialog's
 * Compose roots. click starts at the node whose text matches, climbs to the nearest clickable
 * ancestor and invokes its OnClick. Every activity that show opens is kept in screens and handed
 * to EntryHarness.end after each test.
 */
package com.talrevia.dashcam.core.design

import android.app.Application
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.pritabex.dashcamconnected.testutil.ComposeNodes
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.talrevia.dashcam.core.design.components.CheckboxPopup
import com.talrevia.dashcam.core.design.components.DefaultTitlePopup
import com.talrevia.dashcam.core.design.components.InputPopup
import com.talrevia.dashcam.core.design.components.bottomsheet.BottomSheetDemoContent
import androidx.compose.foundation.layout.PaddingValues
import com.pritabex.dashcamconnected.presentation.entry.EntryHarness
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Composes the popups the screens open and presses their buttons through the dialog's semantics
 * tree (compose ui-test is not on the classpath).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopupTest {
    /**
     * Holds every controller that show builds, in order; the last one is the activity that
     * bottomSheetDemoShowsItsItem clicks in.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun end() = EntryHarness.end(screens)

    private fun show(content: @Composable () -> Unit) {
        // setup takes the activity through create, start and resume before the content is set. The
        // controller is recorded before setContent runs, so it reaches EntryHarness.end even if
        // setContent throws.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().also { screens += it }.get().setContent(content = content)
        // Runs pending main-thread work so the composition and the dialog it opens exist before
        // the test reads nodes.
        ShadowLooper.idleMainLooper()
    }

    private fun nodes(): List<SemanticsNode> {
        ShadowLooper.idleMainLooper()
        // Only dialogs still showing count, so a dismissed dialog that stays in the shown list
        // adds no nodes.
        return ShadowDialog.getShownDialogs().filter { it.isShowing }
            .flatMap { ComposeNodes.roots(it.window!!.decorView) }.flatMap(ComposeNodes::nodesOf)
    }

    /**
     * Reads only Text, not EditableText as ComposeNodes.textOf does, so a text field's content
     * never matches a button label.
     */
    private fun textOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: ""

    /** Clicks the nearest enabled clickable holding [text]; false when there is none. */
    private fun click(text: String): Boolean {
        // Matches the first node whose whole text equals the given text. clickableOf then walks up
        // the parents to the first node with an OnClick action, so a label inside a button clicks
        // the button.
        val n = ComposeNodes.clickableOf(nodes().firstOrNull { textOf(it) == text }) ?: return false
        // A node can carry an OnClick action while it is marked Disabled, so that case is reported
        // as false instead of invoking the action.
        if (n.config.getOrNull(SemanticsProperties.Disabled) != null) return false
        // Idles after the click so the callback's effects and any recomposition are in place
        // before the next assertion.
        n.config[SemanticsActions.OnClick].action!!.invoke(); ShadowLooper.idleMainLooper(); return true
    }

    @Test
    fun defaultTitlePopupWithTwoButtonsAndWithOne() {
        var positive = 0
        var negative = 0
        show {
            DefaultTitlePopup(
                title = "Title", contentText = "Body", positiveText = "OK", negativeText = "Cancel",
                onPositiveClick = { positive++ }, onNegativeClick = { negative++ },
            )
        }
        assertTrue(click("Cancel"))
        assertTrue(click("OK"))
        // Each counter must be exactly 1, so each button fires only its own callback, and fires it
        // once.
        assertEquals(1, positive)
        assertEquals(1, negative)

        var single = 0
        // The first popup may still be showing, so the button is found by "Close", a label that
        // only this popup has.
        show { DefaultTitlePopup(contentText = "Only", positiveText = "Close", onPositiveClick = { single++ }) }
        assertTrue(click("Close"))
        assertEquals(1, single)
    }

    @Test
    fun checkboxPopupEnablesItsButtonOnceChecked() {
        var result: Boolean? = null
        show {
            CheckboxPopup(
                contentText = AnnotatedString("Terms"), checkboxLabel = "Agree", positiveText = "Next",
                negativeText = "Back", onPositiveClick = { result = it },
            )
        }
        // Before the box is checked the button must be disabled: click returns false and result
        // stays null.
        assertFalse(click("Next"))
        // The label is not clickable itself; clickableOf climbs from it to the nearest clickable
        // above it.
        assertTrue(click("Agree"))
        assertTrue(click("Next"))
        assertEquals(true, result)
    }

    @Test
    fun inputPopupReturnsTheTypedText() {
        var typed: String? = null
        var cancelled = false
        show {
            InputPopup(
                titleText = "Name", positiveText = "Save", negativeText = "Cancel",
                onPositiveClick = { text, _ -> typed = text }, onNegativeClick = { cancelled = true },
            )
        }
        // With no initial text, Save is expected to be disabled.
        assertFalse(click("Save"))
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        // Invokes the field's own SetText semantics action, which replaces its text as typing
        // would.
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("Car 1"))
        assertTrue(click("Save"))
        assertEquals("Car 1", typed)
        assertTrue(click("Cancel"))
        assertTrue(cancelled)
    }

    @Test
    fun inputPopupKeyboardDoneSkipsBlankText() {
        var typed: String? = null
        show { InputPopup(initialText = "Car 1", titleText = "Name", positiveText = "Save", negativeText = "Cancel", onPositiveClick = { text, _ -> typed = text }, onNegativeClick = {}) }
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        // Clears the initial "Car 1" so that the Done key below meets blank text.
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(""))
        ShadowLooper.idleMainLooper()
        // The keyboard's Done key, as the IME sends it to the focused field.
        val root = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { ComposeNodes.roots(it.window!!.decorView) }.first() as View
        // The first Compose root of the showing dialogs stands in for the focused view the IME
        // talks to. The !! fails the test if that root gives no input connection.
        root.onCreateInputConnection(EditorInfo())!!.performEditorAction(EditorInfo.IME_ACTION_DONE)
        ShadowLooper.idleMainLooper()
        // typed stays null because Done with blank text must not call onPositiveClick, and Save is
        // never clicked here.
        assertEquals(null, typed)
    }

    @Test
    fun bottomSheetDemoShowsItsItem() {
        show { BottomSheetDemoContent.Content(PaddingValues()) }
        // The demo's button is in the activity's own window, not in a dialog, so the activity's
        // roots are searched, and the whole text must match.
        assertTrue(ComposeNodes.click(screens.last().get() as android.app.Activity, "Show BottomSheet"))
        // nodes() searches only showing dialogs, so this passes only if the sheet opens in a
        // dialog window holding "Close".
        assertTrue(nodes().any { textOf(it) == "Close" })
    }
}
